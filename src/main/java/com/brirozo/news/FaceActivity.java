/*
 * Shows a start image as a splash screen and closes itself after a delay. onCreate reads a
 * first-run flag from the preferences file named Value.FirstStart. onStart then adds the image and
 * schedules an IntentTO task on a Timer. The first run waits Value.FirstStart_Delay_time; later
 * runs also show the PanelView.domobSlash splash over the Main container and wait
 * Value.Delay_time. When the timer fires, the task finishes the activity.
 */
package com.brirozo.news;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.brirozo.R;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetLoad;
import com.brirozo.tools.Value;
import com.brirozo.view.MainView;
import com.brirozo.view.PanelView;

import java.util.Timer;
import java.util.TimerTask;

// 启动画面
public class FaceActivity extends Activity {

	private LinearLayout container;
	private SharedPreferences sp;
	private int Net = 0;
	// 标记首次运行
	private boolean first_start = Value.First_Start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faceactivity_main);
		DataControl.init();

		Net = NetLoad.NetworkDetector(FaceActivity.this);
		sp = FaceActivity.this.getSharedPreferences(Value.FirstStart,
				MODE_PRIVATE);
		// A missing key reads as true, so a fresh install counts as a first run; this class only
		// reads the flag and never writes it.
		first_start = sp.getBoolean(Value.FirstStart, true);
		container = (LinearLayout) findViewById(R.id.Main);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 首次运行
		if (first_start) {
			container.addView(MainView.Image_View(FaceActivity.this,
					R.drawable.pic_start));
			DelayIntentTO(Value.FirstStart_Delay_time);

			// 非首次运行入口
		} else {

				container.addView(MainView.Image_View(FaceActivity.this,
						R.drawable.pic_start));
				
				// Only later runs show this splash, placed over the same Main container that holds
				// the start image.
				PanelView.domobSlash(FaceActivity.this).splash(FaceActivity.this, findViewById(R.id.Main));
				DelayIntentTO(Value.Delay_time);

		}

	}

	// 延时打开
	public void DelayIntentTO(int delay_time) {
		// Each call creates a new Timer, which runs the task once on its own background thread
		// after delay_time milliseconds.
		Timer timer = new Timer();
		IntentTO to = new IntentTO();

		timer.schedule(to, delay_time);

	}

	// 延时关闭启动画面
	public class IntentTO extends TimerTask {

		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setClass(FaceActivity.this, PageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// finish() is called from the Timer thread, not the UI thread.
			FaceActivity.this.finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back check has an empty body, and super is never called, so every key, back
		// included, returns false and bypasses the activity's default onKeyDown handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

		}
		return false;
	}
}
