/*
 * Shows one stored news item at a time in a WebView and lets the reader swipe between items,
 * collect or uncollect the shown item, and share it. onCreate reads a channel number and an item
 * index from the launching Intent and loads the matching items from SQlistService, plus a separate
 * top list for channels 0 and 11. It then calls setContent, which waits on a worker thread and
 * posts to clearPageHandler; that handler blanks the page and posts to showItemHandler, which
 * copies the item's fields, builds the HTML and marks the item read. The fields title, content,
 * pic, pubDate, link and description hold the shown item and are later read by HTML() and the
 * share dialog. An item index of -1 stands for the first toplist entry rather than an entry of
 * list.
 */
package com.brirozo.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.SQlist;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetworkDetector;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.tools.WebViewCopy;
import com.brirozo.view.PanelView;
import com.brirozo.view.TranslateView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own touch, gesture and click listener: touches on the WebView go through
 * onTouch into the GestureDetector, which calls back onFling and onSingleTapUp here.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ContentActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, View.OnClickListener {

	/**
	 * top and domob are hidden and shown together in full-screen reading; main is the parent
	 * handed to TranslateView; domob receives the panel built by PanelView.domob.
	 */
	private RelativeLayout top, main, domob;
	/**
	 * Built with this activity as both context and listener, so swipe and tap detection lands in
	 * this class's callbacks.
	 */
	private GestureDetector gesturedetector = new GestureDetector(this);
	private WebView web;
	private WebSettings webset;
	/**
	 * The shown item's values, overwritten by showItemHandler on every page change; textsize is
	 * filled by setFontsize and HTML keeps the last page built.
	 */
	private String content = null, title = null, pic = null, pubDate = null,
			channelid = null, HTML = null, textsize = null, link = null,
			description = null;
	private SQlistService sqlite = new SQlistService(this);
	/**
	 * list is the channel's items indexed by item; toplist is only read at index 0, when item is
	 * -1.
	 */
	private List<SQlist> list = new ArrayList<SQlist>();
	private List<SQlist> toplist = new ArrayList<SQlist>();
	private Button button_left, button_right, share;
	private TextView top_title;
	private Animation showaction, showaction1, hideaction, hideaction1,
			pageupaction, pagedownaction;
	private Intent intent;
	private String channel_choose = Value.Channel_starter;
	/**
	 * channel selects what chackContent loads (100 collected items, 101 pushed items, otherwise an
	 * index into the channel tables); item is the position in list, or -1 for the toplist entry.
	 */
	private int channel = 0, item = 0;
	private SharedPreferences sp;
	private AlertDialog.Builder builder;
	private AlertDialog alert;
	private WebViewCopy copy;
	private Thread thread;
	private IWXAPI api;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentactivitymain);
		channel_choose = DataControl.channel_list(this);
		DataControl.setChannelChoose(channel_choose);
		top = (RelativeLayout) findViewById(R.id.top);
		main = (RelativeLayout) findViewById(R.id.main);
		domob = (RelativeLayout) findViewById(R.id.domob);
		web = (WebView) findViewById(R.id.webview);
		web.setBackgroundColor(Color.parseColor(getString(R.color.nor_gray)));
		top_title = (TextView) findViewById(R.id.top_title);
		button_left = (Button) findViewById(R.id.back);
		button_left.setOnClickListener(this);
		button_right = (Button) findViewById(R.id.collect);
		button_right.setOnClickListener(this);
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(this);
		// Must run first: the switch below, chackContent and chackCollectButton all depend on
		// channel and item.
		chackIntent(Value.Channel_Manage, Value.Channel_Choose);

		// Only channels 0 and 11 query a top list; for channel 0 Content_version picks which top
		// channel name is used, and any other channel keeps the empty initial toplist.
		switch (channel) {
		case 0:
			switch (Value.Content_version) {
			case 0:
				toplist = sqlite.findChannelid(Value.Channel_top_name,
						"1");
				break;
			case 1:
				toplist = sqlite.findChannelid(
						Value.Channel_top_e_name, "1");
				break;
			}

			break;
		case 11:
			toplist = sqlite.findChannelid(Value.Channel_top_e_name, "1");
			break;
		}
		// list has to be filled here before chackCollectButton reads list.get(item), and the
		// animations must exist before any fling or tap uses them.
		chackContent();
		animation();
		webset = web.getSettings();
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webset.setJavaScriptEnabled(true); // to run javascript
		web.setOnTouchListener(this);
		web.setClickable(true);
		web.setLongClickable(true);

		// An item index out of range for its list makes this finish the activity before any
		// content is loaded.
		chackCollectButton();

		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		// Builds the share dialog stored in alert, which the share button shows.
		shareto(this);
		// textsize has to be set before showItemHandler calls HTML().
		setFontsize(Value.Font_Size);
		setContent();
		domob.addView(PanelView.domob(this));

		// Above SDK 13 the thread policy detects disk and network access on the main thread and
		// only logs it through penaltyLog, so such calls are reported without being stopped.
		if (DataControl.getSDKVersionNumber() > 13) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build()); // 解除内核线程限制
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * channel falls back to 100, the collection view, when the extra is absent; item is read as a
	 * long, defaults to 0 and is narrowed to int.
	 */
	public void chackIntent(String channelKey, String itemKey) {
		intent = getIntent();
		channel = intent.getIntExtra(channelKey, 100);
		item = (int) intent.getLongExtra(itemKey, 0);
	}

	public void setTitle(String title) {
		top_title.setText(title, TextView.BufferType.SPANNABLE);
	}

	/**
	 * A collect value of "0" means not collected and gets the collect background, anything else
	 * the uncollect one, and a null value leaves it unchanged. An empty toplist, or an item
	 * outside list, finishes the activity; for push channel 101 PageActivity is reopened with
	 * CLEAR_TOP first.
	 */
	public void chackCollectButton() {
		switch (item) {
		case -1:
			if (toplist != null)
				try {
					if (toplist.get(0).getCollect().equals("0"))
						button_right.setBackgroundResource(R.layout.collect); // 不收藏
					else
						button_right.setBackgroundResource(R.layout.uncollect);
				} catch (IndexOutOfBoundsException e) {
					finish();
				}
			break;
		default:
			if (list != null)
				try {
					if (list.get(item).getCollect() != null)
						if (list.get(item).getCollect().equals("0"))
							button_right.setBackgroundResource(R.layout.collect); // 不收藏
						else
							button_right
									.setBackgroundResource(R.layout.uncollect);
				} catch (IndexOutOfBoundsException e) {
					if (channel == 101) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(this, PageActivity.class);
						startActivity(intent);
					}
					finish();
				}
			break;
		}
	}

	/**
	 * Each call starts a new thread that sleeps 400 ms so the page animation can play before
	 * content is replaced; the WebView is only touched through clearPageHandler, on the thread
	 * that created the handler.
	 */
	public void setContent() {
		thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = clearPageHandler.obtainMessage(1);
				clearPageHandler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * pubDate must have at least ten characters, since only its first ten are shown. The picture
	 * is placed 500px wide above the content only when pic is non-empty and
	 * DataControl.chackNeedImg allows images; otherwise title, date and content alone are used.
	 */
	public String HTML() {

		if (pic.length() > 0 && DataControl.chackNeedImg(this)) {
			HTML = "<body style='font-size:" + textsize
					+ "px;line-height:1.4;font-family:Helvetica,Arial'>"
					+ "<div style='font-size:24px;font-weight:bold;'>" + title
					+ "</div>"
					+ "<div style='font-size:15px;color:#666666';>"
					+ pubDate.substring(0, 10) + "</div>" + "<img width='500px' src='"
					+ pic + "'>" + content + "</body>";
		} else {
			HTML = "<html><body style='font-size:"
					+ textsize
					+ "px;line-height:1.4;font-family:Helvetica,Arial'>"
					+ "<div style='font-size:24px;font-weight:bold;'>" + title
					+ "</div>"
					+ "<div style='font-size:15px;color:#666666';>"
					+ pubDate.substring(0, 10) + "</div>" + content
					+ "</body></html>";
		}
		return HTML;
	}

	/**
	 * For other channels the channel indexes the name list and Channel_Num; under Content_version
	 * 1 the alternate name list is used and Channel_Num is offset by c_num, so channel 2 reads
	 * Channel_Num[2 + c_num].
	 */
	public void chackContent() {
		switch (channel) {
		case 100:
			list = sqlite.findCollect(Value.Collect_num + "");
			break;
		case 101:
			list = sqlite.findChannelid(Value.Channel_Push_name, "1");
			break;
		default:
			switch (Value.Content_version) {
			case 0:
				list = sqlite.findChannelid(
						Value.channel_name_list.get(channel),
						Value.Channel_Num[channel] + "");
				break;
			case 1:
				list = sqlite.findChannelid(
						Value.channel_name_list_rest.get(channel),
						Value.Channel_Num[channel + Value.c_num] + "");
				break;
			}
			break;
		}
	}

	/**
	 * The same string serves as preferences file name and key; an unset value gives index 1, which
	 * is looked up in Font_size_list to get the pixel size.
	 */
	public void setFontsize(String fontsize) {
		this.sp = getSharedPreferences(fontsize, MODE_PRIVATE);
		int fontsizeid = sp.getInt(fontsize, 1);
		textsize = Value.Font_size_list[fontsizeid] + "";
	}

	/**
	 * Loads a single space so the old article disappears before the new one is built, then chains
	 * to showItemHandler for the actual content.
	 */
	private Handler clearPageHandler = new Handler() {
		public void handleMessage(Message msg) {
			web.loadDataWithBaseURL(null, " ", "text/html", "utf-8", null);
			Message message = showItemHandler.obtainMessage(1);

			showItemHandler.sendMessage(message);

		}

	};

	/**
	 * An index outside list is caught and ignored, leaving the previous fields in place; the
	 * closing chackCollectButton then finishes the activity for that index.
	 */
	private Handler showItemHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 实现切换新闻
			switch (item) {
			case -1:
				if (toplist.size() != 0) {
					title = toplist.get(0).getTitle();
					content = toplist.get(0).getContent();
					pic = toplist.get(0).getMedia();
					pubDate = toplist.get(0).getDate();
					link = toplist.get(0).getLink();
					description = toplist.get(0).getIntro();
					// The stored channel id is converted by changeName_s into the text shown in
					// the title bar.
					channelid = DataControl.changeName_s(toplist.get(0)
							.getChannelId());
					setTitle(channelid);
					web.loadDataWithBaseURL(null, HTML(), "text/html", "UTF-8",
							null);
				}
				break;
			default:

				try {
					title = list.get(item).getTitle();
					content = list.get(item).getContent();
					pic = list.get(item).getMedia();
					pubDate = list.get(item).getDate();
					link = list.get(item).getLink();
					description = list.get(item).getIntro();
					channelid = DataControl.changeName_s(list.get(item)
							.getChannelId());
					setTitle(channelid);
					web.loadDataWithBaseURL(null, HTML(), "text/html", "UTF-8",
							null);
					// Only entries from list are marked read; the toplist entry is not.
					sqlite.modify_read(list.get(item).getId());
				} catch (IndexOutOfBoundsException e) {
				}
				break;
			}

			chackCollectButton();
		}

	};

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A left swipe needs the start point to lie more than ContentMove_Width right of the end,
		// horizontal speed above ContentMove_speed, and vertical drift under ContentMove_Heigh
		// either way. It advances only while item + 1 < size: with 5 items and item 4 the last_new
		// toast is shown instead.
		if (e1.getX() - e2.getX() > Value.ContentMove_Width
				&& Math.abs(velocityX) > Value.ContentMove_speed
				&& e1.getY() - e2.getY() < Value.ContentMove_Heigh
				&& e2.getY() - e1.getY() < Value.ContentMove_Heigh) {
			int listsize = list.size();
			if (listsize > item + 1) {

				// 往下翻一页
				web.startAnimation(pageupaction);
				item++;
				setContent();

			} else
				PanelView.toast(this, getString(R.string.last_new));
		} else if (e2.getX() - e1.getX() > Value.ContentMove_Width
				&& Math.abs(velocityX) > Value.ContentMove_speed
				&& e1.getY() - e2.getY() < Value.ContentMove_Heigh
				&& e2.getY() - e1.getY() < Value.ContentMove_Heigh) {
			// On channels 0 and 11 the index may fall to -1 to reach the top entry: from item 0 a
			// right swipe gives -1, and a right swipe at -1 shows first_new. Other channels stop
			// at 0.
			if (channel == 0 || channel == 11) {
				if (item < 0)
					PanelView.toast(this, getString(R.string.first_new));
				else {

					// 往上翻一页
					web.startAnimation(pagedownaction);
					item--;
					setContent();

				}
			} else if (item < 1) {
				PanelView.toast(this, getString(R.string.first_new));
			} else {

				// 往上翻一页
				web.startAnimation(pagedownaction);
				item--;
				setContent();

			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Only active when the Full_Read setting is on; full is true while both bars are hidden.
		// Showing slides them in with showaction and showaction1, while hiding just sets GONE
		// without animating.
		if (DataControl.getBoolean_full(this, Value.Full_Read)) {

			if (full) {

				domob.setVisibility(View.VISIBLE);
				top.setVisibility(View.VISIBLE);

				domob.startAnimation(showaction1);
				top.startAnimation(showaction);

				full = false;

			} else {

				domob.setVisibility(View.GONE);
				top.setVisibility(View.GONE);
				full = true;

			}
		}

		return false;
	}

	/**
	 * Keeps the last translated selection so the same selection does not open another
	 * TranslateView on every touch-up.
	 */
	private String lastSelectedWord = "";

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:

			try {
				Method m;
				// getSelection is looked up on WebView by reflection; if it is absent,
				// NoSuchMethodException is printed and no translation happens. A non-empty
				// selection that differs from lastSelectedWord opens a TranslateView over main.
				m = WebView.class.getMethod("getSelection", null);
				m.setAccessible(true);
				Object ret = m.invoke(web, null);
				if (!ret.equals(null) && !ret.equals("")
						&& !lastSelectedWord.equals(ret.toString())) {
					TranslateView tv = new TranslateView(this, main);
					tv.OnCreate(ret.toString());
					lastSelectedWord = ret.toString();

				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			break;

		case MotionEvent.ACTION_DOWN:

			break;
		}
		// Every touch still reaches the gesture detector so flings and taps work, and its result
		// is returned.
		return gesturedetector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.back:
			// Leaving a pushed item reopens PageActivity with CLEAR_TOP before finishing.
			if (channel == 101) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, PageActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.collect:
			// 收藏按钮
			switch (item) {
			case -1:
				if (toplist.get(0).getCollect().equals("0")) {
					if (sqlite.can_collect()) {
						sqlite.collect(DataControl.getNowDate() + " "
								+ DataControl.getNowTime(), toplist.get(0).getId());
						switch (channel) {
						case 0:
							toplist = sqlite
									.findChannelid(
											Value.Channel_top_name, "1");
							break;
						case 11:
							toplist = sqlite.findChannelid(
									Value.Channel_top_e_name, "1");
							break;
						}
						button_right
								.setBackgroundResource(R.layout.uncollect);
						PanelView.toast(this, getString(R.string.collect));
					} else
						PanelView
								.toast(this, getString(R.string.collect_full));
				} else {
					sqlite.uncollect(toplist.get(0).getId());
					switch (channel) {
					case 0:
						toplist = sqlite.findChannelid(
								Value.Channel_top_name, "1");
						break;
					case 11:
						toplist = sqlite.findChannelid(
								Value.Channel_top_e_name, "1");
						break;
					}
					button_right.setBackgroundResource(R.layout.collect);
					PanelView.toast(this, getString(R.string.uncollect));
				}
				break;
			default:
				if (list.get(item).getCollect().equals("0")) {
					if (sqlite.can_collect()) {
						sqlite.collect(DataControl.getNowDate() + " "
								+ DataControl.getNowTime(), list.get(item).getId());
						chackContent();
						button_right.setBackgroundResource(R.layout.uncollect);
						PanelView.toast(this, getString(R.string.collect));
					} else
						PanelView
								.toast(this, getString(R.string.collect_full));
				} else {
					sqlite.uncollect(list.get(item).getId());
					chackContent();
					// In the collection view an uncollected entry no longer belongs to the list,
					// so the activity finishes; the background and toast below still run first.
					if (channel == 100)
						finish();
					button_right.setBackgroundResource(R.layout.collect);
					PanelView.toast(this, getString(R.string.uncollect));
				}
				break;
			}
			break;
		case R.id.share:
			// alert was built by shareto during onCreate.
			alert.setCanceledOnTouchOutside(true);
			alert.show();
			break;
		}

	}

	/**
	 * All animations last 500 ms and move by multiples of the view's own size. showaction slides
	 * top in from one height above and showaction1 slides domob in from one height below;
	 * pageupaction moves the page one width left and pagedownaction one width right; hideaction
	 * moves up one height and hideaction1 from one to two heights down.
	 */
	public void animation() {
		showaction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showaction.setDuration(500);
		showaction1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showaction1.setDuration(500);

		hideaction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		hideaction.setDuration(500);
		hideaction1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 2.0f);
		hideaction1.setDuration(500);

		pageupaction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		pageupaction.setDuration(500);
		pagedownaction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		pagedownaction.setDuration(500);

	}

	private String qqtoken;
	private String qqopenid;
	private String qqexpires_in;
	private long qqmarktime;

	/**
	 * true while top and domob are hidden by onSingleTapUp.
	 */
	Boolean full = false;

	/**
	 * build the dialog for sharing the current news
	 */

	public void shareto(final Activity activity) {
		// The dialog index picks the target: 1 is email, 4 is WeChat, any other opens
		// ShareActivity. Inside the listener, item is the dialog index and shadows the field, so
		// ShareActivity receives the tapped position, not the news index.
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("Share to");
		builder.setItems(Value.items, new DialogInterface.OnClickListener() {

			// 只能单选处理实例化
			public void onClick(DialogInterface dialog, int item) {

				try {
					switch (item) {
					case 1:
						Intent email = new Intent(Intent.ACTION_SEND);
						email.setType("text/plain");
						// The subject is a fixed prefix followed by the current title, and the
						// body is built by Value.Share_Content_email from link.
						email.putExtra(Intent.EXTRA_SUBJECT,
								"\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd"
										+ title);
						email.putExtra(Intent.EXTRA_TEXT,
								Value.Share_Content_email(link));
						startActivity(email);

						break;

					case 4:
						// The WeChat path stops with a toast when no network is detected or
						// registerApp returns false.
						boolean networkState = NetworkDetector.detect(activity);
						if (!networkState) {
							PanelView.toast(activity, getString(R.string.no_net));
							break;
						}
						boolean registerState = api
								.registerApp("YOUR_WEIXIN_APP_ID");
						if (!registerState) {
							PanelView.toast(activity, getString(R.string.weixin_uninstall));
							break;
						}

						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = link;
						final WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = webpage;

						// The picture is fetched and the request sent on their own thread; a share that
						// fails or is not sent shows the share_false toast.
						new Thread() {
							public void run() {
								boolean sent = false;
								try {
									// The app icon is the fallback thumbnail; a non-empty pic is
									// downloaded and replaces it. The bitmap is scaled to a
									// Value.Definition square and then recycled, and the current
									// time in milliseconds becomes the transaction so each request
									// is distinct.
									Bitmap bmp = BitmapFactory.decodeResource(
											activity.getResources(), R.drawable.icon_app);
									if (pic.length() > 0) {
										try (InputStream in = new URL(pic).openStream()) {
											bmp = BitmapFactory.decodeStream(in);
										}
									}

									Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
											Value.Definition,
											Value.Definition, true);
									bmp.recycle();
									msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
									msg.title = title;
									msg.description = description;
									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = String.valueOf(System
											.currentTimeMillis());
									req.message = msg;

									sent = api.sendReq(req);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// sent stays false when any step throws; the toast is posted
								// through runOnUiThread because this code runs on the worker
								// thread.
								if (!sent) {
									activity.runOnUiThread(new Runnable() {
										public void run() {
											PanelView.toast(activity, getString(R.string.share_false));
										}
									});
								}
							}
						}.start();
						break;
					default:
						// ShareActivity receives the title, picture and link of the shown item
						// together with the dialog index.
						if (!NetworkDetector.detect(activity)) {
							PanelView.toast(activity, getString(R.string.no_net));
							break;
						}
						Intent intent = new Intent();
						intent.setClass(ContentActivity.this,
								ShareActivity.class);
						intent.putExtra(Value.Channel_Manage, title);
						intent.putExtra(Value.Channel_Pic, pic);
						intent.putExtra(Value.Channel_Link, link);
						intent.putExtra(Value.Channel_Choose, item);
						startActivity(intent);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every choice, including ones that stopped early with a toast.
				alert.dismiss(); // 快速消失对话框
			}
		});

		alert = builder.create();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics counts the session by pairing this call with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
