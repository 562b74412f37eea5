/*
 * Static helper shared by the whole app. initAppInfo stores the current activity, the main thread
 * id, a main-thread Handler and the screen metrics, and the dialog, toast, preference and dp/px
 * methods then read that shared state. UI work is wrapped in a Runnable and passed to RunRunnable,
 * which runs it at once on the main thread or posts it to mainHandler from any other thread.
 * initAppInfo must run on the main thread before any method that reads CurrentActivity, density or
 * mainHandler.
 */
package com.calvevan.LKPullMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

//通用helper类
public class AppHelper
{
	/**
	 * Preferences file name used by both saveApplicationData and getApplicationData, so they read
	 * and write the same store.
	 */
	public static final String ApplicationName = "www.newsapp.example";
	public static int densityDPI;//屏幕的密度DPI
	public static Size winSizedp;//屏幕宽高的像素值再按density换算后的dp值
	public static Size winSizepx;//屏幕宽高,取自DisplayMetrics的像素值
	public static float density;//屏幕的密度系数
	/**
	 * 程序初始化
	 */
	public static void initAppInfo(Activity activity)
	{
		AppHelper.Resource = activity.getResources();
		CurrentActivity = activity;
		// RunRunnable compares against this id, so initAppInfo must be called from the main
		// thread.
		MainThreadID = Thread.currentThread().getId();
		AppHelper.mainHandler = new Handler();//在主线程中生成，否则会找不到loop
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		AppHelper.winSizepx = new Size(screenWidth, screenHeight);
		AppHelper.density = dm.density;
		AppHelper.densityDPI = dm.densityDpi;
		
		// density must be assigned before this line, because px2dip reads it; with density 2.0 a
		// width of 720 px becomes 360 dp.
		AppHelper.winSizedp = new Size(AppHelper.px2dip(screenWidth), AppHelper.px2dip(screenHeight));
	}
	/**
	 * 设置全屏 无标题
	 */
	public static void setFullScreen(Activity activity) {
		// Android requires window features to be requested before the activity's content view is
		// set, so call this early in onCreate.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * 设置隐藏标题栏
	 */
	public static void setHideTileBar(Activity activity)
	{
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Overload whose button only dismisses the dialog.
	 */
	public static void showDialog(final String message){
		
		AppHelper.showDialog(message,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 在主线程显示只有确定按钮的对话框。
	 * @param message 显示的内容
	 * @param click 确定按钮的事件
	 */
	public static void showDialog(final String message,final DialogInterface.OnClickListener click){
		Runnable nowRun = new Runnable()
		{
			@Override
			public void run()
			{
				// Needs CurrentActivity from initAppInfo as the dialog's context.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppHelper.CurrentActivity);
				alertDialog.setTitle("\ufffd\ufffd\u02be\ufffd\ufffd");
				alertDialog.setMessage(message);
				alertDialog.setPositiveButton(" \u0237  \ufffd\ufffd ",click);
				alertDialog.create().show();
			}
		};
		AppHelper.RunRunnable(nowRun);
	}
	
	public static void RunRunnable(Runnable nowRun)
	{
		// On the main thread the runnable completes before this returns; from another thread it is
		// only queued, so the UI may not have changed yet when the caller continues.
		if (AppHelper.MainThreadID == Thread.currentThread().getId()) nowRun.run();
		else mainHandler.post(nowRun);
	}
	
	public static void RunRunnable(Runnable nowRun, long delayMillis)
	{
		// Always posts, even on the main thread; the delay is in milliseconds.
		mainHandler.postDelayed(nowRun, delayMillis);
	}

	/**
	 * 在主线程显示带确定和取消按钮的对话框，点确定后执行event。
	 * @param message 显示的内容
	 * @param event 确定后执行的事件
	 */
	public static void showDialog2(final String message, final Runnable event){
		Runnable nowRun = new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppHelper.CurrentActivity);
				alertDialog.setTitle("\ufffd\ufffd\u02be\ufffd\ufffd");
				alertDialog.setMessage(message);
				alertDialog.setPositiveButton(" \u0237  \ufffd\ufffd ",new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog is dismissed before event runs, and event runs on the main
						// thread.
						event.run();
					}
				});
				
				// Cancel only dismisses, so event is not run.
				alertDialog.setNegativeButton(" \u0221  \ufffd\ufffd ",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				});
				alertDialog.create().show();
			}
		};
		AppHelper.RunRunnable(nowRun);
	}
	
	public static void showToast(final String msg)
	{
		Runnable nowRun = new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(AppHelper.CurrentActivity, msg , 3).show();
			}
		};
		AppHelper.RunRunnable(nowRun);
	}
	
 
	/** 
	*  根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	*/              
	public static int dip2px(float dpValue) {
		// Rounds to the nearest pixel, e.g. density 1.5 and 10 dp gives 15 px.
		return Math.round(AppHelper.density * dpValue);
	}         
	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */        
	public static int px2dip(float pxValue) {   
		// Needs density from initAppInfo; e.g. density 3.0 and 100 px gives 33.33, rounded to 33
		// dp.
		return Math.round(pxValue / AppHelper.density);
	}
	
	/**
	 * 保存数据到本地
	 * @param Name name名称
	 * @param Value 存放的值。
	 */
	public static void saveApplicationData(String Name, String Value)
	{
		SharedPreferences sharedPreferences = AppHelper.CurrentActivity.getSharedPreferences(AppHelper.ApplicationName, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// commit writes to storage on the calling thread before returning.
		editor.putString(Name, Value).commit();
	}
	
	/**
	 * 从本地获取保存的数据
	 * @param Name name名称
	 * @return 保存的数据。
	 */
	public static String getApplicationData(String Name)
	{
		SharedPreferences sharedPreferences = AppHelper.CurrentActivity.getSharedPreferences(AppHelper.ApplicationName, Context.MODE_PRIVATE);
		// A name never saved yields the default given here, not null.
		return sharedPreferences.getString(Name, "");
	}
	
	/**
	 * 获取本机号码
	 */
	public static String getPhoneNumble(){
		TelephonyManager mTelephonyMgr;      
		mTelephonyMgr = (TelephonyManager)AppHelper.CurrentActivity.getSystemService(Context.TELEPHONY_SERVICE); 
		String number = mTelephonyMgr.getLine1Number(); //手机号码，有的可以有，有的没有
		// The value is returned as the telephony service gave it and may be null.
		return number;
	}
	
	//加载提示框
	static ProgressDialog prosDialog = null;
	public static void showProgress(final String message) {
		Runnable nowRun = new Runnable() {
			@Override
			public void run() {
				// While a dialog exists, a further showProgress call changes nothing, so the first
				// message stays.
				if  (prosDialog == null)
				{
					prosDialog = new ProgressDialog(AppHelper.CurrentActivity);
					prosDialog.setMessage(message);
					prosDialog.setTitle("\ufffd\ufffd\u02be");
					prosDialog.show();
				}				
			}
		};
		AppHelper.RunRunnable(nowRun);
    }
	
	public static void stopProgress(){
		Runnable nowRun = new Runnable() {
			@Override
			public void run() {
				if  (prosDialog != null && prosDialog.isShowing())           
				prosDialog.dismiss();
				// Cleared even when the dialog was not showing, so the next showProgress builds a
				// new one.
				prosDialog = null;					
			}
		};
		AppHelper.RunRunnable(nowRun);
	}
	
	public static Resources Resource;
	/**
	 * Context for every dialog, toast and preference call in this class.
	 */
	public static Activity CurrentActivity;
	
	private static long MainThreadID;
	/**
	 * Created by initAppInfo on the main thread, so posted runnables run there.
	 */
	public static Handler mainHandler;
}
