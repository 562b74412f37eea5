/*
 * Exercises the article screens against a database seeded before every test with two articles in
 * channel "环球要闻" and one top story. Tests open ContentTextActivity through an intent that carries
 * a channel index and a position in that channel's list. They then drive it with direct fling
 * calls, dispatched touches and button clicks. Results are read back from the title view, the last
 * toast, the read and collect fields in the database, and the intents the screen starts. Sharing
 * goes from the share dialog into ShareActivity, whose posts land in the static SignInServer and
 * WXAPIFactory stubs, which the setup empties.
 */
package com.brirozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirozo.instance.SQlist;
import com.brirozo.news.CollectActivity;
import com.brirozo.news.ContentActivity;
import com.brirozo.news.ContentTextActivity;
import com.brirozo.news.PageActivity;
import com.brirozo.news.ShareActivity;
import com.brirozo.stubs.SignInServer;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.view.TextListAdapter;
import com.brirozo.view.TextViewChack;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reading an article, translating a word in it, favourites and sharing. */
public class ReadingTest extends AppTest {

	/**
	 * One service on the application context, used both to seed rows and to read back the read and
	 * collect fields the activities write.
	 */
	private SQlistService db;

	/**
	 * Runs before each test, so every test starts from the same three articles and from empty
	 * share stubs.
	 */
	@Before
	public void articles() {
		db = new SQlistService(RuntimeEnvironment.getApplication());
		// The twelfth constructor argument is the collect field: "0" for not collected, a time for
		// collected, as the favourites test seeds it. First is one day newer than Second, and the
		// tests open it at position 0 and Second at position 1.
		db.save(new SQlist("1", "环球要闻", "First", "2026-12-16 08:00:00", "one", "<p>city news</p>",
				"s", "http://127.0.0.1/1", "", "", "0", "0", ""));
		db.save(new SQlist("2", "环球要闻", "Second", "2026-12-15 08:00:00", "two", "<p>two</p>",
				"s", "http://127.0.0.1/2", "", "", "0", "0", ""));
		// The channel's top story, which a backward swipe from the channel's first article
		// reaches.
		db.save(new SQlist("9", Value.Channel_top_name, "Top", "2026-12-16 09:00:00", "top",
				"<p>top</p>", "s", "http://127.0.0.1/9", "", "", "0", "0", ""));
		// The stubs' accepted lists are static, so they are reset here; the share test indexes
		// them from 0.
		SignInServer.SINA.reset();
		SignInServer.QQ.reset();
		SignInServer.QQ_WEIBO.reset();
		// Also static; the WeChat test needs it empty before the first click.
		WXAPIFactory.sent.clear();
	}

	/**
	 * Channel_Manage is the channel index (0 is the first chosen channel, 11 the twelfth) and
	 * Channel_Choose is the position in that channel's list, passed as a long.
	 */
	private static Intent article(long item) {
		return new Intent(RuntimeEnvironment.getApplication(), ContentTextActivity.class)
				.putExtra(Value.Channel_Manage, 0).putExtra(Value.Channel_Choose, item);
	}

	/**
	 * The title is compared after setup returns, inside a check handed to waitFor, so an article
	 * that fills in later is still matched.
	 */
	private static ContentTextActivity open(long item, final String title) throws Exception {
		final ContentTextActivity a = Robolectric.buildActivity(ContentTextActivity.class,
				article(item)).setup().get();
		waitFor(new Check() {
			public boolean ok() {
				return ((TextView) a.findViewById(R.id.title)).getText().toString().equals(title);
			}
		});
		return a;
	}

