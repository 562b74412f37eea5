/*
 * Tests smaller pieces the app calls. An NTP exchange runs against a local UDP socket bound to
 * Value.NTP's address, and NTP messages are parsed from built byte arrays. Downloads and bitmap
 * loading are checked for partial files and open descriptors, the image rules for each network and
 * channel are checked, and the panel drag, share dialog, content adapter, controller stack and
 * AppHelper are each exercised directly. Static Value fields that are changed are put back in
 * finally blocks.
 */
package com.brirozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirozo.instance.Mainlist;
import com.brirozo.service.DownLoadService;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.FileUtils;
import com.brirozo.tools.GetNetTime;
import com.brirozo.tools.HttpDownloader;
import com.brirozo.tools.NTPMessage;
import com.brirozo.tools.NetworkDetector;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.view.ContentAdapter;
import com.brirozo.view.Panel;
import com.brirozo.view.ShareDialog;
import com.calvevan.LKPullMenu.AppHelper;
import com.calvevan.LKPullMenu.ViewController;
import com.calvevan.LKPullMenu.ViewControllerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProgressDialog;

/** The parts other code calls, and the rules of pictures and NTP. */
public class PartsTest extends AppTest {

	// 2026-12-16 08:00:00 UTC in NTP seconds
	private static final double NTP_TIME = 1797408000L + 2208988800.0;

	@Test
	public void getNetTimeReadsTheTimeFromTheNtpServer() throws Exception {
		// Binding UDP port 123 at Value.NTP's address makes GetNetTime's request reach the thread
		// below.
		final DatagramSocket server = new DatagramSocket(123, InetAddress.getByName(Value.NTP));
		try {
			new Thread() {
				public void run() {
					try {
						// The thread answers one request with mode 4. It copies the request's
						// transmit time into originateTimestamp and sets the receive and transmit
						// times to NTP_TIME. Errors are swallowed, so a failure shows up as a
						// mismatch in the assertion.
						DatagramPacket request = new DatagramPacket(new byte[48], 48);
						server.receive(request);
						NTPMessage asked = new NTPMessage(request.getData());
						NTPMessage reply = new NTPMessage(new byte[48]);
						reply.mode = 4;
						reply.originateTimestamp = asked.transmitTimestamp;
						reply.receiveTimestamp = NTP_TIME;
						reply.transmitTimestamp = NTP_TIME;
						byte[] data = reply.toByteArray();
						server.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
					} catch (Exception e) {
					}
				}
			}.start();
			// GetNetTime must return the same string that totime gives for a message transmitted
			// at NTP_TIME.
			assertEquals(new NTPMessage(reply(NTP_TIME)).totime(), GetNetTime.main());
		} finally {
			server.close();
		}
	}

