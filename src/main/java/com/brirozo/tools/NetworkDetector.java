/*
 * Answers, for an Activity or a Service context, whether any network is active and available, and
 * reads the extra info of the mobile network. Each overload pair has the same body, differing only
 * in the context type.
 */
package com.brirozo.tools;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector
{
	public static boolean detect(Activity act)
	{
		boolean anState = false;
		Context context = act.getApplicationContext();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
		{
			return anState;
		}
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// Unlike NetLoad.NetworkDetector, the network type doesn't matter here: Wi-Fi and mobile
		// both give true if available.
		if (networkinfo == null || !networkinfo.isAvailable())
		{
			return anState;
		}
		anState = true;
		return anState;
	}

	public static boolean detect(Service service)
	{
		boolean anState = false;

		Context context = service.getApplicationContext();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
		{
			return anState;
		}
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable())
		{
			return anState;
		}
		anState = true;
		return anState;
	}

	/** Returns the extra info of the mobile network, or null on a device without one. */
	public static String getNet(Activity activity)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Asks for the mobile network regardless of which network is active; getNetworkInfo
		// returns null when the device has no mobile network type.
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobNetInfo == null)
		{
			return null;
		}
		return mobNetInfo.getExtraInfo();
	}

	public static String getNet(Service service)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) service
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobNetInfo == null)
		{
			return null;
		}
		// May still return null when the mobile network reports no extra info.
		return mobNetInfo.getExtraInfo();
	}
}
