/*
 * Drives the settings screen: it wires each row, toggle and slider to handlers, stores every
 * choice in SharedPreferences, and reflects the Sina login state on its button. onCreate builds
 * the views, then sets the Sina button image, then starts a background update check whose JSON
 * reply comes back through myHandler on the main thread. The offline download row starts
 * DownLoadService, and MusicReceiver, registered only between onResume and onPause, turns the
 * service's broadcasts into progress-bar updates. The LOCK and toast_LOCK fields are shared by
 * onClick and the receiver so that a download cannot be started twice and its end is announced
 * once.
 */
package com.brirozo.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brirozo.R;
import com.brirozo.instance.UpdateBean;
import com.brirozo.service.DownLoadService;
import com.brirozo.tools.AccessTokenKeeper;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetLoad;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.SharedPreferencesHelper;
import com.brirozo.tools.Tool;
import com.brirozo.tools.UpDate;
import com.brirozo.tools.Value;
import com.brirozo.view.PanelView;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click, seek-bar and toggle listener for its own views, so each callback branches
 * on the view id.
 */
public class SetActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

	RelativeLayout collect, rl4_button1, rl4_button2, rl4_button3;
	/**
	 * Static, so these two buttons stay reachable from other classes without an instance of this
	 * activity.
	 */
	public static Button back, sina;
	RelativeLayout clear;
	RelativeLayout download;
	ProgressBar download_progress;
	TextView download_text;
	SeekBar seekBar_light, seekBar;
	TextView textsize;
	ToggleButton togglebutton1, togglebutton2, togglebutton3;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private SharedPreferencesHelper UpdateSp;

	// 三方登陆
	ShareActivity share = new ShareActivity();
	// Sina
	String sinatoken;
	String sinaexpires_in;
	long sinamarktime;
	private SQlistService sqlservice;
	// qq
	String qqtoken;
	String qqexpires_in;
	String qqopenid;
	long qqmarktime;
	// qq_weibo
	OAuthV2 oAuth;
	BroadcastReceiver receiver;
	/**
	 * Holds Value.TRUE from the moment a download is started until the receiver sees its end, so
	 * repeated taps on the download row do nothing.
	 */
	public int LOCK = Value.FALSE;
	/**
	 * Reset to Value.FALSE when a download starts and set to Value.TRUE after the first
	 * end-of-download toast, so later end broadcasts of the same run stay silent.
	 */
	public int toast_LOCK = Value.FALSE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setmain);
		setView();
		// Must run after setView, because it sets the background of the sina button that setView
		// looks up.
		chack();
		showUpdate();
	}

	public void setView() {
		collect = (RelativeLayout) findViewById(R.id.collect);
		rl4_button1 = (RelativeLayout) findViewById(R.id.rl4_button1);
		rl4_button2 = (RelativeLayout) findViewById(R.id.rl4_button2);
		rl4_button3 = (RelativeLayout) findViewById(R.id.rl4_button3);
		back = (Button) findViewById(R.id.back);
		sina = (Button) findViewById(R.id.sina);
		clear = (RelativeLayout) findViewById(R.id.clear);
		download = (RelativeLayout) findViewById(R.id.down_load);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		textsize = (TextView) findViewById(R.id.textsize);
		togglebutton1 = (ToggleButton) findViewById(R.id.togglebutton1);
		togglebutton2 = (ToggleButton) findViewById(R.id.togglebutton2);
		togglebutton3 = (ToggleButton) findViewById(R.id.togglebutton3);
		download_text = (TextView) findViewById(R.id.download_text);
		// 收藏
		collect.setOnClickListener(this);
		rl4_button1.setOnClickListener(this);
		rl4_button2.setOnClickListener(this);
		rl4_button3.setOnClickListener(this);
		back.setOnClickListener(this);
		sina.setOnClickListener(this);
		clear.setOnClickListener(this);
		download.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		togglebutton1.setOnCheckedChangeListener(this);
		togglebutton2.setOnCheckedChangeListener(this);
		togglebutton3.setOnCheckedChangeListener(this);

		download_progress = (ProgressBar) findViewById(R.id.download_progress);
		download_progress.setVisibility(View.INVISIBLE);

		// 读取当前屏幕亮度（结果未使用）
		Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
		// 设置字体调整初始值
		seekBar.setMax(Value.Font_size_list.length - 1);
		// With no stored value, getFontsize returns 1, so the slider starts at the second size.
		seekBar.setProgress(getFontsize(Value.Font_Size));

		// 设置全文阅读默认初始值
		togglebutton1.setChecked(getBoolean(Value.Full_Read));
		// 设置中文翻译默认初始值
		togglebutton2.setChecked(getBoolean(Value.Text_Transliation));
		// 设置无图模式默认初始值
		togglebutton3.setChecked(getBoolean(Value.Text_Only));
	}

	/**
	 * Finishes only on the first back press, ignoring auto-repeat events, and returns false so the
	 * key is not reported as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
		}
		return false;
	}
	

	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.back:
			this.finish();
			break;
		case R.id.collect:
			Intent intent = new Intent();
			intent.setClass(SetActivity.this, CollectActivity.class);
			startActivity(intent);
			break;
		case R.id.sina:
			changebuttonsina();
			break;
		case R.id.down_load:
			// While a download is running the tap is ignored, with no toast.
			if (LOCK == Value.FALSE) {
				// A detector result of 0 is treated as no connection, and the service is not
				// started.
				if (NetLoad.NetworkDetector(SetActivity.this) == 0) {
					PanelView.toast(this, getString(R.string.no_net));
					return;
				} else {
					Intent intent1 = new Intent(this, DownLoadService.class);
					startService(intent1);
					PanelView.toast(this, getString(R.string.set_download_start));
					LOCK = Value.TRUE;
					toast_LOCK = Value.FALSE;
				}
			}

			break;
		case R.id.clear:
			sqlservice = new SQlistService(this);
			// Deletes stored records according to the value DataControl.chackDate derives from the
			// newest date in the database and Value.Save_Day.
			sqlservice.delete(DataControl.chackDate(sqlservice.FindMaxDate(),
					Value.Save_Day));
			PanelView.toast(this, getString(R.string.clear_success));
			break;
		// 官方网站
		case R.id.rl4_button1:
			String url = Value.brirozo;
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.setData(Uri.parse(url));
			startActivity(intent1);
			break;
		// 意见反馈
		case R.id.rl4_button2:
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			// 设置类型
			email.setType("text/plain");
			// 设置对方邮件地址
			String[] strEmailReciver = { Value.brirozo_email };
			email.putExtra(android.content.Intent.EXTRA_EMAIL, strEmailReciver);
			// 设置标题内容
			email.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.set_feedback));

			startActivity(email);
			break;
		case R.id.rl4_button3:
			new AlertDialog.Builder(this)
					.setTitle(R.string.about_title)
					.setMessage(R.string.about_content)
					.setPositiveButton(getString(R.string.right),
							null).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses an empty Sina token as the sign of being logged out: it then shows the log-in image,
	 * and otherwise shows the log-out image.
	 */
	public void chack() {
		if (AccessTokenKeeper.readAccessToken_sina(SetActivity.this).getToken().equals("")) {
			sina.setBackgroundResource(R.drawable.log_in);
		} else {
			sina.setBackgroundResource(R.drawable.log_out);
		}
	}

	/**
	 * Asks before logging out. The confirm handler only acts when terrace is 0, where it clears
	 * the Sina share data and resets the button; for any other value both buttons just dismiss the
	 * dialog.
	 */
	public void dialog_weibo(final int terrace) {
		// Alert弹出
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.title_log_out);
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.right,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (terrace) {
						// sina
						case 0:
							share.clearShare_sina(SetActivity.this);
							sina.setBackgroundResource(R.drawable.log_in);
							PanelView.toast(SetActivity.this,
									getString(R.string.content_log_out));
							break;
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * When the Sina token is empty, starts the Sina login if the network is up; otherwise it
	 * offers to log out through dialog_weibo(0).
	 */
	public void changebuttonsina() {
		if (AccessTokenKeeper.readAccessToken_sina(this).getToken().equals("")) {
			int networkState = NetLoad.NetworkDetector(SetActivity.this);
			if (networkState == 0) {
				PanelView.toast(SetActivity.this,
						getString(R.string.no_net));
			} else {
				share.initShare_sina(SetActivity.this);
			}
		} else {
			dialog_weibo(0);
		}
	}

	/**
	 * Same flow as changebuttonsina, but checks the QQ token and passes 1 to the log-out dialog.
	 */
	public void changebuttonqq() {
		if (AccessTokenKeeper.readAccessToken_qq(SetActivity.this).getToken().equals("")) {
			int networkState = NetLoad.NetworkDetector(SetActivity.this);
			if (networkState == 0) {
				PanelView.toast(SetActivity.this,
						getString(R.string.no_net));
			} else {
				share.initShare_qq(SetActivity.this);
			}
		} else {
			dialog_weibo(1);
		}
	}

	/**
	 * Same flow again, but checks the stored QQ Weibo access token and passes 2 to the log-out
	 * dialog.
	 */
	public void changebuttonqq_weibo() {
		// qq微博登陆
		if (AccessTokenKeeper.readAccessToken_qq_weibo(SetActivity.this)
				.getAccessToken().equals("")) {
			int networkState = NetLoad.NetworkDetector(SetActivity.this);
			if (networkState == 0) {
				PanelView.toast(SetActivity.this,
						getString(R.string.no_net));
			} else {
				initShare_qq_weibo(SetActivity.this);
			}
		} else {
			dialog_weibo(2);
		}
	}

	/**
	 * Clears the old QQ Weibo share data first, then opens the authorization web view with a fresh
	 * OAuthV2 object; request code 2 is what onActivityResult matches.
	 */
	public void initShare_qq_weibo(Context context) {
		share.clearShare_qq_weibo(context);
		oAuth = new OAuthV2("YOUR_APP_KEY",
				"YOUR_APP_SECRET", Value.brirozo_appdown);
		Intent intent = new Intent(SetActivity.this,
				OAuthV2AuthorizeWebView.class);
		intent.putExtra("oauth", oAuth);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stores the token only when both the request code and the result code are 2; any other
		// result, such as a cancelled login, leaves the stored token as it was.
		if (requestCode == 2 && resultCode == 2) {
			oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
			AccessTokenKeeper.keepAccessToken_qq_weibo(SetActivity.this, oAuth);
		}
	}

	// 获得字体调整的值
	public int getFontsize(String fontsize) {
		// Each preference key gets its own private preferences file of the same name, and
		// saveFontsize must use the same pairing.
		sp = getSharedPreferences(fontsize, 0);
		return sp.getInt(fontsize, 1);
	}

	// 存储字体调整的值
	public void saveFontsize(String fontsize, int value) {
		sp = getSharedPreferences(fontsize, 0);
		editor = sp.edit();
		editor.putInt(fontsize, value);
		editor.commit();
	}

	// 获取开关按键值
	public Boolean getBoolean(String key) {
		sp = getSharedPreferences(key, 0);
		Boolean value;
		// Full_Read, Text_Only and Text_Transliation default to false, while any other key
		// defaults to true.
		if (key.equals(Value.Full_Read)) {
			value = sp.getBoolean(key, false);
		} else if(key.equals(Value.Text_Only)){
			value = sp.getBoolean(key, false);
		}else if(key.equals(Value.Text_Transliation)){
			value = sp.getBoolean(key, false);
		} else {
			value = sp.getBoolean(key, true);
		}
		return value;
	}

	// 存储开关按键值
	public void saveBoolean(String key, Boolean value) {
		sp = getSharedPreferences(key, 0);
		editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int seekId = seekBar.getId();
		switch (seekId) {
		case R.id.seekBar:
			// Previews the chosen size on the sample text while dragging; the value is only saved
			// in onStopTrackingTouch.
			textsize.setTextSize(Value.Font_size_list[progress]);
			break;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		int seekId = seekBar.getId();
		switch (seekId) {
		case R.id.seekBar:
			// 设置字体值进SharedPreferences
			saveFontsize(Value.Font_Size, seekBar.getProgress());
			break;
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each toggle writes straight to its own key, so the switches need no separate save step.
		int viewid = buttonView.getId();
		switch (viewid) {
		case R.id.togglebutton1:
			saveBoolean(Value.Full_Read, isChecked);
			break;
		case R.id.togglebutton2:
			saveBoolean(Value.Text_Transliation, isChecked);
			break;
		case R.id.togglebutton3:
			saveBoolean(Value.Text_Only, isChecked);
			break;
		}
	}
	
	/*
	 * 更新
	 */
	public void showUpdate() {
		// Created before the thread starts, so the handler can read and write the same helper when
		// the reply arrives.
		UpdateSp = new SharedPreferencesHelper(this, Value.GUIDE);
		new Thread() {
			public void run() {
				// Runs on a plain thread so the network request stays off the main thread; the
				// result comes back as a message to myHandler.
				UpDate up = new UpDate(SetActivity.this);
				up.execute(Value.upUrl, UpdateSp, myHandler);
			}
		}.start();
	}

	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the main thread and
	 * may show dialogs.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressLint("NewApi")
			String jsonResponString = msg.getData().getString("json", "");
			if (jsonResponString != null && !jsonResponString.equals("")) {
				try {
					JSONObject jsonRespon = new JSONObject(jsonResponString);
					UpdateBean bean = new UpdateBean();
					// Every field is read from the "data" object; a missing key throws
					// JSONException, which skips the whole update check.
					bean.setdate(jsonRespon.getJSONObject("data").getString(
							"date"));
					bean.setfile_url(jsonRespon.getJSONObject("data").getString(
							"file_url"));
					bean.setid(jsonRespon.getJSONObject("data").getString("id"));
					bean.setintro(jsonRespon.getJSONObject("data").getString(
							"intro"));
					bean.setqzsj(jsonRespon.getJSONObject("data").getString(
							"qzsj"));
					bean.settitle(jsonRespon.getJSONObject("data").getString(
							"title"));
					bean.setVersion_code(jsonRespon.getJSONObject("data")
							.getString("version_code"));
					bean.setversion_num(jsonRespon.getJSONObject("data")
							.getString("version_num"));
					UpdateBean up = Tool.isUpdate(SetActivity.this, bean);
					try {
						// A version_code that is not an integer throws NumberFormatException,
						// which the inner catch below does not handle.
						int serverNum = Integer.parseInt(up.getVersion_code()
								.trim());// 要取得版本信息所在的屬性值

						// A qzsj value of "0" gives an optional update, limited by the stored time
						// and version; any other value shows the mandatory dialog on every check.
						if (up.getqzsj().equals("0")) {
							long oldTime = UpdateSp.getLong(Value.UPDATE_TIME,
									0);
							int oldServerNum = UpdateSp.getInt(
									Value.UPDATE_SERVER_NUM, 0);

							// Shows the prompt when Tool.isToday rejects the stored time, when no
							// version has been stored yet, or when the server version changed; for
							// example, a stored 12 with a server value of 13 prompts again.
							if (!Tool.isToday(oldTime) || oldServerNum == 0
									|| oldServerNum != serverNum) {
								try {
									Tool.upDialog(SetActivity.this,
											up.getintro(), up.getfile_url());
								} catch (Exception e) {
								}
								// Records the time and version even when showing the dialog
								// failed, so the prompt is not repeated on the same terms.
								long currtTime = System.currentTimeMillis();
								UpdateSp.putLong(Value.UPDATE_TIME, currtTime);
								UpdateSp.putInt(Value.UPDATE_SERVER_NUM,
										serverNum);
							}
						} else {
							try {
								Tool.upDialogMust(SetActivity.this,
										up.getintro(), up.getfile_url());
							} catch (Exception e) {
							}
						}
					} catch (IllegalStateException | NullPointerException e) {
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 当Activity暂停时UnregisterReceiver
	@Override
	protected void onPause() {
		// Pairs with the registration in onResume; progress updates are not received while the
		// activity is paused.
		unregisterReceiver(receiver);
		download_progress.setVisibility(View.INVISIBLE);
		super.onPause();
	}

	// 当Activity重启时对receiver对象进行再次绑定
	@Override
	protected void onResume() {
		// Listens only for the action Value.package_brirozo, which onReceive checks again.
		IntentFilter filter = new IntentFilter(Value.package_brirozo);
		// The receiver is created once and reused, so onPause always unregisters the same object
		// that was registered.
		if (receiver == null) {
			receiver = new MusicReceiver();
		}
		registerReceiver(receiver, filter);
		super.onResume();
	}

	/**
	 * 实现广播接收器
	 */
	class MusicReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {

			// 获取广播中的action识别码
			String action = intent.getAction();
			if (action.equals(Value.package_brirozo)) { // 下载进度发生变化
				download_progress.setVisibility(View.VISIBLE);
				// Both extras default to 0, so a broadcast missing them counts as finished, since
				// 0 >= 0.
				int channelIndex = intent.getIntExtra(Value.Channel_Choose, 0);
				int lastChannelIndex = intent.getIntExtra(Value.Channel_Manage, 0);
				System.out.println(channelIndex + "============" + lastChannelIndex);

				// 下载成功之后的操作和提示
				if (channelIndex >= lastChannelIndex) {
					download_progress.setVisibility(View.INVISIBLE);
					download_text.setText(R.string.set_download);
					if (toast_LOCK == Value.FALSE) {
						if (channelIndex == 100) {
							PanelView.toast(SetActivity.this, getString(R.string.set_download_false));
						} else {
							PanelView.toast(SetActivity.this, getString(R.string.set_download_success));
						}
						toast_LOCK = Value.TRUE;
					}
					// Unlocks the download row and stops the service, so the next tap starts a new
					// run.
					LOCK = Value.FALSE;
					stopService(new Intent(SetActivity.this,
							DownLoadService.class));

				} else {
					// Shows progress as a percentage; index 3 of 12 gives 3 * 100 / 12 = 25. This
					// branch only runs when lastChannelIndex is greater than channelIndex, so the
					// divisor is not zero.
					download_progress.setProgress(channelIndex * 100 / lastChannelIndex);
				}
			}
		}
	}
}
