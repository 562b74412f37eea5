/*
 * Fetches the text of a URL and hands it to a Handler, and compares a server version code with the
 * installed app. execute calls NetLoad.getrss on the calling thread, then sends the text in a
 * Bundle under "json" to myHandler, whose own thread handles it.
 */
package com.brirozo.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brirozo.instance.UpdateBean;

public class UpDate {
	private Activity context;
	private OnNewVersionListener onNewVersionListener = null;
	public UpDate(Activity context) {
		this.context=context;
	}
	public UpDate(Activity context, OnNewVersionListener onNewVersionListener) {
		this.context = context;
		this.onNewVersionListener = onNewVersionListener;
	}
	


	/**
	 * The Message carries only the "json" key, so the receiving handler reads its result with
	 * getData().getString("json").
	 */
	public void execute(String url, final SharedPreferencesHelper sp,final Handler myHandler){
		String jsonResponString = NetLoad.getrss(url);
		Message message = new Message();
		Bundle bundle =new Bundle();
		bundle.putString("json", jsonResponString);
		message.setData(bundle);
		myHandler.sendMessage(message);
		
	}
	
/**
 * Keeps up only if its trimmed version code is above the installed one; unlike Tool.isUpdate, an
 * exception leaves up as passed in rather than null.
 */
public UpdateBean isUpdate(Context context, UpdateBean up) {
		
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
		}

		return up;
	}
	/**
	 * Callback that receives an UpdateBean describing a new version.
	 */
	public interface OnNewVersionListener {
		public void onNewVersion(UpdateBean update);
	}

}
