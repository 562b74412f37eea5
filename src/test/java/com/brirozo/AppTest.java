package com.brirozo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirozo.stubs.NewsServer;
import com.brirozo.tools.Value;
import com.brirozo.view.MainList;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: the stubs server is up before the app's Value reads its address, and the
 * app's shared channel state starts as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	public interface Check {
		boolean ok() throws Exception;
	}

	@BeforeClass
	public static void server() {
		NewsServer.start();
	}

	@Before
	public void group() {
		Value.Content_version = 0;
	}

	/**
	 * Lets the app's background threads end and their messages arrive while this test's activities
	 * are live, so none of them lands in a later test.
	 */
	@After
	public void settle() throws Exception {
		waitFor(new Check() {
			public boolean ok() {
				for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
					for (StackTraceElement e : t.getValue()) {
						if (t.getKey() != Thread.currentThread()
								&& e.getClassName().matches("com\\.brirozo\\.(news|view|tools|service)\\..*")) {
							return false;
						}
					}
				}
				return true;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the check holds; fails after 20 seconds. */
	public static void waitFor(Check check) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 20 s");
			}
			Thread.sleep(20);
		}
	}

	/** The text of the latest toast, shown through the app's toast layout or as plain text. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null) {
			return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list of the pager's page at that position, in the group shown. */
	public static MainList page(FragmentActivity activity, int position) {
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.Content + ":" + (Value.Content_version * 100 + position));
		return f == null || f.getView() == null ? null
				: (MainList) ((ViewGroup) f.getView()).getChildAt(0);
	}

	/** Runs the main looper for the given time, for work that leaves no mark to wait on. */
	public static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