	/**
	 * Calls onFling directly with a down and an up event and a horizontal velocity of toX - fromX.
	 * For example, 300 to 50 gives -250, which moves to the next, older article, and 50 to 300
	 * gives +250, which moves back.
	 */
	private static void fling(android.view.GestureDetector.OnGestureListener a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0), toX - fromX, 0);
	}

	/**
	 * A swipe with no horizontal travel, which is a tap at (x, y).
	 */
	private static void touch(View v, float x, float y) {
		swipe(v, x, x, y);
	}

	/**
	 * Sends down, one move at the midpoint and up, 25 ms apart; a swipe from x+300 to x puts the
	 * move at x+150.
	 */
	private static void swipe(View v, float fromX, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, (fromX + x) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The resource id the background drawable was created from, used to tell the collect button's
	 * two states apart.
	 */
	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void rowsOpenTheirArticleWhichIsMarkedRead() throws Exception {
		final PageActivity home = Robolectric.buildActivity(PageActivity.class).setup().get();
		waitFor(new Check() {
			public boolean ok() {
				ListView list = page(home, 0);
				// More than the two headers and the two stored rows: the server's rows are in and the
				// refresh has unlocked the list. The fragment's saves and its background reads share
				// one database that each call closes, so a save can be lost.
				return list != null && list.getCount() > 4;
			}
		});
		ListView list = page(home, 0);
		// Drops activities the home screen started on its own, so the next one read is the row's.
		shadowOf(home).clearNextStartedActivities();
		// Position 2 is the first row after the two headers and carries item 0.
		list.performItemClick(null, 2, list.getAdapter().getItemId(2));
		Intent row = shadowOf(home).getNextStartedActivity();
		assertEquals(0L, row.getLongExtra(Value.Channel_Choose, 5));
		list.performItemClick(null, 1, list.getAdapter().getItemId(1));
		// The second header gives -1. The default of 5 separates a missing extra from a real
		// value.
		assertEquals(-1L, shadowOf(home).getNextStartedActivity().getLongExtra(Value.Channel_Choose, 5));
		// The first row's title is read from the database rather than assumed, because the
		// server's rows are saved into the same channel.
		String first = db.findChannelid("环球要闻", "1").get(0).getTitle();
		ContentTextActivity a = open(0, first);
		assertEquals("2026-12-16", ((TextView) a.findViewById(R.id.date)).getText().toString());
		// Opening the article sets its read field to "1".
		assertEquals("1", db.findChannelid("环球要闻", "1").get(0).getRead());
	}

	@Test
	public void swipesMoveThroughTheChannelAndTheTopStory() throws Exception {
		ContentTextActivity a = open(0, "First");
		fling(a, 300, 50);
		waitFor(titleIs(a, "Second"));
		// There is no article older than Second, so the fling only shows the last_new toast.
		fling(a, 300, 50);
		assertEquals(a.getString(R.string.last_new), lastToast());
		fling(a, 50, 300);
		waitFor(titleIs(a, "First"));
		// Going back from the channel's first article shows the channel's top story.
		fling(a, 50, 300);
		waitFor(titleIs(a, "Top"));
		// Going back from the top story hits the start and shows first_new.
		fling(a, 50, 300);
		assertEquals(a.getString(R.string.first_new), lastToast());
		channelElevenAndTheEnglishTopStory();
		// Channel index 11 is passed explicitly. Going back from its first article reaches the
		// English top story rather than Value.Channel_top_name.
		ContentTextActivity b = Robolectric.buildActivity(ContentTextActivity.class,
				article(0).putExtra(Value.Channel_Manage, 11)).setup().get();
		waitFor(titleIs(b, "Depth"));
		fling(b, 50, 300);
		waitFor(titleIs(b, "Top story"));
		// Two clicks collect and then uncollect. Opened from a channel, the screen stays open
		// afterwards.
		b.findViewById(R.id.collect).performClick();
		b.findViewById(R.id.collect).performClick();
		assertEquals(b.getString(R.string.uncollect), lastToast());
		assertFalse(b.isFinishing());
	}

	/** A twelfth chosen channel, DEPTHPOINT at index 11, with an article and an English top story. */
	private void channelElevenAndTheEnglishTopStory() {
		// commit writes synchronously, so the activity built next already sees twelve chosen
		// channels.
		RuntimeEnvironment.getApplication().getSharedPreferences(Value.Channel_Manage, 0).edit()
				.putString(Value.Channel_Choose, "1111111111110000000").commit();
		db.save(new SQlist("11", "DEPTHPOINT", "Depth", "2026-12-16 08:00:00", "d", "<p>d</p>",
				"s", "http://127.0.0.1/11", "", "", "0", "0", ""));
		db.save(new SQlist("12", Value.Channel_top_e_name, "Top story", "2026-12-16 09:00:00", "t",
				"<p>t</p>", "s", "http://127.0.0.1/12", "", "", "0", "0", ""));
	}

	private static Check titleIs(final ContentTextActivity a, final String title) {
		return new Check() {
			public boolean ok() {
				return ((TextView) a.findViewById(R.id.title)).getText().toString().equals(title);
			}
		};
	}

	@Test
	public void tapTogglesFullScreenOnlyWithTheSettingAndTextSizeFollowsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Index 3 into Value.Font_size_list is stored before the article opens; the expected pixel
		// size is that entry times scaledDensity.
		app.getSharedPreferences(Value.Font_Size, 0).edit().putInt(Value.Font_Size, 3).commit();
		ContentTextActivity a = open(0, "First");
		View top = a.findViewById(R.id.top);
		// The tap listener is called directly. With Full_Read unset, the top bar stays visible.
		a.onSingleTapUp(null);
		assertEquals(View.VISIBLE, top.getVisibility());
		TextView content = (TextView) a.findViewById(R.id.content);
		assertEquals(Value.Font_size_list[3] * a.getResources().getDisplayMetrics().scaledDensity,
				content.getTextSize(), 0.01);
		// The setting is turned on after the screen opened and still affects the next tap, so it
		// is read at tap time.
		app.getSharedPreferences(Value.Full_Read, 0).edit().putBoolean(Value.Full_Read, true).commit();
		a.onSingleTapUp(null);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.domob).getVisibility());
		// A second tap with the setting on brings the bar back.
		a.onSingleTapUp(null);
		assertEquals(View.VISIBLE, top.getVisibility());
	}

	@Test
	public void touchingAWordTranslatesItWhenTheSettingIsOn() throws Exception {
		final ContentTextActivity a = open(0, "First");
		final RelativeLayout main = (RelativeLayout) a.findViewById(R.id.main);
		final int before = main.getChildCount();
		TextViewChack content = (TextViewChack) a.findViewById(R.id.content);
		Layout layout = content.getLayout();
		float x = content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(1);
		float y = content.getTotalPaddingTop() + layout.getLineTop(0) + 2;
		touch(content, x, y);
		// With Text_Transliation unset, the touch adds nothing to the layout.
		idle(300);
		assertEquals(before, main.getChildCount());
		RuntimeEnvironment.getApplication().getSharedPreferences(Value.Text_Transliation, 0).edit()
				.putBoolean(Value.Text_Transliation, true).commit();
		touch(content, x, y);
		// With the setting on, a translation view is added as one more child of the main layout.
		waitFor(new Check() {
			public boolean ok() {
				return main.getChildCount() == before + 1;
			}
		});
		assertEquals("city", ((TextView) main.findViewById(R.id.text)).getText().toString());
		// The touched word is also selected in the text view.
		assertEquals("city", content.getText().subSequence(content.getSelectionStart(),
				content.getSelectionEnd()).toString());
		// A leftward 300 px swipe moves to the next article and removes the translation view, and
		// it shows no toast.
		swipe(content, x + 300, x, y);
		waitFor(titleIs(a, "Second"));
		idle(300);
		assertEquals(before, main.getChildCount());
		assertNull(lastToast());
	}

	@Test
	public void collectUncollectAndTheFavouritesList() throws Exception {
		ContentTextActivity a = open(1, "Second");
		Button collect = (Button) a.findViewById(R.id.collect);
		// Uncollected articles use the collect background; after the click they switch to the
		// uncollect one.
		assertEquals(R.layout.collect, background(collect));
		collect.performClick();
		assertEquals(a.getString(R.string.collect), lastToast());
		assertEquals(R.layout.uncollect, background(collect));
		// First is collected after Second and is expected at the top of the favourites list.
		open(0, "First").findViewById(R.id.collect).performClick();

		ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.list);
		assertEquals(2, list.getCount());
		TextView newest = (TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.textlist_title);
		assertEquals("First", newest.getText().toString());
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		Intent open = shadowOf(c.get()).getNextStartedActivity();
		// A row opened from favourites passes 100 as the channel index.
		assertEquals(100, open.getIntExtra(Value.Channel_Manage, 0));
		ContentTextActivity fav = Robolectric.buildActivity(ContentTextActivity.class, open).setup().get();
		waitFor(titleIs(fav, "First"));
		fav.findViewById(R.id.collect).performClick();
		// Uncollecting from the favourites screen finishes the article screen, unlike the channel
		// case.
		assertTrue(fav.isFinishing());
		assertEquals(fav.getString(R.string.uncollect), lastToast());
		// The list shrinks only after a pause and resume, so it is reloaded on resume.
		c.pause().resume();
		assertEquals(1, list.getCount());
	}

	@Test
	public void favouritesAreFullAtCollectNum() throws Exception {
		// Seeds Value.Collect_num favourites. The seconds run 10+i, so each has its own collect
		// time; the assertion on c19 relies on that ordering.
		for (int i = 0; i < Value.Collect_num; i++) {
			db.save(new SQlist("c" + i, "x", "t", "2026-12-01 08:00:00", "", "", "", "", "", "", "0",
					"2026-12-02 08:00:" + (10 + i), ""));
		}
		ContentTextActivity a = open(0, "First");
		a.findViewById(R.id.collect).performClick();
		assertEquals(a.getString(R.string.collect_full), lastToast());
		// At the limit, the article is refused: collect_full is shown and its collect field stays
		// "0".
		assertEquals("0", db.findChannelid("环球要闻", "1").get(0).getCollect());
		assertEquals("c19", db.findCollect("1").get(0).getId());
	}

	/**
	 * Each call clicks share again and takes the newest dialog, whose list must have five entries.
	 */
	private static AlertDialog shareDialog(ContentTextActivity a) {
		a.findViewById(R.id.share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, dialog.getListView().getCount());
		return dialog;
	}

	@Test
	public void shareByMailAndToTheSignInPlatforms() throws Exception {
		ContentTextActivity a = open(0, "First");
		// Entry 1 sends plain text whose body contains the article's link.
		shadowOf(shareDialog(a)).clickOnItem(1);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/1"));
		// Entry 3 opens ShareActivity with the title in Channel_Manage and the entry's index, 3,
		// in Channel_Choose.
		shadowOf(shareDialog(a)).clickOnItem(3);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("First", share.getStringExtra(Value.Channel_Manage));
		assertEquals(3, share.getIntExtra(Value.Channel_Choose, 0));
	}

	@Test
	public void weChatNeedsTheAppInstalled() throws Exception {
		ContentTextActivity a = open(0, "First");
		// Entry 4 without the com.tencent.mm package only toasts weixin_uninstall and sends
		// nothing.
		shadowOf(shareDialog(a)).clickOnItem(4);
		assertEquals(a.getString(R.string.weixin_uninstall), lastToast());
		assertTrue(WXAPIFactory.sent.isEmpty());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(a.getPackageManager()).installPackage(weChat);
		// After installing that package, the request carries the title, the article's intro "one"
		// and thumbnail bytes.
		shadowOf(shareDialog(a)).clickOnItem(4);
		waitFor(new Check() {
			public boolean ok() {
				return !WXAPIFactory.sent.isEmpty();
			}
		});
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
		assertEquals("First", req.message.title);
		assertEquals("one", req.message.description);
		assertNotNull(req.message.thumbData);
	}

	private static ShareActivity share(int terrace) {
		return share(terrace, "");
	}

	/**
	 * Channel_Manage carries the title text here, and Channel_Choose the platform index used by
	 * the tests: 0 for Sina, 2 for QQ and 3 for QQ Weibo.
	 */
	private static ShareActivity share(int terrace, String pic) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra(Value.Channel_Manage, "First").putExtra(Value.Channel_Link, "http://x/1")
				.putExtra(Value.Channel_Pic, pic).putExtra(Value.Channel_Choose, terrace);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void shareScreenChecksTheTextSignsInAndSends() throws Exception {
		ShareActivity s = share(0);
		EditText text = (EditText) s.findViewById(R.id.editText);
		// The default text is the title, a space and the link, 16 characters, so the counter shows
		// 140 - 16 = 124.
		assertEquals("First http://x/1", text.getText().toString());
		assertEquals(String.valueOf(140 - 16), ((TextView) s.findViewById(R.id.num)).getText());
		text.setText("");
		s.findViewById(R.id.share).performClick();
		assertEquals(s.getString(R.string.input_null), lastToast());
		// 141 NUL characters replaced by 'a' give a text one over the 140 limit.
		text.setText(new String(new char[141]).replace('\0', 'a'));
		s.findViewById(R.id.share).performClick();
		assertEquals(s.getString(R.string.exceed_limit), lastToast());
		text.setText("Read this");
		s.findViewById(R.id.share).performClick();
		idle(100);
		assertEquals(s.getString(R.string.share_success), lastToast());
		// The stub receives the text as status and no url when the picture extra is empty.
		assertEquals("Read this", SignInServer.SINA.accepted.get(0).getString("status"));
		assertEquals(null, SignInServer.SINA.accepted.get(0).getString("url"));
		String pic = Value.server + "upload/4001.png";
		// A picture under Value.server is sent as the url parameter.
		share(0, pic).findViewById(R.id.share).performClick();
		idle(100);
		assertEquals(pic, SignInServer.SINA.accepted.get(1).getString("url"));
		ShareActivity removed = share(0, pic);
		// Clicking delimg drops the picture, so the third post has no url again.
		removed.findViewById(R.id.delimg).performClick();
		removed.findViewById(R.id.share).performClick();
		idle(100);
		assertEquals(null, SignInServer.SINA.accepted.get(2).getString("url"));

		ShareActivity qq = share(2);
		qq.findViewById(R.id.share).performClick();
		idle(100);
		assertEquals(1, SignInServer.QQ.accepted.size());

		ShareActivity weibo = share(3);
		weibo.findViewById(R.id.share).performClick();
		// QQ Weibo first starts a sign-in page for a result. The test builds that page and feeds
		// its result code and intent back, after which the post goes out with the default text.
		Intent signIn = shadowOf(weibo).getNextStartedActivityForResult().intent;
		com.tencent.weibo.webview.OAuthV2AuthorizeWebView page = Robolectric.buildActivity(
				com.tencent.weibo.webview.OAuthV2AuthorizeWebView.class, signIn).setup().get();
		shadowOf(weibo).receiveResult(signIn, shadowOf(page).getResultCode(),
				shadowOf(page).getResultIntent());
		idle(100);
		assertEquals("First http://x/1", SignInServer.QQ_WEIBO.accepted.get(0).getString("content"));
	}

	@Test
	public void contentActivityShowsTheArticleInItsWebView() throws Exception {
		// ContentActivity shows the article through loadDataWithBaseURL, so the check looks for
		// the title in the last loaded data.
		final ContentActivity a = Robolectric.buildActivity(ContentActivity.class, article(1)).setup().get();
		final WebView web = (WebView) a.findViewById(R.id.webview);
		waitFor(new Check() {
			public boolean ok() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null
						&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Second");
			}
		});
		a.findViewById(R.id.collect).performClick();
		assertEquals(a.getString(R.string.collect), lastToast());
		channelElevenAndTheEnglishTopStory();
		ContentActivity b = Robolectric.buildActivity(ContentActivity.class,
				article(0).putExtra(Value.Channel_Manage, 11)).setup().get();
		// Goes back from channel 11's article to the English top story, which can also be
		// collected without closing the screen.
		fling(b, 50, 300);
		idle(100);
		b.findViewById(R.id.collect).performClick();
		assertEquals(b.getString(R.string.collect), lastToast());
		assertFalse(b.isFinishing());
	}

	@Test
	public void indicesOfTheWordDelimiters() {
		// For "a,b.c" with ',' and '.', two indices come back; the second, 3, is the position of
		// the full stop.
		assertEquals(2, TextViewChack.getIndices("a,b.c", new char[] { ',', '.' }).length);
		assertEquals(Integer.valueOf(3), TextViewChack.getIndices("a,b.c", new char[] { ',', '.' })[1]);
		assertEquals(0, TextViewChack.getIndices("word", Value.ch).length);
		assertEquals(Integer.valueOf(4), TextViewChack.getIndices("city news, now", Value.ch)[0]);
	}
}
