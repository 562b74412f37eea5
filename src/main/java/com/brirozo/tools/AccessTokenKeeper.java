/*
 * Stores and restores sign-in credentials for three services, each in its own SharedPreferences
 * file. The keep methods copy fields from a token object into the file, the clear methods wipe the
 * whole file, and the read methods build a fresh object filled from the file. A read that follows
 * no keep, or that follows a clear, returns an object holding only the defaults written in that
 * read method. Every write uses commit, so it has finished before the method returns.
 */
package com.brirozo.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.brirozo.instance.QQToken;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {
	/**
	 * Each service has its own file, so the repeated key names "token" and "openid" never collide
	 * between services.
	 */
	private static final String PREFERENCES_NAME_SINA = "com_weibo";
	private static final String PREFERENCES_NAME_QQ = "com_qq";
	private static final String PREFERENCES_NAME_QQ_WEIBO = "com_qq_weibo";

	public static void keepAccessToken_sina(Context context,
			Oauth2AccessToken token) {
		// MODE_MULTI_PROCESS makes the platform reload the file from disk on this call, so values
		// written by another process of the app are seen.
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_SINA, Context.MODE_MULTI_PROCESS);
		Editor editor = pref.edit();
		editor.putString("token", token.getToken());
		editor.putLong("expiresTime", token.getExpiresTime());
		// commit writes synchronously on the calling thread and returns only after the write.
		editor.commit();
	}

	public static void clear_sina(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_SINA, Context.MODE_MULTI_PROCESS);
		Editor editor = pref.edit();
		// clear removes every key in this file, including expiresTime, not just the token.
		editor.clear();
		editor.commit();
	}

	public static Oauth2AccessToken readAccessToken_sina(Context context) {
		// When nothing has been stored, the returned token has an expiry time of 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_SINA, Context.MODE_MULTI_PROCESS);
		token.setToken(pref.getString("token", ""));
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}

	public static void keepAccessToken_qq(Context context, QQToken qqtoken) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_QQ, Context.MODE_MULTI_PROCESS);
		Editor editor = pref.edit();
		editor.putString("token", qqtoken.getToken());
		// openid uses the same key name as in the _qq_weibo file, but that file is separate.
		editor.putString("openid", qqtoken.getopenId());
		editor.commit();
	}

	public static void clear_qq(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_QQ, Context.MODE_MULTI_PROCESS);
		Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	public static QQToken readAccessToken_qq(Context context) {
		QQToken token = new QQToken();
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_QQ, Context.MODE_MULTI_PROCESS);
		token.setToken(pref.getString("token", ""));
		token.setopenId(pref.getString("openid", ""));
		return token;
	}

	public static void keepAccessToken_qq_weibo(Context context, OAuthV2 oauth) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_QQ_WEIBO, Context.MODE_MULTI_PROCESS);
		Editor editor = pref.edit();
		editor.putString("token", oauth.getAccessToken());
		editor.putString("openid", oauth.getOpenid());
		editor.putString("clientIP", oauth.getClientIP());
		editor.putString("OauthVersion", oauth.getOauthVersion());
		editor.putString("Scope", oauth.getScope());
		editor.commit();
	}

	public static void clear_qq_weibo(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_QQ_WEIBO, Context.MODE_MULTI_PROCESS);
		Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	public static OAuthV2 readAccessToken_qq_weibo(Context context) {
		OAuthV2 oAuth = new OAuthV2("YOUR_QQ_APP_KEY",
				"YOUR_QQ_APP_SECRET", Value.brirozo);
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_QQ_WEIBO, Context.MODE_MULTI_PROCESS);
		oAuth.setAccessToken(pref.getString("token", ""));
		oAuth.setOpenid(pref.getString("openid", ""));
		oAuth.setClientIP(pref.getString("clientIP", "127.0.0.1"));
		oAuth.setOauthVersion(pref.getString("OauthVersion", ""));
		oAuth.setScope(pref.getString("Scope", ""));
		return oAuth;
	}

}
