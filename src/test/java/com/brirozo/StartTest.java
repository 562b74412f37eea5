/*
 * Covers start-up and the home screen: the first-start guide and shortcut offer, the splash and
 * old-news purge on later starts, the channel pager, and the side menu's English and Chinese
 * channel lists. It also covers the custom channel toggles, the exit dialog and MainActivity.
 * First-start behaviour is controlled through the Value.FirstStart preference, which notFirstStart
 * clears. The tests read the static PageActivity.slideView and Value.Content_version to follow the
 * menu and the current channel group.
 */
package com.brirozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brirozo.instance.SQlist;
import com.brirozo.news.FaceActivity;
import com.brirozo.news.FirstStartActivity;
import com.brirozo.news.MainActivity;
import com.brirozo.news.PageActivity;
import com.brirozo.news.SetActivity;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.view.ListPage;
import com.brirozo.view.PanelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the home's side menu and channel choice, MainActivity and the exit dialog. */
public class StartTest extends AppTest {

	/**
	 * The pager's adapter is checked inside a waitFor before any test reads pages from it.
	 */
	private static ViewPager pager(final android.app.Activity home) throws Exception {
		final ViewPager pager = (ViewPager) home.findViewById(R.id.Content);
		waitFor(new Check() {
			public boolean ok() {
				return pager.getAdapter() != null;
			}
		});
		return pager;
	}

