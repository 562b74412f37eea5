/*
 * Static helpers that fetch text over HTTP, read update information from a server, classify the
 * active network, check running services and the top activity, and save or decode pictures. The
 * update checks go through getData, which joins the reply's lines without breaks or returns "" on
 * any failure, so callers test for "" before parsing. Update data arrives either as JSON holding
 * data.file_url or as tab-separated fields: version, download URL and optional text. Picture
 * saving hands off to HttpDownloader and maps its numeric result codes.
 */
package com.brirozo.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetLoad
{
	/** Reads "data.file_url" from the JSON returned by the given URL.
	 */
	public static String getUpUrl(String upUrl)
	{
		String updateurl = "";
		String upversion = getData(upUrl);
		// == compares references; it still catches failures because getData returns its own ""
		// literal, the same interned object, when nothing was read.
		if (upversion == "" || upversion.equals(null))
		{
		}
		else
		{
			try
			{
				JSONObject reply = new JSONObject(upversion);
				JSONObject data = reply.getJSONObject("data");
				// A reply such as {"data":{"file_url":"u"}} yields "u"; a missing key or non-JSON
				// text throws JSONException and leaves "".
				updateurl = data.getString("file_url");

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return updateurl;
	}

	/**
	 * Returns 0 for a null activity, no manager or no active network, 1 when the active network is
	 * Wi-Fi whether or not it is available, and 2 for any other available type.
	 */
	public static int NetworkDetector(Activity act)
	{
		int anState = 0;
		if (act != null)
		{
			Context context = act.getApplicationContext();
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null)
			{
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if (networkinfo == null)
				{
				}
				else
				{
					if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
					{// wifi
						anState = 1;
					}
					else if (networkinfo.isAvailable())
					{ // other available network
						anState = 2;
					}

				}
			}
		}
		return anState;
	}

	/**
	 * Same mapping as the Activity overload, but the service must not be null.
	 */
	public static int NetworkDetector(Service ser)
	{
		int anState = 0;

		Context context = ser.getApplicationContext();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null)
		{
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo == null)
			{
			}
			else
			{
				if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
				{// wifi
					anState = 1;
				}
				else if (networkinfo.isAvailable())
				{ // other available network
					anState = 2;
				}

			}
		}

		return anState;
	}

	public static String gettime(String date)
	{
		// Returns null whatever date is passed.
		String time = null;
		return time;
	}

	/** Returns the page content, "2" for a malformed URL or "0" on I/O errors.
	 * */
	public static String getrss(String address)
	{
		String result = "";
		try
		{
			URL rssurl = new URL(address);
			HttpURLConnection conn = (HttpURLConnection) rssurl
					.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// Lines are joined without separators.
			BufferedReader read = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = read.readLine()) != null)
				buffer.append(line);
			result = buffer.toString();
			is.close();
		}
		catch (java.net.MalformedURLException e)
		{
			result = "2";
		}
		catch (IOException e)
		{
			result = "0";
		}
		return result;
	}

	/** Returns the content of the URL, or "" on errors. */
	public static String getData(String address)
	{
		String result = "";
		try
		{
			URL url = new URL(address);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.connect();

			InputStream in = con.getInputStream();
			BufferedReader bd = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = bd.readLine()) != null)
			{
				result += line;
			}
			bd.close();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/** Checks whether the service with the given class name is running.
	 * */
	public static boolean isServiceRunning(Context mContext, String className)
	{
		boolean isRunning = false;
		// Only the first 30 running services reported by ActivityManager are checked, so a service
		// beyond that count reads as not running.
		List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningServices(30);
		if (!(serviceList.size() > 0))
		{
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++)
		{
			// className must be the fully qualified name that ComponentName.getClassName returns.
			if (serviceList.get(i).service.getClassName().equals(className) == true)
			{
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/** Checks whether MessageWebActivity is the top activity.
	 * */
	public static boolean isRunning(Context mcontext)
	{
		boolean isrunning = false;
		ActivityManager activityManager = (ActivityManager) mcontext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the first entry of getRunningTasks(1), the foreground task, and compares its top
		// activity with a fixed class name.
		ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(
				1).get(0);
		ComponentName topActivity = runningTaskInfo.topActivity;
		String name = topActivity.getClassName();
		String messageActivity = "com.brirozo.news.MessageWebActivity";
		if (!name.equals(messageActivity))
		{
			isrunning = false;
		}
		else
			isrunning = true;
		return isrunning;

	}

	/** Checks whether a newer version is available; returns "no" otherwise. */
	public static String isUpdate(Activity activity)
	{
		String info_update = "no";
		try
		{
			PackageManager p = activity.getPackageManager();
			int local_version = p.getPackageInfo(Value.package_brirozo, 0).versionCode;
			// The local versionName is compared as a float with the first tab-separated field of
			// the server reply, for example "2.1<tab>URL<tab>notes".
			String Localversion = activity.getPackageManager().getPackageInfo(
					Value.package_brirozo, 0).versionName;
			NetworkDetector.getNet(activity);
			String upversion = getData(Value.upUrl);
			if (upversion == "" || upversion.equals(null))
			{
			}
			else
			{
				String[] newversions = (upversion.split("\t"));
				String newsv = newversions[0].trim();
				// Versions compare as floats, so "1.10" parses to 1.1 and is not newer than "1.9".
				// Non-numeric text throws NumberFormatException, caught below as no update.
				float serverversions = Float.parseFloat(newsv);
				float localversions = Float.parseFloat(Localversion.trim());
				// An equal or older server version keeps "no".
				if (serverversions <= localversions)
				{
				}
				else
				{
					// A reply with a version but no second field throws
					// ArrayIndexOutOfBoundsException, caught below, so "no" is returned.
					final String upurl = newversions[1];
					URL url = new URL(upurl);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();

					// A message is produced only when the download URL answers HTTP 200; any other
					// status keeps "no".
					if (connection.getResponseCode() == 200)
					{
						info_update = "\ufffd\ufffd\ufffd\ufffd\ufffd\u00b0\u6c7e\ufffd\ufffd\ufffd\u01f7\ufffd\ufffd\ufffd\u00a3\ufffd";
						// The first message stays if the reply has no third field, since indexing
						// newversions[2] fails before the assignment.
						try
						{
							info_update = "\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\u00b0\u6c7e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0723\ufffd"
									+ newversions[2];
						}
						catch (ArrayIndexOutOfBoundsException e)
						{
						}
					}
				}

			}

		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		return info_update;
	}

	public static String getUpUrl()
	{
		String newurl = "";
		String upversion = getData(Value.upUrl);
		if (upversion == "" || upversion.equals(null))
		{
		}
		else
		{
			String[] newversions = (upversion.split("\t"));
			// A reply with no tab has no URL, and "" is returned.
			if (newversions.length > 1)
			{
				newurl = newversions[1];
			}
		}
		return newurl;

	}

	/** Saves the picture to the SD card if enabled and returns the local URL,
	 * or the network URL if it could not be saved.
	 * */
	public static String downLoadPic(String neturl)
	{
		// Starts as the network URL, which is returned unchanged when saving to the SD card is off
		// or the download fails.
		String url = neturl;
		if (DataControl.getSaveSDCard())
		{
			HttpDownloader down = new HttpDownloader();
			// The file name is the text from 7 characters past the start of Value.savepicName,
			// with slashes removed; if savepicName is absent, indexOf gives -1 and the name starts
			// at index 6.
			String name = neturl.substring(
					neturl.indexOf(Value.savepicName) + 7).replace("/", "");
			int result = down.downFile(neturl, Value.PicUrl, name);
			// downFile returns -1 once written and 1 when the file is already present, both
			// pointing at the local copy; 0 keeps the network URL.
			switch (result)
			{
			case -1:
				url = Value.savepicUrl + name;
				break;
			case 0:
				break;
			case 1:
				url = Value.savepicUrl + name;
				break;
			default:
				break;
			}

		}
		return url;
	}

	/** Loads the image at the URL into a Bitmap. */
	public static Bitmap tobitmap(String url)
	{
		// Stays null when the URL can't be read, when BitmapFactory can't decode the data, or when
		// decoding runs out of memory.
		Bitmap b = null;
		try
		{
			URL myUrl = new URL(url);
			InputStream in = myUrl.openStream();
			b = BitmapFactory.decodeStream(in);
			in.close();
		}
		catch (IOException e)
		{
		}
		catch (java.lang.OutOfMemoryError e)
		{
			System.out
					.println("=================================================");
			if (b != null)
			{
				b.recycle();
				System.out.println("-------------------------");
			}
		}
		return b;
	}

}
