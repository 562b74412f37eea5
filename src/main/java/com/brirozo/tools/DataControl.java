/*
 * Static helpers shared across the app that keep no state of their own: screen metrics, settings
 * read from and written to SharedPreferences, launcher shortcut creation, external-storage checks,
 * date formatting and arithmetic, channel-name mapping, and the article-list URL used by the
 * download service. Some methods write static fields of Value: init sets the picture path and
 * storage flags, and setChannelChoose rebuilds the chosen and remaining channel lists from a flag
 * string. Each setting lives in its own preferences file, usually named by the same string as its
 * key.
 */
package com.brirozo.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataControl {
	/**
	 * @param activity
	 * @return 获取屏幕的宽度
	 */
	public static int getScreenWidth(Activity activity) {
		// getMetrics reports the default display's current size, so the width follows the current
		// orientation.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels;
		return width;
	}

	/**
	 * @param values
	 * @return 求最小值
	 */
	public static int compareMin(Integer values[]) {
		int i = 0;
		try {
			// values[0] throws for an empty array, and the catch turns that into -1; a null array
			// is not caught. Example: {5, 3, 8} starts at 5, drops to 3 and returns 3.
			int min = values[0];
			for (i = 0; i <= values.length - 1; i++) {
				if (min >= values[i])
					min = values[i];
			}
			return min;
		} catch (ArrayIndexOutOfBoundsException e) {
			return -1;
		}
	}

	/**
	 * @param context
	 * @return 返回频道选择列表
	 */
	public static String channel_list(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				Value.Channel_Manage, Context.MODE_PRIVATE);
		// Value.Channel_starter is returned until a choice has been saved under
		// Value.Channel_Choose in the Value.Channel_Manage file.
		return sp.getString(Value.Channel_Choose, Value.Channel_starter);

	}

	/**
	 * @return 判断程序首次启动
	 */
	public static Boolean first_start(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Value.FirstStart,
				Context.MODE_PRIVATE);
		// Defaults to true, so it stays true until neither_first_start has committed false.
		return sp.getBoolean(Value.FirstStart, true);

	}

	/**
	 * 标记首次启动已过
	 * 
	 * @param context
	 */
	public static void neither_first_start(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Value.FirstStart,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(Value.FirstStart, false);
		editor.commit();

	}

	/**
	 * @param context
	 * @param key
	 * @return 读取布尔设置
	 */
	public static Boolean getText_Transliation(Context context, String key) {
		// The key names both the preferences file and the entry inside it; a setting that was
		// never written reads false.
		SharedPreferences sp = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	/**
	 * @param activity
	 * @param key
	 * @return 设置：全屏显示
	 */
	public static Boolean getBoolean_full(Activity activity, String key) {
		SharedPreferences sp = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	/**
	 * @param activity
	 * @param key
	 * @return 设置：图片模式
	 */
	public static Boolean getBoolean_pic(Activity activity, String key) {
		SharedPreferences sp = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	/**
	 * @param activity
	 * @return 根据网络状态判断是否加载图片
	 */
	public static Boolean chackNeedImg(Activity activity) {
		int Net = NetLoad.NetworkDetector(activity);
		boolean need_img = false;
		// Network state 1 always loads images, state 2 loads them unless the Value.Text_Only
		// picture setting is on, and any other state returns false.
		switch (Net) {
		case 1:
			need_img = true;
			break;
		case 2:
			if (getBoolean_pic(activity, Value.Text_Only)) {
				need_img = false;
			} else {
				need_img = true;
			}
			break;
		}
		return need_img;
	}

	/**
	 * @添加快捷方式
	 */
	public static void createShortCut(Activity act, int iconResId, int appnameResId) {
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要显示的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, act.getString(appnameResId));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(act.getApplicationContext(), iconResId);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 点击快捷图片，运行的程序主入口
		ComponentName comp = new ComponentName(act.getPackageName(), new StringBuilder(act.getPackageName()).append(".").append(act.getLocalClassName()).toString());
		Intent i = new Intent(Intent.ACTION_MAIN).setComponent(comp);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
		// 发送广播
		act.sendBroadcast(shortcutintent);
	}

	public static void init() {
		String state = Environment.MEDIA_MOUNTED;
		String sdurl = Value.sdurl;
		File skRoot = Environment.getExternalStorageDirectory();
		String path = skRoot.getPath();
		// Saving is turned off below 50 MB free; when storage is not mounted,
		// getLeftVolumeInSDCard returns 0, so it is always turned off.
		if (Environment.getExternalStorageState().equals(state)) {
			File file = new File(path + Value.PicUrl);
			file.mkdirs();
			Value.savepicUrl = "file://" + path + Value.PicUrl;
			Value.sd = true;
		}
		if (getLeftVolumeInSDCard() < 50) {
			Value.isSaveOpr = false;
		}
	}

	public static boolean isSDCardAvailable() {
		boolean sdcardAvailable = false;
		String state = Environment.MEDIA_MOUNTED;
		if (Environment.getExternalStorageState().equals(state)) {
			sdcardAvailable = true;
		}
		return sdcardAvailable;
	}

	public static int getLeftVolumeInSDCard() {
		int VolumeMB = 0;
		if (isSDCardAvailable()) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			File file = new File(sdcard);
			StatFs statFs = new StatFs(file.getPath());
			long BLOCKSIZE = statFs.getBlockSize();
			// Four blocks are held back. Example: block size 4096 with 1,000,004 free blocks gives
			// 1,000,000 × 4096 = 4,096,000,000 bytes, which becomes 3906 MB after the fraction is
			// dropped; fewer than 4 free blocks give a negative result.
			long BLOCKNUM = statFs.getAvailableBlocks() - 4;
			long availableSpare = BLOCKSIZE * BLOCKNUM;
			VolumeMB = (int) (availableSpare / 1024L / 1024L);
		}
		return VolumeMB;
	}

	public static boolean getSaveSDCard() {
		// Returns true only when storage is mounted and at least 5 MB are free.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& isSDCardAvailable() && getLeftVolumeInSDCard() >= 5)
			return true;
		return false;
	}

	public static void setChannelChoose(String channel_choose) {
		// The four Value lists are cleared first, so each call replaces the previous selection
		// completely.
		Value.channel_list.clear();
		Value.channel_name_list.clear();
		Value.channel_list_rest.clear();
		Value.channel_name_list_rest.clear();
		for (int i = 0; i < channel_choose.length(); i++) {
			// Character i decides channel i: "1" puts Channel_List[i] and its name into the chosen
			// lists, and any other character puts them into the rest. Example: "101" chooses
			// channels 0 and 2 and leaves channel 1; a string longer than Channel_List throws
			// ArrayIndexOutOfBoundsException.
			if (channel_choose.substring(i, i + 1).equals("1")) {
				Value.channel_list.add(Value.Channel_List[i]);
				Value.channel_name_list.add(Value.Channel_name_list[i]);
			} else {
				Value.channel_list_rest.add(Value.Channel_List[i]);
				Value.channel_name_list_rest.add(Value.Channel_name_list[i]);
			}
		}
	}

	public static int screenHeigh(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int screenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String chackDate(String date, long day) {
		String del_date = null;
		long that_day = 0;
		try {
			// Only the leading yyyy-MM-dd part is parsed, so any time of day in date is dropped
			// and the count starts from the start of that day; day 3 subtracts 259,200,000 ms. On
			// a ParseException the trace is printed and null is returned.
			that_day = DateFormat(date, "yyyy-MM-dd").getTime() - 24 * day * 60
					* 60 * 1000;
			del_date = FormatDate(new Date(that_day), "yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return del_date;
	}

	public static String getNowDate() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat date;
		String nowdate;
		// Uses the default time zone; this method and getNowTime each read the clock separately,
		// so around midnight their results can belong to different days.
		date = new SimpleDateFormat("yyyy-MM-dd");
		nowdate = date.format(cal.getTime());
		return nowdate;
	}

	public static String getNowTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat date;
		String nowtime;
		date = new SimpleDateFormat("HH:mm:ss");
		nowtime = date.format(cal.getTime());
		return nowtime;
	}

	public static Bitmap getLoacalBitmap(String url) {
		// try-with-resources closes the stream on every path; a missing file prints the trace and
		// returns null, and decodeStream also returns null for data it cannot decode.
		try (FileInputStream fis = new FileInputStream(url)) {
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @throws ParseException
	 * @设置日期格式
	 */
	public static Date DateFormat(String time, String form)
			throws ParseException {

		// Each call creates its own formatter, so no formatter is shared between threads; parse
		// reads from the start of the text, ignores trailing text, and throws ParseException only
		// when the start does not match form.
		SimpleDateFormat df = new SimpleDateFormat(form);
		Date date = df.parse(time);
		return date;
	}

	public static String FormatDate(Date date, String form)
			throws ParseException {

		SimpleDateFormat df = new SimpleDateFormat(form);
		String time = df.format(date);
		return time;
	}

	public static long chacktime(long date) {
		Calendar now = java.util.Calendar.getInstance();
		Date now_time = now.getTime();
		// Gives the milliseconds elapsed since the given epoch time; a time in the future gives a
		// negative value.
		long l = now_time.getTime() - date;
		return l;
	}

	public static String changeName(String channel) {
		String newName = channel;
		// Ids not matched here are returned unchanged; the Value.Channel_11_name case returns a
		// fixed string instead of an English word.
		if (channel.equals(Value.Channel_11_name)) {
			newName = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		} else if (channel.equals("DEPTHPOINT")) {
			newName = "News";
		} else if (channel.equals("NATION")) {
			newName = "Nation";
		} else if (channel.equals("WORLD")) {
			newName = "World";
		} else if (channel.equals("EDITORIAL")) {
			newName = "Editorial";
		} else if (channel.equals("FORUM")) {
			newName = "Forum";
		} else if (channel.equals("BUSINESSCHINA")) {
			newName = "Business";
		} else if (channel.equals("LIFE-ART")) {
			newName = "Life";
		} else if (channel.equals("SPORTS")) {
			newName = "Sports";
		}
		return newName;
	}

	public static String changeName_s(String channel) {
		String newName = channel;
		// Matches on Value constants instead of literal ids; any other name is returned as given.
		if (channel.equals(Value.Channel_11_name)) {
			newName = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		} else if (channel.equals(Value.Channel_0_name)) {
			newName = "News";
		} else if (channel.equals(Value.Channel_5_name)) {
			newName = "Life";
		} else if (channel.equals(Value.Channel_6_name)) {
			newName = "Business";
		}
		return newName;
	}

	/**
	 * @param channel
	 * @return 设置文章页是否加载图片
	 */
	public static Boolean need_Pic(int channel) {
		Boolean b;
		// With Content_version 0 only channels 4, 9, 10 and 11 load pictures; with version 1 or
		// any other version none do.
		switch (Value.Content_version) {
		case 0:
			switch (channel) {
			case 0:
				b = false;
				break;
			case 1:
				b = false;
				break;
			case 2:
				b = false;
				break;
			case 3:
				b = false;
				break;
			case 4:
				b = true;
				break;
			case 5:
				b = false;
				break;
			case 6:
				b = false;
				break;
			case 7:
				b = false;
				break;
			case 8:
				b = false;
				break;
			case 9:
				b = true;
				break;
			case 10:
				b = true;
				break;
			case 11:
				b = true;
				break;
			default:
				b = false;
				break;
			}
			break;
		case 1:
			switch (channel) {
			case 0:
				b = false;
				break;
			case 1:
				b = false;
				break;
			case 2:
				b = false;
				break;
			case 3:
				b = false;
				break;
			case 4:
				b = false;
				break;
			case 5:
				b = false;
				break;
			case 6:
				b = false;
				break;
			case 7:
				b = false;
				break;
			case 8:
				b = false;
				break;
			case 9:
				b = false;
				break;
			case 10:
				b = false;
				break;
			case 11:
				b = false;
				break;
			default:
				b = false;
				break;
			}
			break;
		default:
			b = false;
			break;
		}
		return b;
	}

	/**
	 * @return 判断SDK版本
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Build.VERSION.SDK is a string, so a non-numeric value yields 0.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;

	}

	public static String getPaperUrlByChannelId(String id, int limit) {
		// Example: id "X" and limit 20 give Value.url_head + "a=getArticleListByChannelId&type=" +
		// Value.device + "&id=X&limit=20".
		String url = Value.url_head + "a=" + "getArticleListByChannelId"
				+ "&type=" + Value.device + "&id=" + id + "&limit=" + limit;
		return url;
	}

	public static String getFormat(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The input is whole seconds since the epoch, scaled to milliseconds, so "90" becomes
		// 90,000 ms; a non-numeric string throws NumberFormatException.
		Date curDate = new java.util.Date(Long.valueOf(date) * 1000);
		String str = formatter.format(curDate);
		return str;
	}
}
