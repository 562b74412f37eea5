/*
 * Shows one stored news article at a time, taken from lists loaded through SQlistService, and lets
 * the reader page through them, save them and share them. onCreate reads the channel and item
 * index from the launching intent, loads the channel's articles into list (and the top story into
 * toplist for channels 0 and 11), builds the animations and the share dialog, then calls
 * setContent. setContent waits 400 ms on a background thread and posts to clearPageHandler, which
 * blanks the views and forwards to showItemHandler, which draws list[item], or toplist[0] when
 * item is -1. Horizontal flings change item and repeat that path, the collect button toggles the
 * saved flag and reloads the list, and touches clear any word lookup shown by TranslateView.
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
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.SQlist;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetworkDetector;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.tools.WebViewCopy;
import com.brirozo.view.MainView;
import com.brirozo.view.PanelView;
import com.brirozo.view.TextViewChack;
import com.brirozo.view.TranslateView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Touches on the page, the image and the body text all reach onTouch, which feeds the gesture
 * detector; its callbacks (onFling, onSingleTapUp) are this same object, and the two TextViewChack
 * views call back into ToText.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ContentTextActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, View.OnClickListener , TextViewChack.OnSettextListener{

	/**
	 * Used both to create the IWXAPI in onCreate and to register the app again before each share.
	 */
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	@SuppressWarnings("unused")
	private WebViewCopy copy;
	private WebSettings webset;
	/**
	 * The activity is both the context and the listener, so flings and taps are seen only for
	 * events that onTouch forwards here.
	 */
	private GestureDetector gesturedetector = new GestureDetector(this);
	private IWXAPI api;
	private TextView top_title, date_;
	private TextViewChack title_, content_;
	private Button button_left, button_right, share;
	private ImageView img;
	private Animation showaction, showaction1, hideaction, hideaction1,
			pageupaction, pagedownaction;
	/**
	 * Every read, collect, uncollect and mark-as-read of an article goes through this one service.
	 */
	private SQlistService sqlite = new SQlistService(this);
	/**
	 * Articles of the current channel, indexed by item; chackContent replaces the whole list after
	 * each collect change.
	 */
	private List<SQlist> list = new ArrayList<SQlist>();
	/**
	 * Holds the top story at index 0 when item is -1; it is filled only for channels 0 and 11 and
	 * stays empty otherwise.
	 */
	private List<SQlist> toplist = new ArrayList<SQlist>();
	/**
	 * Copied from the article last drawn by showItemHandler; the share dialog reads title, pic,
	 * link and description from here, so it always shares what is on screen.
	 */
	private String content = null, title = null, pic = null, pubDate = null,
			channelid = null, HTML = null, textsize = null, link = null,
			description = null, qqtoken = null, qqopenid = null,
			qqexpires_in = null;
	private Intent intent;
	private Thread thread;
	private long qqmarktime;
	/**
	 * Read from the intent with 100 as the default; chackContent treats 100 as collected articles
	 * and 101 as pushed articles.
	 */
	private int channel;
	private LinearLayout web;
	private String channel_choose = Value.Channel_starter;
	private RelativeLayout main, top, domob;
	/**
	 * Index into list, or -1 for toplist.get(0); flings move it by one before each redraw.
	 */
	private int item = 0;
	private String lastSelectedWord = "";
	/**
	 * Created on the main thread, so handleMessage runs there even though setContent posts from a
	 * background thread.
	 */
	private Handler clearPageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handle message
			// Clears the page before the next article is filled in. Only message 1 is passed on to
			// showItemHandler.
			title_.setChackText("");
			date_.setText("");
			content_.setChackText("");
			img.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				// Drawing runs as a second message, queued after this clearing pass has returned.
				Message m = showItemHandler.obtainMessage(1);
				showItemHandler.sendMessage(m);
				break;
			}// end switch
			super.handleMessage(msg);
		}// end handle message
	};// end handler
	/**
	 * item is read when this message is handled, not when setContent was called, so a later change
	 * within the 400 ms delay decides which article is shown.
	 */
	private Handler showItemHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (item) {
			case -1:
				if (toplist.size() != 0) {
					title = toplist.get(0).getTitle();
					// "&nbsp;" is replaced before "&nbsp", so "a&nbsp;b" becomes "a b" and not "a
					// ;b".
					content = toplist.get(0).getContent().replace('\t', ' ')
							.replace("&nbsp;", " ").replace("&nbsp", " ");
					pic = toplist.get(0).getMedia();
					pubDate = toplist.get(0).getDate();
					link = toplist.get(0).getLink();
					description = toplist.get(0).getIntro();
					channelid = DataControl.changeName_s(toplist.get(0).getChannelId());
					setTitle(channelid);
					title_.setChackText(title);
					// Keeps the first ten characters of the stored date, so pubDate must be at
					// least that long.
					date_.setText(pubDate.substring(0, 10));
					content_.setChackText(Html.fromHtml(content));
					// A null pic reads as "null", so only an empty string counts as no
					// picture.
					if (!(pic + "").equals("")) {
						img.setVisibility(View.VISIBLE);
						int width = DataControl.getScreenWidth(ContentTextActivity.this);
						LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Integer division comes first, giving a 4:3 box: width 1080 gives 270 * 3
						// = 810, and width 1081 also gives 810.
						layout.height = (width / 4) * 3;
						img.setLayoutParams(layout);
						MainView.setImage(ContentTextActivity.this, img, pic);
					} else {
						img.setVisibility(View.GONE);
					}
				}
				break;
			default:
				// Any index outside list, including the initial intent value, drops into the catch
				// below.
				try {
					title = list.get(item).getTitle();
					content = list.get(item).getContent().replace('\t', ' ')
							.replace("&nbsp;", " ").replace("&nbsp", " ");
					pic = list.get(item).getMedia();
					pubDate = list.get(item).getDate();
					link = list.get(item).getLink();
					description = list.get(item).getIntro();
					channelid = DataControl.changeName_s(list.get(item).getChannelId());
					setTitle(channelid);
					title_.setChackText(title);
					date_.setText(pubDate.substring(0, 10));
					content_.setChackText(Html.fromHtml(content));
					img.setVisibility(View.VISIBLE);
					if (!(pic + "").equals("")) {
						img.setVisibility(View.VISIBLE);
						int width = DataControl.getScreenWidth(ContentTextActivity.this);
						LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.height = (width / 4) * 3;
						img.setLayoutParams(layout);
						MainView.setImage(ContentTextActivity.this, img, pic);
					} else {
						img.setVisibility(View.GONE);
					}
					// Only list articles are marked read by id; the top story branch makes no such
					// call.
					sqlite.modify_read(list.get(item).getId());
				} catch (IndexOutOfBoundsException e) {
					// the item is outside the list: leave the page empty
				}
				break;
			}// end switch
			// 修改字体大小
			content_.setTextSize(getFontsize(Value.Font_Size));
			// Runs after every draw and can close the activity when item no longer fits the lists.
			chackCollectButton();
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contenttextactivitymain);

		channel_choose = DataControl.channel_list(this);
		DataControl.setChannelChoose(channel_choose);
		top = (RelativeLayout) findViewById(R.id.top);
		main = (RelativeLayout) findViewById(R.id.main);
		domob = (RelativeLayout) findViewById(R.id.domob);
		web = (LinearLayout) findViewById(R.id.webview);
		title_ = (TextViewChack) findViewById(R.id.title);
		date_ = (TextView) findViewById(R.id.date);
		content_ = (TextViewChack) findViewById(R.id.content);
		img = (ImageView) findViewById(R.id.img);
		web.setBackgroundColor(Color.parseColor(getString(R.color.nor_gray)));

		top_title = (TextView) findViewById(R.id.top_title);

		button_left = (Button) findViewById(R.id.back);
		button_left.setOnClickListener(this);

		button_right = (Button) findViewById(R.id.collect);
		button_right.setOnClickListener(this);
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(this);

		// Must run before the channel switch and chackContent, both of which read channel and item
		// set here.
		chackIntent(Value.Channel_Manage, Value.Channel_Choose);
		// Channels 0 and 11 load toplist, channel 11 the English top story; for other channels it
		// stays empty.
		switch (channel) {
		case 0:
			switch (Value.Content_version) {
			case 0:
				toplist = sqlite.findChannelid(Value.Channel_top_name, "1");
				break;
			case 1:
				toplist = sqlite.findChannelid(Value.Channel_top_e_name, "1");
				break;
			default:
				break;
			}
			break;
		case 11:
			toplist = sqlite.findChannelid(Value.Channel_top_e_name, "1");
			break;
		default:
			break;
		}
		// Loads list for the channel; chackCollectButton below depends on it.
		chackContent();
		// Builds the page and panel animations that onFling and onSingleTapUp start.
		animation();
		web.setOnTouchListener(this);
		web.setClickable(true); // 将整个WebView控件设置为可接收和发出点击事件
		web.setLongClickable(true); // 为整个WebView控件设置长点击事件
		img.setOnTouchListener(this);
		content_.setOnTouchListener(this);
		// Runs before anything is drawn, so an intent item outside the loaded list ends the
		// activity here.
		chackCollectButton();

		// 实例化分享
		api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
		// The share dialog is built once here; the share button only shows it.
		shareto(this);

		// The returned size is discarded; showItemHandler applies the size after each draw.
		getFontsize(Value.Font_Size);
		// The first article appears only after setContent's 400 ms delay.
		setContent();

		domob.addView(PanelView.domob(this));

		tv = new TranslateView(this, main);
		
		title_.setOnSettextListener(this);
		content_.setOnSettextListener(this);

		// Applied only when DataControl reports an SDK version above 13; penaltyLog logs disk and
		// network use on this thread without stopping it.
		if (DataControl.getSDKVersionNumber() > 13) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork().penaltyLog().build());
		}
	}// end onCreate

	@Override
	protected void onStart() {
		super.onStart();
	}

	/*
	 * Intent
	 */

	public void chackIntent(String channelKey, String itemKey) {
		intent = getIntent();
		// A missing channel extra gives 100, the collected list; the item arrives as a long and is
		// cast to int, defaulting to 0.
		channel = intent.getIntExtra(channelKey, 100);
		item = (int) intent.getLongExtra(itemKey, 0);
	}

	/*
	 * set Title
	 */
	public void setTitle(String title) {
		top_title.setText(title, TextView.BufferType.SPANNABLE);
	}

	/*
	 * collect
	 */

	public void chackCollectButton() {
		// A collect value of "0" means not saved and shows the collect icon; any other value shows
		// uncollect.
		switch (item) {
		case -1:
			if (toplist != null) {
				try {
					if (toplist.get(0).getCollect().equals("0")) {
						button_right.setBackgroundResource(R.layout.collect);
					} else {
						button_right.setBackgroundResource(R.layout.uncollect);
					}
				} catch (IndexOutOfBoundsException e) {
					// Item -1 with an empty toplist closes the page.
					finish();
				}
			}
			break;
		default:
			if (list != null) {
				try {
					// A null collect value leaves the icon as it was.
					if (list.get(item).getCollect() != null) {
						if (list.get(item).getCollect().equals("0")) {
							button_right.setBackgroundResource(R.layout.collect);
						} else {
							button_right
									.setBackgroundResource(R.layout.uncollect);
						}
					}
				} catch (IndexOutOfBoundsException e) {
					// Leaving the push channel 101 returns to PageActivity with CLEAR_TOP before
					// finishing, as the back button does.
					if (channel == 101) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(ContentTextActivity.this,
								PageActivity.class);
						startActivity(intent);
					}
					finish();
				}
			}
			break;
		}
	}

	/*
	 * set Content
	 */

	public void setContent() {
		// Each call starts a new thread; the 400 ms sleep lands the swap while the 500 ms page
		// animation is still running.
		thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}// 休息完成后进行设置
				// Message 1 is the only what value that clearPageHandler forwards to
				// showItemHandler.
				Message msg = clearPageHandler.obtainMessage(1);
				clearPageHandler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Channel 100 loads collected articles and 101 pushed ones; other channels index the name
	 * lists and Channel_Num. Version 1 offsets Channel_Num by Value.c_num, so channel 2 reads
	 * Channel_Num[2 + c_num]. Other Content_version values leave list unchanged.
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
						Value.channel_name_list.get(channel), Value.Channel_Num[channel]
								+ "");
				break;
			case 1:
				list = sqlite.findChannelid(
						Value.channel_name_list_rest.get(channel),
						Value.Channel_Num[channel + Value.c_num] + "");
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * The preference file and the key share the same name; a missing value gives index 1, and the
	 * stored index must fall inside Font_size_list.
	 */
	public int getFontsize(String fontsize) {
		sp = getSharedPreferences(fontsize, MODE_PRIVATE);
		int fontsizeid = sp.getInt(fontsize, 1);
		return Value.Font_size_list[fontsizeid];
	}

	/*
	 * OnGesture
	 */

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A swipe counts only if horizontal travel exceeds ContentMove_Width, speed exceeds
	 * ContentMove_speed, and vertical drift in either direction stays under ContentMove_Heigh.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 向左滑动
		if (e1.getX() - e2.getX() > Value.ContentMove_Width
				&& Math.abs(velocityX) > Value.ContentMove_speed
				&& e1.getY() - e2.getY() < Value.ContentMove_Heigh
				&& e2.getY() - e1.getY() < Value.ContentMove_Heigh) {
			int listsize = list.size();
			// Moves forward only while a next entry exists: with size 5, item 3 goes to 4, and at
			// item 4 the last_new toast shows. From the top story (-1), a left swipe goes to list
			// item 0.
			if (listsize > item + 1) {
				web.startAnimation(pageupaction);
				item = item + 1;
				setContent();
			} else {
				PanelView.toast(this, getString(R.string.last_new));
			}
			// 向右滑动
		} else if (e2.getX() - e1.getX() > Value.ContentMove_Width
				&& Math.abs(velocityX) > Value.ContentMove_speed
				&& e1.getY() - e2.getY() < Value.ContentMove_Heigh
				&& e2.getY() - e1.getY() < Value.ContentMove_Heigh) {
			// Channels 0 and 11 may step back to -1, the top story, and stop there; other channels
			// stop at 0. For example, on channel 0, item 0 goes to -1, and at -1 the first_new
			// toast shows.
			switch (channel) {
			case 0:
			case 11:
				if (item < 0) {
					PanelView.toast(this, getString(R.string.first_new));
				} else {
					web.startAnimation(pagedownaction);
					item = item - 1;
					setContent();
				}
				break;
			default:
				if (item < 1) {
					PanelView.toast(this, getString(R.string.first_new));
				} else {
					web.startAnimation(pagedownaction);
					item = item - 1;
					setContent();
				}
				break;
			}

		}

		// Always returns false, whichever branch ran.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Every scroll is reported as consumed.
		return true;
	}// end onScroll

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * True while the top bar and the domob panel are hidden.
	 */
	Boolean full = false;

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Acts only when DataControl.getBoolean_full is true for Value.Full_Read. Hiding is
		// immediate; showing slides both views back in.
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any new touch first removes the translation view and both highlights, then the event
		// goes on to the gesture detector, whose result is returned.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tv.removeView(main);
			title_.removeHighlight(title_);
			content_.removeHighlight(content_);
			break;
		}
		return gesturedetector.onTouchEvent(event);
	}// end onTouch

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.back:
			// Leaving the push channel 101 goes back to PageActivity with CLEAR_TOP before
			// finishing.
			if (channel == 101) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(ContentTextActivity.this, PageActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.collect:
			switch (item) {
			case -1:
				// For the top story, channels 0 and 11 reload toplist after the change.
				if (toplist.get(0).getCollect().equals("0")) {
					if (sqlite.can_collect()) {
						// The stored collect time is the current date and time joined by one
						// space.
						sqlite.collect(DataControl.getNowDate() + " "
								+ DataControl.getNowTime(), toplist.get(0).getId());
						switch (channel) {
						case 0:
							switch (Value.Content_version) {
							case 0:
								toplist = sqlite.findChannelid(
										Value.Channel_top_name, "1");
								break;
							case 1:
								toplist = sqlite.findChannelid(
										Value.Channel_top_e_name, "1");
								break;
							default:
								break;
							}
							break;
						case 11:
							toplist = sqlite.findChannelid(
									Value.Channel_top_e_name, "1");
							break;
						default:
							break;
						}
						button_right.setBackgroundResource(R.layout.uncollect);
						PanelView.toast(this, getString(R.string.collect));
					} else {
						PanelView.toast(this, getString(R.string.collect_full));
					}
				} else {
					// Unsaves the top story by id, then reloads toplist the same way as above, so
					// its collect flag is current.
					sqlite.uncollect(toplist.get(0).getId());
					switch (channel) {
					case 0:
						switch (Value.Content_version) {
						case 0:
							toplist = sqlite.findChannelid(
									Value.Channel_top_name, "1");
							break;
						case 1:
							toplist = sqlite.findChannelid(
									Value.Channel_top_e_name, "1");
							break;
						default:
							break;
						}
						break;
					case 11:
						toplist = sqlite.findChannelid(
								Value.Channel_top_e_name, "1");
						break;
					default:
						break;
					}
					button_right.setBackgroundResource(R.layout.collect);
					PanelView.toast(this, getString(R.string.uncollect));
				}
				break;
			default:
				// "0" means not yet saved, matching chackCollectButton.
				if (list.get(item).getCollect().equals("0")) {
					// can_collect() decides whether another article can be saved; when it is false,
					// the collect_full toast is shown.
					if (sqlite.can_collect()) {
						sqlite.collect(DataControl.getNowDate() + " "
								+ DataControl.getNowTime(), list.get(item).getId());
						// Reloading list makes getCollect reflect the change; on channel 100 the
						// list also gains or loses the article.
						chackContent();
						button_right.setBackgroundResource(R.layout.uncollect);
						PanelView.toast(this, getString(R.string.collect));
					} else {
						PanelView.toast(this, getString(R.string.collect_full));
					}
				} else {
					sqlite.uncollect(list.get(item).getId());
					chackContent();
					// In the collected list, the unsaved article drops out of list, so the page
					// closes instead of showing a shifted entry.
					if (channel == 100) {
						finish();
					}
					button_right.setBackgroundResource(R.layout.collect);
					PanelView.toast(this, getString(R.string.uncollect));
				}
				break;
			}
			break;
		case R.id.share:
			// alert was created once in shareto during onCreate.
			alert.setCanceledOnTouchOutside(true);
			alert.show();
			break;
		default:
			break;
		}
	}

	/*
	 * animation
	 */

	public void animation() {
		// showaction slides a view in from one own height above; showaction1 slides it in from
		// below. The hide variants move the other way, pageupaction slides the page one width
		// left, and pagedownaction slides it one width right. Each lasts 500 ms.
		showaction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		showaction.setDuration(500);
		showaction1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		showaction1.setDuration(500);
		hideaction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		hideaction.setDuration(500);
		hideaction1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 2.0f);
		hideaction1.setDuration(500);
		pageupaction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		pageupaction.setDuration(500);
		pagedownaction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		pagedownaction.setDuration(500);
	}

	// 系统内置分享的alert
	private AlertDialog.Builder builder;
	private AlertDialog alert;
	/**
	 * Reassigned by every getFontsize call.
	 */
	private SharedPreferences sp;

	/**
	 * Builds the dialog and its click handler once; the handler reads title, pic, link and
	 * description when tapped, not when built.
	 */
	public void shareto(final Activity activity) {
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("Share to");
		// In this listener, item is the tapped dialog position and shadows the article index
		// field. 1 sends an email, 4 (WeChat) shares through the WXAPI, and any other value passes that
		// position to ShareActivity.
		builder.setItems(Value.items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				try {
					switch (item) {
					case 1:
						Intent email = new Intent(Intent.ACTION_SEND);
						email.setType("text/plain");
						// 邮件标题
						email.putExtra(Intent.EXTRA_SUBJECT, "\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd" + title);
						// 邮件内容
						email.putExtra(Intent.EXTRA_TEXT, Value.Share_Content_email(link));
						startActivity(email);
						break;
					case 4:
						// The network is checked before registering with the WXAPI, and no share
						// happens when it fails.
						boolean networkState = NetworkDetector.detect(activity);
						if (!networkState) {
							PanelView.toast(activity, getString(R.string.no_net));
							break;
						} else {
							boolean registerState = api
									.registerApp(WEIXIN_APP_ID);
							// A false registration shows the weixin_uninstall toast and ends this
							// branch.
							if (!registerState) {
								PanelView.toast(activity, getString(R.string.weixin_uninstall));
								break;
							}
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = link;
							final WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = webpage;
							// The picture is fetched and the request sent on their own thread.
							new Thread() {
								public void run() {
									boolean sent = false;
									try {
										// The app icon is the default thumbnail; an empty pic
										// keeps it, and a non-empty pic is downloaded and replaces
										// it.
										Bitmap bmp = BitmapFactory.decodeResource(
												activity.getResources(), R.drawable.icon_app);
										// A null pic throws here, and the catch below ends the share with the
										// share_false toast. Otherwise the picture URL is fetched to build the
										// thumbnail.
										if (pic.length() > 0) {
											try (InputStream in = new URL(pic).openStream()) {
												bmp = BitmapFactory.decodeStream(in);
											}
										}
										// Scaled to a Value.Definition square; the full-size
										// bitmap is recycled only after the copy exists.
										Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
												Value.Definition, Value.Definition, true);
										bmp.recycle();
										msg.thumbData = Util.bmpToByteArray(
												thumbBmp, true);
										msg.title = title;
										msg.description = description;
										SendMessageToWX.Req req = new SendMessageToWX.Req();
										// The current time in milliseconds is used as a
										// transaction string for the request.
										req.transaction = String.valueOf(System
												.currentTimeMillis());
										req.message = msg;
										sent = api.sendReq(req);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// sent stays false if anything above throws or sendReq returns
									// false; the share_false toast is posted through runOnUiThread
									// because this code runs on a background thread.
									if (!sent) {
										activity.runOnUiThread(new Runnable() {
											public void run() {
												PanelView.toast(activity, getString(R.string.share_false));
											}
										});
									}
								}
							}.start();
						}
						break;
					default:
						// 判读网络
						if (!NetworkDetector.detect(activity)) {
							PanelView.toast(activity, getString(R.string.no_net));
							break;
						} else {
							// Positions other than 1 and 4 reach ShareActivity, with the tapped
							// position passed as the Channel_Choose extra alongside title, pic and
							// link.
							Intent intent = new Intent();
							intent.setClass(ContentTextActivity.this,
									ShareActivity.class);
							intent.putExtra(Value.Channel_Manage, title);
							intent.putExtra(Value.Channel_Pic, pic);
							intent.putExtra(Value.Channel_Link, link);
							intent.putExtra(Value.Channel_Choose, item);
							startActivity(intent);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every choice, including after a caught exception.
				alert.dismiss();
			}
		});
		alert = builder.create();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so MobclickAgent sees each visible session of this page.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private TranslateView tv;
	@Override
	public void ToText(String word) {
		// Called by either TextViewChack through OnSettextListener; the word goes to the
		// TranslateView laid over main, and the next touch in onTouch removes it.
		tv.OnCreate(word);
	}

}