	/**
	 * Stores FirstStart as false, so the home screen takes the later-start path.
	 */
	private static void notFirstStart() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Value.FirstStart, 0).edit()
				.putBoolean(Value.FirstStart, false).commit();
	}

	@Test
	public void homeShowsTheChannelPager() throws Exception {
		ViewPager pager = pager(Robolectric.buildActivity(PageActivity.class).setup().get());
		// With the default choice, eleven channel pages, starting with "环球要闻" and "国内新闻".
		assertEquals(11, pager.getAdapter().getCount());
		assertEquals("环球要闻", pager.getAdapter().getPageTitle(0));
		assertEquals("国内新闻", pager.getAdapter().getPageTitle(1));
	}

	@Test
	public void firstStartOffersTheShortcutAndTheGuide() throws Exception {
		PageActivity home = Robolectric.buildActivity(PageActivity.class).setup().get();
		// On a first start, home launches the guide and also shows a dialog.
		Intent guide = shadowOf(home).getNextStartedActivity();
		assertEquals(FirstStartActivity.class.getName(), guide.getComponent().getClassName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the dialog broadcasts the launcher's install-shortcut action.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		FirstStartActivity first = Robolectric.buildActivity(FirstStartActivity.class, guide).setup().get();
		first.findViewById(R.id.ll).performClick();
		assertTrue(first.isFinishing());
	}

	@Test
	public void laterStartsShowTheSplashWhichClosesItselfAndPurgeOldNews() throws Exception {
		notFirstStart();
		SQlistService db = new SQlistService(RuntimeEnvironment.getApplication());
		db.save(new SQlist("1", "A", "t", "2026-12-16 08:00:00", "", "", "", "", "", "", "0", "0", ""));
		db.save(new SQlist("2", "A", "t", "2026-12-01 08:00:00", "", "", "", "", "", "", "0", "0", ""));
		db.save(new SQlist("3", "A", "t", "2026-12-01 08:00:00", "", "", "", "", "", "", "0",
				"2026-12-02 08:00:00", ""));
		PageActivity home = Robolectric.buildActivity(PageActivity.class).setup().get();
		// The purge has already run when setup returns: the second row goes and the collected
		// third row stays.
		assertEquals(2, db.findChannelid("A", "9").size());
		// On a later start there is no dialog, and the splash FaceActivity is started instead of
		// the guide.
		assertEquals(0, ShadowAlertDialog.getShownDialogs().size());
		Intent splash = shadowOf(home).getNextStartedActivity();
		assertEquals(FaceActivity.class.getName(), splash.getComponent().getClassName());
		final FaceActivity face = Robolectric.buildActivity(FaceActivity.class, splash).setup().get();
		ViewGroup main = (ViewGroup) face.findViewById(R.id.Main);
		assertEquals(2, main.getChildCount());
		waitFor(new Check() {
			public boolean ok() {
				return face.isFinishing();
			}
		});
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void dragOpensTheMenuWhoseChannelSwitchesToTheEnglishGroup() throws Exception {
		PageActivity home = Robolectric.buildActivity(PageActivity.class).setup().get();
		ViewPager pager = pager(home);
		ViewGroup main = PageActivity.slideView.getMainView();
		long t = SystemClock.uptimeMillis();
		// A drag from x 20 to 300 with only a few pixels of vertical drift opens the left menu,
		// shifting the main view right.
		PageActivity.slideView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
		PageActivity.slideView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 302, 0));
		PageActivity.slideView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, 305, 0));
		PageActivity.slideView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, 305, 0));
		assertTrue(main.getTranslationX() > 0);
		ViewGroup container = (ViewGroup) PageActivity.slideView.getLeftMenu().findViewById(R.id.container);
		// The container's first child holds the English list, with Value.e_num rows.
		ListView english = (ListView) container.getChildAt(0).findViewById(R.id.Show_List);
		assertEquals(Value.e_num, english.getCount());
		// Choosing English entry 2 sets Content_version to 1, closes the menu and shows the
		// English pages at index 2.
		english.performItemClick(null, 2, 2);
		assertEquals(1, Value.Content_version);
		assertEquals(0, main.getTranslationX(), 0);
		assertEquals(Value.e_num, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals("World", pager.getAdapter().getPageTitle(2));
		idle(500);
		assertTrue(page(home, 2) != null);
		android.view.View menu = PageActivity.slideView.getLeftMenu().getChildAt(0);
		// The menu fills the slide view's full height.
		assertEquals(PageActivity.slideView.getHeight(), menu.getHeight());
		// button_c collapses the English list to height 0 and opens the Chinese one. Picking its
		// entry 3 returns to the eleven Chinese pages at index 3.
		menu.findViewById(R.id.button_c).performClick();
		ViewGroup chinese = (ViewGroup) container.getChildAt(1);
		assertEquals(0, container.getChildAt(0).getLayoutParams().height);
		assertTrue(chinese.getLayoutParams().height != 0);
		((ListView) chinese.findViewById(R.id.Show_List)).performItemClick(null, 3, 3);
		assertEquals(0, Value.Content_version);
		assertEquals(11, pager.getAdapter().getCount());
		assertEquals(3, pager.getCurrentItem());
		assertEquals("环球扫描", pager.getAdapter().getPageTitle(3));
	}

	@Test
	public void customChannelMarksAndTogglesTheChosenChannels() throws Exception {
		PageActivity home = Robolectric.buildActivity(PageActivity.class).setup().get();
		ViewPager pager = pager(home);
		// Reflection reaches the private listpage field that customChannel needs.
		java.lang.reflect.Field f = PageActivity.class.getDeclaredField("listpage");
		f.setAccessible(true);
		ListView list = (ListView) PanelView.customChannel(home, (ListPage) f.get(home),
				new SQlistService(home), 0).findViewById(R.id.Show_List);
		// Nineteen channels in all. Clicking index 11 turns on a twelfth, stored as twelve leading
		// ones, and adds a page.
		assertEquals(19, list.getCount());
		list.performItemClick(null, 11, 11);
		assertEquals("1111111111110000000", RuntimeEnvironment.getApplication()
				.getSharedPreferences(Value.Channel_Manage, 0).getString(Value.Channel_Choose, ""));
		assertEquals(12, pager.getAdapter().getCount());
		// The English menu lists the 7 English channels left in the English group.
		assertEquals(7, ((ListView) PanelView.SelectChannel(home, (ListPage) f.get(home), null, 1)
				.findViewById(R.id.Show_List)).getCount());
		// Toggling the first channel off leaves eleven pages, and "国内新闻" moves to page 0.
		list.performItemClick(null, 0, 0);
		assertEquals(11, pager.getAdapter().getCount());
		assertEquals("国内新闻", pager.getAdapter().getPageTitle(0));
		// With the English group current, toggling channel 0 back on makes twelve chosen, so the
		// pager shows the 19 - 12 = 7 remaining channels.
		Value.Content_version = 1;
		list.performItemClick(null, 0, 0);
		assertEquals(Value.channel_list_rest.size(), pager.getAdapter().getCount());
		assertEquals(7, pager.getAdapter().getCount());
	}

	/**
	 * Sends a full key press, down then up.
	 */
	private static void press(android.app.Activity a, int key) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	@Test
	public void exitDialogClosesOnOkOnly() throws Exception {
		notFirstStart();
		PageActivity home = Robolectric.buildActivity(PageActivity.class).setup().get();
		// Volume up opens no dialog; back opens the exit dialog.
		press(home, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(0, ShadowAlertDialog.getShownDialogs().size());
		press(home, KeyEvent.KEYCODE_BACK);
		// The negative button leaves home running; only the positive one finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(home.isFinishing());
		press(home, KeyEvent.KEYCODE_BACK);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(home.isFinishing());
	}

	@Test
	public void mainActivityShowsThePagerTheSettingsAndChecksForUpdates() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = pager(main);
		assertEquals("环球要闻", pager.getAdapter().getPageTitle(0));
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.bt_right).performClick();
		assertEquals(SetActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The latest dialog is dismissed with its negative button, after which the update check's
		// dialog is expected.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(new Check() {
			public boolean ok() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d.isShowing() && main().getString(R.string.check_update)
						.equals(shadowOf(d).getTitle().toString());
			}
		});
		// GUIDE is cleared and ShadowAlertDialog reset, so the null check below only sees dialogs
		// from the newly built MainActivity.
		main().getSharedPreferences(Value.GUIDE, 0).edit().clear().commit();
		notFirstStart();
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(new Check() {
			public boolean ok() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals(main().getString(R.string.check_update),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * Returns the application context rather than a MainActivity, so the string lookups do not
	 * depend on the activity under test.
	 */
	private static android.content.Context main() {
		return RuntimeEnvironment.getApplication();
	}
}
