/*
 * Screen controller that inflates its own layout and offers lifecycle hooks for subclasses; the
 * Back key asks the attached manager to dismiss it.
 */
package com.calvevan.LKPullMenu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

public class ViewController {

	protected Context mContext;
	protected View view;
	
	/**
	 * 一些管理层的数据与方法。
	 */
	public ViewControllerManager controllerManager;
	
	public ViewController(Context context) {
		this.mContext = context;
		// Runs inside the constructor, before subclass field initializers, so subclasses call
		// setContentView here.
		onCreate();
	}

	public void setContentView(int rid) {
		view = View.inflate(mContext, rid, null);
	}

	public View findViewById(int rid) {
		return view.findViewById(rid);
	}

	protected void onCreate() {

	}

	protected void onStart() {

	}

	protected void onStop() {

	}

	protected void onFinished() {

	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Handled = false;
		// Without a manager, Back is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && controllerManager != null)
		{
			controllerManager.dismissController();
			Handled = true;
		}
		return Handled;
	}

}
