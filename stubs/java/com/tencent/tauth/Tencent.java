// Stand-in for the QQ SDK entry point: login() signs in at once, without QQ or a web page, with
// a token and openid issued by SignInServer.QQ; shareToQQ() is accepted only with an issued token.
package com.tencent.tauth;

import com.brirozo.stubs.SignInServer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private String accessToken = "";

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Signs in: sets this instance's session and calls listener.onComplete with
	 * {"access_token","openid","expires_in"}.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		String token = SignInServer.QQ.issue();
		String openid = SignInServer.newId();
		String expiresIn = "7776000";
		setAccessToken(token, expiresIn);
		setOpenId(openid);
		if (listener == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("access_token", token);
			json.put("openid", openid);
			json.put("expires_in", expiresIn);
		} catch (JSONException e) {
			// put only fails for non-finite numbers
		}
		listener.onComplete(json);
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token == null ? "" : token;
	}

	/** The open id names the user to QQ's servers; nothing here reads it. */
	public void setOpenId(String openId) {
	}

	/**
	 * Records a copy of params ("title", "summary", "targetUrl", "imageUrl", ...) in
	 * SignInServer.QQ.accepted and calls onComplete({"ret":0}) if the token set here was issued;
	 * otherwise onError(-1, "invalid token").
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (!SignInServer.QQ.isIssued(accessToken)) {
			if (listener != null) {
				listener.onError(new UiError(-1, "invalid token", null));
			}
			return;
		}
		SignInServer.QQ.accepted.add(params == null ? new Bundle() : new Bundle(params));
		if (listener != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("ret", 0);
			} catch (JSONException e) {
				// cannot happen for an int
			}
			listener.onComplete(json);
		}
	}
}
