/*
 * Hosts a ViewPager of channel sections and runs the app-update check. onCreate reads the
 * first-run state and chooses the channel list through DataControl. It starts FirstStartActivity
 * or FaceActivity on top, then builds its own layout beneath. A background thread posts message 1
 * to handler, which sizes the pager adapter from the active channel list on the UI thread.
 * showUpdate starts an UpDate request on another thread and passes it myHandler, which parses the
 * JSON reply and decides whether to show an optional or a forced update dialog. myHandler reads
 * UpdateSp, so showUpdate must run before any reply arrives.
 */
package com.brirozo.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.brirozo.R;
import com.brirozo.instance.UpdateBean;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.SharedPreferencesHelper;
import com.brirozo.tools.Tool;
import com.brirozo.tools.UpDate;
import com.brirozo.tools.Value;
import com.brirozo.view.PanelView;
import com.brirozo.view.SectionsPagerAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager viewPager;
	private PagerTitleStrip pagertitlestrip;
	private SQlistService sqlservice;
	// 更新统计
	private SharedPreferencesHelper UpdateSp;
	// 标记首次运行
	private boolean first_start = Value.First_Start;

	/**
	 * Replaced in onCreate by the list DataControl returns.
	 */
	private String channel_choose = Value.Channel_starter;
	// 处理更新信息
	public Handler myHandler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// A missing "json" key yields "", so an empty or absent reply does nothing.
			String jsonResponString = msg.getData().getString("json", "");

			if (jsonResponString != null && !jsonResponString.equals("")) {

				try {
					// All eight fields are read from the "data" object; if any one is missing, a
					// JSONException skips the whole update.
					JSONObject jsonRespon = new JSONObject(jsonResponString);
					UpdateBean bean = new UpdateBean();
					bean.setdate(jsonRespon.getJSONObject("data")
							.getString("date"));
					bean.setfile_url(jsonRespon.getJSONObject("data")
							.getString("file_url"));
					bean.setid(jsonRespon.getJSONObject("data")
							.getString("id"));
					bean.setintro(jsonRespon.getJSONObject("data")
							.getString("intro"));
					bean.setqzsj(jsonRespon.getJSONObject("data")
							.getString("qzsj"));
					bean.settitle(jsonRespon.getJSONObject("data")
							.getString("title"));
					bean.setVersion_code(jsonRespon.getJSONObject(
							"data")
							.getString("version_code"));
					bean.setversion_num(jsonRespon.getJSONObject(
							"data")
							.getString("version_num"));
					// If isUpdate returns null, the getVersion_code call below throws a
					// NullPointerException, which is caught, so no dialog is shown.
					UpdateBean up = Tool.isUpdate(MainActivity.this, bean);

					try {

						// 获取服务器版本信息
						int serverNum = Integer.parseInt(up.getVersion_code()
								.trim());

						// A qzsj value of "0" takes the optional prompt path; any other value
						// takes the forced path.
						if (up.getqzsj().equals("0")) {
							// 读取上次提示的时间和版本号
							long oldTime = UpdateSp.getLong(Value.UPDATE_TIME,
									0);
							int oldServerNum = UpdateSp.getInt(
									Value.UPDATE_SERVER_NUM, 0);

							// The prompt shows when none was recorded (0), when the last one was
							// not today, or when the server version changed. Example: prompted
							// today for version 12 and the server still says 12, so it is skipped;
							// the server says 13, so it is shown again.
							if (!Tool.isToday(oldTime) || oldServerNum == 0
									|| oldServerNum != serverNum) {
								try {

									Tool.upDialog(MainActivity.this,
											up.getintro(), up.getfile_url());
								} catch (Exception ex) {

								}

								// 记录时间
								long currtTime = System.currentTimeMillis();
								// The time and version are saved even if the dialog threw, so a
								// failed dialog still counts as shown for today.
								UpdateSp.putLong(Value.UPDATE_TIME, currtTime);
								UpdateSp.putInt(Value.UPDATE_SERVER_NUM,
										serverNum);
							}

						} else {
							// 强制更新
							try {
								// Nothing is recorded on this path, so a forced update prompts on
								// every check.
								Tool.upDialogMust(MainActivity.this,
										up.getintro(), up.getfile_url());
							} catch (Exception ex) {

							}

						}

					} catch (IllegalStateException | NullPointerException ex) {

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	};

	/**
	 * Does no work itself; it only hands message 1 to handler, so the adapter is built on the UI
	 * thread that handler belongs to.
	 */
	Thread thread = new Thread() {
		public void run() {
			super.run();

			Message msg = handler.obtainMessage(1);
			handler.sendMessage(msg);

		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Content_version 0 sizes the pager from channel_list; any other value uses
			// channel_list_rest.
			if (Value.Content_version == 0) {
				mSectionsPagerAdapter = new SectionsPagerAdapter(
						getSupportFragmentManager(),
						Value.channel_list.size());

			} else {
				mSectionsPagerAdapter = new SectionsPagerAdapter(
						getSupportFragmentManager(),
						Value.channel_list_rest.size());
			}
			// Set up the ViewPager with the sections adapter.

			viewPager.setAdapter(mSectionsPagerAdapter);
			viewPager.getAdapter().notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		first_start = DataControl.first_start(this);
		if (first_start) {
			// On a first run the update check waits until the shortcut dialog is answered; both of
			// its buttons call showUpdate.
			dialog_shortcut();
		} else {
			showUpdate();
		}
		channel_choose = DataControl.channel_list(this);
		DataControl.setChannelChoose(channel_choose);

		Intent intent = new Intent();
		if (first_start) {
			intent.setClass(this, FirstStartActivity.class);
		} else {
			intent.setClass(this, FaceActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The splash or first-run screen opens at once, while this activity goes on to set up its
		// own content beneath it.
		startActivity(intent);

		setContentView(R.layout.slidemainview);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		String device_token = UmengRegistrar.getRegistrationId(this);
		// The push registration id is printed to standard output.
		System.out.println(">>>>>>>>>>>>>>>>>>>>> token = " + device_token);

		viewPager = (ViewPager) findViewById(R.id.Content);
		pagertitlestrip = (PagerTitleStrip) findViewById(R.id.pager_title_strip);
		pagertitlestrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		pagertitlestrip.setTextSpacing(80);
		Button rt = (Button) findViewById(R.id.bt_right);
		rt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SetActivity.class);

				startActivity(intent);
			}
		});

		// Started last, because handler dereferences viewPager, which is assigned above.
		thread.start();

	}

	public void dialog_shortcut() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.shortcut);
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.right,

		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Creates the home-screen shortcut before the update check starts.
				DataControl.createShortCut(MainActivity.this,
						R.drawable.icon_app, R.string.app_name);
				dialog.dismiss();
				showUpdate();
			}
		});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showUpdate();
					}
				});

		builder.create().show();
	}

	public void showUpdate() {

		// 更新文件中获取时间 更新版本号
		UpdateSp = new SharedPreferencesHelper(MainActivity.this, Value.GUIDE);

		new Thread() {
			public void run() {
				// 获取更新链接信息
				UpDate up = new UpDate(MainActivity.this);

				// The reply comes back to myHandler, which does the JSON parsing and shows any
				// dialog.
				up.execute(Value.upUrl, UpdateSp, myHandler);

			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always opens PanelView.dialog and is consumed, so the activity never closes
			// directly on back.
			PanelView.dialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees each visible session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
