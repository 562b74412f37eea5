// Stand-in for the Sina Weibo SDK entry point: authorize() signs in at once, without a web page,
// with a token issued by SignInServer.SINA.
package com.weibo.sdk.android;

import com.brirozo.stubs.SignInServer;

import android.content.Context;
import android.os.Bundle;

public class Weibo {
	private static Weibo instance;

	private Weibo() {
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/** Calls listener.onComplete with "access_token" and "expires_in" (seconds). */
	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", SignInServer.SINA.issue());
		values.putString("expires_in", "86400");
		if (listener != null) {
			listener.onComplete(values);
		}
	}
}
