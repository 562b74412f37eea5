package com.brirozo.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.KeyEvent;

import com.brirozo.R;
import com.brirozo.instance.UpdateBean;

public class Tool {

	/**
	 * Returns "" for null, so callers can concatenate or compare the result without a null check.
	 */
	public static String isNull(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	// 更新软件提示框设置
	public static void upDialog(final Context context, final String message,
			final String url) {
		// The dialog cannot be cancelled by touching outside or pressing back; only the two
		// buttons close it, and OK starts the download.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.check_update))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(context.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// 新版本安装apk
                                toDownLoad(context, url, true,Value.package_brirozo);
							}
						})
				.setNegativeButton(context.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		builder.create().show();
	}

	// 更新软件提示框设置
		public static void upDialogMust(final Activity context, final String message,
				final String url) {
			// Forced-update variant: the key listener swallows the first back press and there is
			// no cancel button, so OK is the only way out.
			DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
			      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
			      //处理按键事件 
			      if( keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0) )
			      { 
			      	// Returning true marks the back key as handled, so the dialog stays open.
			      	return true; 
			      }  
			      return false; 
			    }}; 
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.check_update))
					.setMessage(message)
					.setOnKeyListener(keylistener)
					.setCancelable(false)
					.setPositiveButton(context.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								// Finishes the activity first and then queues the download using
								// the same activity as the Context.
								public void onClick(DialogInterface dialog, int id) {
									// 退出软件		
									context.finish();
									// 新版本安装apk
	                                toDownLoad(context, url, true,Value.package_brirozo);
								}
							});
			builder.create().show();
		}
//读取本地存储
	public static String loadString(Context context, String key, String defValue) {
		// Reads from the app's default preferences file, returning defValue when the key is
		// absent.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString(key, defValue);
	}

	// 数据存储
	public static void saveString(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously and blocks until the value is stored.
		edit.commit();
	}

	// 获取是否是当天时间
	public static boolean isToday(long lasttime) {
		// Both times are read in the device's default time zone, so "today" means the same local
		// calendar date; the time of day is ignored.
		long currentTimeMillis = System.currentTimeMillis();
		Time time = new Time();
		Time time2 = new Time();
		time.set(currentTimeMillis);
		time2.set(lasttime);
		if (time2.year == time.year && time2.month == time.month
				&& time2.monthDay == time.monthDay) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns up only when the server version code is greater than the installed one; for example,
	 * installed 5 and server " 6 " (trimmed to 6) keep up, while server 5 gives null. Any
	 * exception, such as a null up, a missing package or a non-numeric code, also gives null.
	 */
	public static UpdateBean isUpdate(Context context, UpdateBean up) {
		try {

			int verCode = context.getPackageManager().getPackageInfo(
					Value.package_brirozo, 0).versionCode;
			String verName = context.getPackageManager().getPackageInfo(
					Value.package_brirozo, 0).versionName;
			int serverVerCode = Integer.parseInt(up.getVersion_code().trim());
			if (serverVerCode <= verCode) {
				up = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			up = null;
		}

		return up;
	}

	public static void toDownLoad(Context con, String url, boolean istz,
			String packageName) {
		if (url.startsWith("http://")) {
			// Build.VERSION.SDK is a string and is parsed here to compare with the Gingerbread
			// level, the level at which DownloadManager is used.
			int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
			Uri uri = Uri.parse(url);
			if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
				try {
					DownloadManager downloadManager = (DownloadManager) con
							.getSystemService(Context.DOWNLOAD_SERVICE);
					DownloadManager.Request request = new DownloadManager.Request(
							uri);
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
							| DownloadManager.Request.NETWORK_WIFI);
					request.setVisibleInDownloadsUi(false);
					// The file name is the text after the last '/'; for example, a path ending in
					// "files/app.apk" saves "app.apk" in the public Downloads folder.
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
							url.substring(url.lastIndexOf("/") + 1,
									url.length()));
					long id = downloadManager.enqueue(request);
					// Two preference entries map the download id plus "i" to the package and the
					// package back to that key, so either one can be looked up from the other
					// later; a failure while enqueueing is ignored.
					Tool.saveString(con, id + "i", packageName);
					Tool.saveString(con, packageName, id + "i");
				} catch (Exception e) {
				}
			} else {
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
				con.startActivity(downloadIntent);
			}
		}
	}

}
