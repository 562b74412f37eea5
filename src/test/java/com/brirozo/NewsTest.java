/*
 * Tests that start the app's activities and services against the stub news server. The real work
 * happens on background threads, so each test waits through the base class's waitFor until a
 * visible mark appears: an adapter, a toast, a label or a notification. Static Value fields that a
 * test changes are restored in finally blocks so later tests see the usual addresses. Page lists
 * are reached through the pager's fragment tags by the inherited page helper.
 */
package com.brirozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirozo.instance.SQlist;
import com.brirozo.news.PageActivity;
import com.brirozo.news.PushActivity;
import com.brirozo.news.SetActivity;
import com.brirozo.service.DownLoadService;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Tool;
import com.brirozo.tools.Value;
import com.brirozo.view.ImageandTextListAdapter;
import com.brirozo.view.MainList;
import com.brirozo.view.TextListAdapter;
import com.brirozo.view.TranslateView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs that rest on the news server: channel lists, download, update check, push, translation. */
public class NewsTest extends AppTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * setup() takes the activity to resumed, which starts its channel loads; callers then wait
	 * through rows or waitFor.
	 */
	private static PageActivity home() {
		return Robolectric.buildActivity(PageActivity.class).setup().get();
	}

	private static ListAdapter rows(final PageActivity home, final int position,
			final Class<?> type) throws Exception {
		// The list's adapter is a HeaderViewListAdapter around the app's adapter. Waiting until
		// the wrapped adapter has the requested type tells text channels from picture channels.
		// The returned wrapper counts the header rows, so positions include them.
		waitFor(new Check() {
			public boolean ok() {
				MainList list = page(home, position);
				return list != null && list.getAdapter() != null && type.isInstance(
						((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
			}
		});
		return page(home, position).getAdapter();
	}

	@Test
	public void channelPagesShowTheServersArticlesNewestFirst() throws Exception {
		PageActivity home = home();
		ListAdapter rows = rows(home, 0, TextListAdapter.class);
		// pull header, top story header, then the three articles of channel 1
		assertEquals(5, rows.getCount());
		// Position 2 is the first article after the two header rows.
		TextView title = (TextView) rows.getView(2, null, null).findViewById(R.id.textlist_title);
		assertEquals("全球港口货运量连续三个月回升", title.getText().toString());
		// The articles shown are also saved in the database under the channel's name.
		assertEquals(3, new SQlistService(home).findChannelid("环球要闻", "20").size());
		final TextView top = (TextView) home.findViewById(R.id.toptext);
		// The top-story label fills in separately from the list, so it is waited for on its own.
		waitFor(new Check() {
			public boolean ok() {
				return top.getText().toString().startsWith("头条");
			}
		});
	}

	@Test
	public void pictureChannelsShowImageRowsAndReadRowsAreGrey() throws Exception {
		// A copy of article 4001 is saved before the page opens; the test expects it to be the
		// grey, read row at position 1 of the picture channel.
		new SQlistService(app()).save(new SQlist("4001", "环球扫描", "Read before", "2026-12-16 09:00:00",
				"intro", "text", "src", "link", "", "", "1", "0", ""));
		PageActivity home = home();
		// Waiting for page 0 first lets the pager create its first pages before item 3 is
		// selected.
		rows(home, 0, TextListAdapter.class);
		((ViewPager) home.findViewById(R.id.Content)).setCurrentItem(3);
		// This page's adapter must be an ImageandTextListAdapter; its articles start at position
		// 1, after a single header row.
		ListAdapter rows = rows(home, 3, ImageandTextListAdapter.class);
		TextView read = (TextView) rows.getView(1, null, null).findViewById(R.id.imageandtextlist_title);
		TextView unread = (TextView) rows.getView(2, null, null).findViewById(R.id.imageandtextlist_title);
		assertEquals(Color.GRAY, read.getCurrentTextColor());
		assertFalse(Color.GRAY == unread.getCurrentTextColor());
	}

	@Test
	public void pullDownRefreshesTheChannel() throws Exception {
		PageActivity home = home();
		rows(home, 0, TextListAdapter.class);
		MainList list = page(home, 0);
		TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
		TextView updated = (TextView) list.findViewById(R.id.head_lastUpdatedTextView);
		// Clearing the last-updated label gives the wait below a mark, since the label fills again
		// only when the refresh ends.
		updated.setText("");
		long t = SystemClock.uptimeMillis();
		// A 590 px downward pull is expected to switch the tip to refresh_push. Releasing it
		// switches to refresh_now, and the tip goes back to refresh_pull once the refresh is done.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		assertEquals(home.getString(R.string.refresh_push), tips.getText().toString());
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		assertEquals(home.getString(R.string.refresh_now), tips.getText().toString());
		final TextView done = updated;
		waitFor(new Check() {
			public boolean ok() {
				return done.getText().length() > 0;
			}
		});
		assertEquals(home.getString(R.string.refresh_pull), tips.getText().toString());
	}

	@Test
	public void withoutNetworkTheStoredListAndTheNoNetToast() throws Exception {
		// A null active network is how the shadow reports being offline; the page then shows
		// stored rows and the no_net toast.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		new SQlistService(app()).save(new SQlist("7", "环球要闻", "Stored", "2026-12-10 08:00:00",
				"intro", "text", "src", "link", "", "", "0", "0", ""));
		PageActivity home = home();
		ListAdapter rows = rows(home, 0, TextListAdapter.class);
		waitFor(new Check() {
			public boolean ok() {
				// The string is read through a freshly built activity, since the anonymous Check
				// can only reach final locals.
				return home().getString(R.string.no_net).equals(lastToast());
			}
		});
		// The count is 3: the two header rows plus the one stored article.
		assertEquals(3, rows.getCount());
	}

	@Test
	public void downloadServiceSavesEveryChannelAndShowsProgressInTheSettings() throws Exception {
		final SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.down_load).performClick();
		// getNextStartedService consumes the recorded intent, so the null after the second click
		// means that click started nothing new.
		Intent started = shadowOf(set).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
		set.findViewById(R.id.down_load).performClick();
		assertNull(shadowOf(set).getNextStartedService());
		// Robolectric only records started services, so the service is built from the captured
		// intent and run by hand.
		Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
		waitFor(new Check() {
			public boolean ok() {
				return set.getString(R.string.set_download_success).equals(lastToast());
			}
		});
		SQlistService db = new SQlistService(set);
		// The stub server's channels are saved as two NATION articles and one SPORTS article.
		assertEquals(2, db.findChannelid("NATION", "20").size());
		assertEquals(1, db.findChannelid("SPORTS", "20").size());
		Notification n = shadowOf((NotificationManager) set.getSystemService(
				Context.NOTIFICATION_SERVICE)).getNotification(18);
		assertEquals(set.getString(R.string.set_download_success),
				shadowOf(n).getContentTitle().toString());
		String head = Value.url_head;
		// url_head is a static field, so the finally block restores it for later tests. With the
		// trailing "?", anything the service appends becomes a query string on a picture path, and
		// this second run is expected to report set_download_false.
		Value.url_head = Value.server + "upload/4001.png?";
		try {
			Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 2);
			waitFor(new Check() {
				public boolean ok() {
					Notification failed = shadowOf((NotificationManager) set.getSystemService(
							Context.NOTIFICATION_SERVICE)).getNotification(18);
					return set.getString(R.string.set_download_false).equals(
							shadowOf(failed).getContentTitle().toString());
				}
			});
		} finally {
			Value.url_head = head;
		}
	}

	@Test
	public void newerVersionIsOfferedOnceADayAndOkDownloadsIt() throws Exception {
		// Opening the settings page checks the server for a newer version, and the dialog appears
		// when that check returns.
		Robolectric.buildActivity(SetActivity.class).setup();
		waitFor(new Check() {
			public boolean ok() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Version 2.0"));
		// OK enqueues one DownloadManager request. Its id is stored under package_brirozo, and
		// removing the "i" characters from the stored value gives that id back.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		String id = Tool.loadString(app(), Value.package_brirozo, "").replace("i", "");
		assertTrue(shadowOf(shadowOf(dm).getRequest(Long.parseLong(id))).getUri().toString().endsWith(
				"app/brirozo-news-2.0.apk"));
		// reset clears the recorded dialogs, so the second open shows whether the offer appears
		// again; the test expects it not to.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(SetActivity.class).setup();
		// The absence of a dialog leaves nothing to wait on, so the looper runs for a fixed 1.5 s.
		idle(1500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pushedNotificationCustomMessageAndClick() throws Exception {
		PushAgent agent = PushAgent.getInstance(app());
		// org.json parses leniently, which is why these keys are unquoted and the strings use
		// single quotes.
		agent.deliver(new UMessage(new JSONObject(
				"{display_type:'notification',body:{title:'Breaking',text:'Read it',custom:'1'}}")));
		NotificationManager nm = (NotificationManager) app().getSystemService(
				Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// A notification message is built with the app's notification_view layout.
		assertEquals(R.layout.notification_view, n.contentView.getLayoutId());
		assertNotNull(n.getSmallIcon());
		agent.deliver(new UMessage(new JSONObject(
				"{display_type:'custom',body:{custom:'Hello from push'}}")));
		idle(100);
		assertEquals("Hello from push", lastToast());
		// A click with an empty custom value opens nothing. A click with "1" opens PushActivity on
		// url_push + "1" and clears the notifications.
		agent.click(new UMessage(new JSONObject("{body:{custom:''}}")));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		agent.click(new UMessage(new JSONObject("{body:{custom:'1'}}")));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PushActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Value.url_push + "1", open.getStringExtra("url"));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// PushActivity shows the pushed page through loadDataWithBaseURL, and its data is expected
		// to mention push1.png.
		final WebView web = (WebView) Robolectric.buildActivity(PushActivity.class, open).setup()
				.get().findViewById(R.id.webview);
		waitFor(new Check() {
			public boolean ok() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("push1.png"));
	}

	@Test
	public void translationShowsTheWordOrTheNoTranslateToast() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// TranslateView gets a bare RelativeLayout as its page and adds one child once the lookup
		// returns.
		final RelativeLayout page = new RelativeLayout(activity);
		activity.setContentView(page);
		TranslateView tv = new TranslateView(activity, page);
		// The surrounding spaces are dropped, so " News " shows as "News". The translations appear
		// one per line, each ending in a newline.
		tv.OnCreate(" News ");
		waitFor(new Check() {
			public boolean ok() {
				return page.getChildCount() == 1;
			}
		});
		assertEquals("News", ((TextView) page.findViewById(R.id.text)).getText().toString());
		assertEquals("新闻\n消息\n", ((TextView) page.findViewById(R.id.translate)).getText().toString());
		// A word with no translation gives the no_translate toast instead of a new view.
		tv.OnCreate("qwertyuiop");
		waitFor(new Check() {
			public boolean ok() {
				return activity.getString(R.string.no_translate).equals(lastToast());
			}
		});
	}
}
