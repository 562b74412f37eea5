/*
 * Shows a translation panel over a RelativeLayout. OnCreate fetches the translation of a phrase on
 * a new thread and posts the phrase and its result to the handler, which calls setView on the
 * handler's thread. setView replaces any earlier panel with a new one sized from the screen width,
 * or shows a toast when the result is empty; removeView takes the panel down. isLive and view
 * track the one panel this instance has added.
 */
package com.brirozo.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetLoad;
import com.brirozo.tools.TranslateXMLPull;
import com.brirozo.tools.Value;

import java.util.List;

public class TranslateView {

	Activity activity;
	Boolean isLive = false;
	RelativeLayout rl;
	String content, translate;
	View view;

	public TranslateView(Activity activity, RelativeLayout rl) {
		this.activity = activity;
		this.rl = rl;
	}

	/**
	 * Uses the no-argument Handler constructor, so messages run on the thread that built this
	 * TranslateView. That thread must be the UI thread, because setView changes views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj pairs the phrase with its own translation.
			String[] pair = (String[]) msg.obj;
			setView(activity, rl, pair[0], pair[1]);

		}

	};

	/**
	 * Fetches on a new thread and posts the result back with the phrase it translates, so a slow
	 * earlier reply is shown beside its own text.
	 */
	public void OnCreate(final String content) {
		this.content = content.trim();
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage(1, new String[] {
						content.trim(), translateLoad(content.trim()) });
				handler.sendMessage(msg);
			}

		});
		thread.start();
	}

	/**
	 * Adds a newline after every parsed translation; if parsing throws, the result stays empty.
	 */
	public String translateLoad(String content) {
		String url = Value.translateUrl + content;
		String rss = NetLoad.getrss(url);
		String translation = "";
		try {
			if (rss != "0" && rss != "1" && rss != "2") {
				List<String> list = TranslateXMLPull.parseTranslations(rss);
				for (int i = 0; i < list.size(); i++) {
					translation = translation + list.get(i) + '\n';
				}
			}
		} catch (Exception e) {

		}
		return translation;
	}

	public void setView(Activity activity, RelativeLayout rl, String content,
			String translatestr) {
		// True for any non-empty result; an empty string from translateLoad leads to the toast
		// instead.
		if (!(translatestr + "1").equals("1")) {
			if (isLive) {
				rl.removeView(view);
			}
			// Sizes scale with the screen width: at 720 the panel is 240 high, the top margins are
			// 4 and 24, and both texts are 36 px.
			int screenWidth = DataControl.getScreenWidth(activity);
			view = LayoutInflater.from(activity).inflate(R.layout.translatemain, null);
			FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					screenWidth / 3);
			view.setLayoutParams(lytp);
			TextView text = (TextView) view.findViewById(R.id.text);
			TextView translate = (TextView) view.findViewById(R.id.translate);
			LinearLayout.LayoutParams textsize = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams translatesize = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置上边距
			textsize.topMargin = screenWidth/150;
			translatesize.topMargin = screenWidth/30;
			text.setLayoutParams(textsize);
			translate.setLayoutParams(translatesize);
			// 设置textview字号
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
			translate.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
			text.setText(content);
			translate.setText(translatestr);
			rl.addView(view);
			isLive = true;
		} else {
			PanelView.toast(activity, activity.getString(R.string.no_translate));
		}
	}
	public void removeView(RelativeLayout rl){
		// Removes the panel only when one was added, so a second call does nothing.
		if(isLive){
			rl.removeView(view);
			isLive = false;
		}
	}
}