	@Test
	public void noMobileNetworkAndNoNtpHostGiveNull() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Without mobile network info, getNet returns null for both an activity and a service
		// context.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertNull(NetworkDetector.getNet(a));
		assertNull(NetworkDetector.getNet(Robolectric.buildService(DownLoadService.class).get()));
		String ntp = Value.NTP;
		// Names under the reserved .invalid domain never resolve, so the lookup fails and
		// GetNetTime is expected to return null.
		Value.NTP = "no-such-host.invalid";
		try {
			assertNull(GetNetTime.main());
		} finally {
			Value.NTP = ntp;
		}
	}

	@Test
	public void aFailedDownloadKeepsNoFile() throws Exception {
		FileUtils files = new FileUtils();
		new File(files.getSDPATH()).mkdirs();
		assertEquals(0, new HttpDownloader().downFile(Value.server + "upload/none.png", "", "none.png"));
		// The stream hands out its 100 bytes and then throws on the next read instead of returning
		// -1, like a connection dropped midway. writeToSDPATHFromInput must return null and leave
		// no part.png behind.
		InputStream broken = new ByteArrayInputStream(new byte[100]) {
			public int read(byte[] b) throws IOException {
				if (available() == 0) {
					throw new IOException("reset");
				}
				return super.read(b);
			}
		};
		assertNull(files.writeToSDPATHFromInput("", "part.png", broken));
		assertFalse(files.isExist("part.png"));
	}

	@Test
	public void aLocalBitmapLeavesNoFileOpen() throws Exception {
		// The file holds only four bytes, not a whole picture.
		File png = File.createTempFile("pic", ".png");
		FileOutputStream out = new FileOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		DataControl.getLoacalBitmap(png.getPath());
		int open = 0;
		// /proc/self/fd lists this process's open descriptors as links. A link whose canonical
		// path is the picture means its stream is still open, so a count of 0 shows
		// getLoacalBitmap closed it.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().equals(png.getCanonicalPath())) {
				open++;
			}
		}
		assertEquals(0, open);
	}

	private static byte[] reply(double transmit) {
		byte[] p = new byte[48];
		// The reply is 48 bytes long, and the asserts below read its first byte as version 3 and
		// mode 4. The transmit time is written at offset 40 and the receive time at offset 32, a
		// quarter second earlier.
		p[0] = (byte) 0x1c;
		NTPMessage.encodeTimestamp(p, 40, transmit);
		NTPMessage.encodeTimestamp(p, 32, transmit - 0.25);
		return p;
	}

	@Test
	public void ntpMessageReadsAReply() {
		NTPMessage m = new NTPMessage(reply(NTP_TIME + 0.5));
		assertEquals(4, m.mode);
		assertEquals(3, m.version);
		// The 1e-6 tolerance allows for the round trip through the fixed-point timestamp not
		// reproducing the double exactly.
		assertEquals(NTP_TIME + 0.5, m.transmitTimestamp, 1e-6);
		assertEquals(NTP_TIME + 0.25, m.receiveTimestamp, 1e-6);
		// totime formats the transmit time. NTP_TIME + 0.5, less the NTP epoch offset, is
		// 1797408000.5 s, which is 1797408000500 ms, formatted with the same pattern.
		assertEquals(DateFormat.format("yyyy-MM-dd HH:mm:ss", 1797408000500L).toString(), m.totime());
		byte[] request = new NTPMessage().toByteArray();
		assertEquals(48, request.length);
		assertEquals(0x1b, request[0]);
	}

	@Test
	public void picturesByNetworkAndTextOnly() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// On mobile, pictures are wanted until Text_Only is set. On Wi-Fi they are wanted even
		// with Text_Only set, and with no network they are not wanted.
		assertTrue(DataControl.chackNeedImg(a));
		a.getSharedPreferences(Value.Text_Only, 0).edit().putBoolean(Value.Text_Only, true).commit();
		assertFalse(DataControl.chackNeedImg(a));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(DataControl.chackNeedImg(a));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(DataControl.chackNeedImg(a));
		// The base class set Content_version to 0, under which 4 and 11 need pictures and 3 and 12
		// do not; with version 1, 4 no longer does.
		assertTrue(DataControl.need_Pic(4) && DataControl.need_Pic(11));
		assertFalse(DataControl.need_Pic(3) || DataControl.need_Pic(12));
		Value.Content_version = 1;
		assertFalse(DataControl.need_Pic(4));
	}

	@Test
	public void panelOpensAndClosesByTapAndDrag() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout layout = new LinearLayout(a);
		ViewPager pager = new ViewPager(a);
		layout.addView(pager, new LinearLayout.LayoutParams(0, 100));
		final Panel panel = new Panel(a, pager, 300, 60, 60, 4, new SQlistService(a));
		layout.addView(panel);
		a.setContentView(layout);
		// The panel starts closed at a rightMargin of -240 and is open at 0. A single tap toggles
		// it with an animation, hence the waits.
		assertEquals(-240, margin(panel));
		panel.onSingleTapUp(null);
		waitFor(new Check() {
			public boolean ok() {
				return margin(panel) == 0;
			}
		});
		panel.onSingleTapUp(null);
		waitFor(new Check() {
			public boolean ok() {
				return margin(panel) == -240;
			}
		});
		panel.onDown(null);
		// After onDown, scroll distances move the margin: +100 takes it from -240 to -140, and
		// -300 would pass -240 but stops there. Then +50, +50 gives -140, and -30 gives -170.
		panel.onScroll(null, null, 100, 0);
		assertEquals(-140, margin(panel));
		panel.onScroll(null, null, -300, 0);
		assertEquals(-240, margin(panel));
		panel.onDown(null);
		panel.onScroll(null, null, 50, 0);
		panel.onScroll(null, null, 50, 0);
		assertEquals(-140, margin(panel));
		panel.onScroll(null, null, -30, 0);
		assertEquals(-170, margin(panel));
		// The first button's touch shows one text in the container.
		((ViewGroup) panel.getChildAt(0)).getChildAt(0).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(1, ((ViewGroup) panel.getChildAt(2)).getChildCount());
	}

	private static int margin(Panel panel) {
		// The panel's position is its rightMargin in the LinearLayout, so this reads the drag
		// state directly.
		return ((LinearLayout.LayoutParams) panel.getLayoutParams()).rightMargin;
	}

	@Test
	public void shareDialogContentAdapterAndControllers() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The builder's title is shown in R.id.textview.
		Dialog dialog = new ShareDialog.Builder(a).setTitle(R.string.share).create();
		dialog.show();
		assertEquals(a.getString(R.string.share),
				((TextView) dialog.findViewById(R.id.textview)).getText().toString());

		List<Mainlist> rows = new ArrayList<Mainlist>();
		rows.add(new Mainlist("Title", "2026-12-16 08:00:00", "<b>Bold</b> text", "", "", "0", ""));
		// ContentAdapter renders the body as HTML, so "<b>Bold</b> text" shows as "Bold text".
		android.view.View row = new ContentAdapter(a, rows, null).getView(0, null, null);
		assertEquals("Title", ((TextView) row.findViewById(R.id.content_title)).getText().toString());
		assertEquals("Bold text", ((TextView) row.findViewById(R.id.content_content)).getText().toString());

		FrameLayout root = new FrameLayout(a);
		ViewControllerManager manager = new ViewControllerManager(a);
		manager.setRootView(root);
		// The controller inflates the toast layout in onCreate. Pushing it makes that view the
		// root's only child, and dismissing the last controller leaves the root empty.
		manager.setRootController(new ViewController(a) {
			protected void onCreate() {
				setContentView(R.layout.toast);
			}
		});
		assertEquals(1, root.getChildCount());
		assertTrue(root.getChildAt(0).findViewById(R.id.message) != null);
		manager.dismissController();
		assertEquals(0, root.getChildCount());
	}

	@Test
	public void appHelperDialogsToastAndProgress() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// After initAppInfo, winSizedp.width equals the display's widthPixels.
		AppHelper.initAppInfo(a);
		assertEquals(a.getResources().getDisplayMetrics().widthPixels, AppHelper.winSizedp.width);
		AppHelper.showDialog("Saved");
		assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		AppHelper.showToast("Hello");
		assertEquals("Hello", lastToast());
		// showProgress shows a progress dialog, and stopProgress dismisses that same dialog.
		AppHelper.showProgress("Loading");
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		AppHelper.stopProgress();
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}
}
