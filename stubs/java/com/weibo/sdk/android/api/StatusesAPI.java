// Stand-in for the Sina Weibo SDK statuses API: update() posts a text, uploadUrlText() a text
// with a picture's URL, to SignInServer.SINA, which accepts them only with a token it issued.
package com.weibo.sdk.android.api;

import com.brirozo.stubs.SignInServer;

import android.os.Bundle;

import org.json.JSONObject;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Calls listener.onComplete with {"id":..,"text":..} or onError("invalid token" / "empty content"). */
	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, null, listener);
	}

	/** As update, recording the picture's URL with the text. */
	public void uploadUrlText(String content, String url, String lat, String lon,
			RequestListener listener) {
		post(content, url, listener);
	}

	private void post(String content, String url, RequestListener listener) {
		String t = token == null ? null : token.getToken();
		if (!SignInServer.SINA.isIssued(t)) {
			if (listener != null) {
				listener.onError(new WeiboException("invalid token"));
			}
			return;
		}
		if (content == null || content.length() == 0) {
			if (listener != null) {
				listener.onError(new WeiboException("empty content"));
			}
			return;
		}
		int id;
		synchronized (SignInServer.SINA.accepted) {
			Bundle post = new Bundle();
			post.putString("status", content);
			post.putString("url", url);
			SignInServer.SINA.accepted.add(post);
			id = SignInServer.SINA.accepted.size();
		}
		if (listener != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("id", id);
				json.put("text", content);
			} catch (org.json.JSONException e) {
				// put only fails for non-finite numbers
			}
			listener.onComplete(json.toString());
		}
	}
}
