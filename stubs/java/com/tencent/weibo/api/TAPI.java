// Stand-in for the Tencent Weibo SDK post API: add() posts a text, addPicUrl() a text with a
// picture's URL, to SignInServer.QQ_WEIBO, which accepts them only with a token it issued.
package com.tencent.weibo.api;

import com.brirozo.stubs.SignInServer;

import android.os.Bundle;

import com.tencent.weibo.oauthv2.OAuthV2;

public class TAPI {
	private final String oauthVersion;

	public TAPI(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	/** Returns {"ret":0,"msg":"ok"} when accepted, else {"ret":3,"msg":"invalid token"}. */
	public String add(OAuthV2 oauth, String format, String content, String clientip)
			throws Exception {
		return addPicUrl(oauth, format, content, clientip, null);
	}

	/** As add, recording the picture's URL with the text. */
	public String addPicUrl(OAuthV2 oauth, String format, String content, String clientip,
			String picUrl) throws Exception {
		if (oauth == null || !SignInServer.QQ_WEIBO.isIssued(oauth.getAccessToken())) {
			return "{\"ret\":3,\"msg\":\"invalid token\"}";
		}
		Bundle post = new Bundle();
		post.putString("content", content);
		post.putString("pic_url", picUrl);
		SignInServer.QQ_WEIBO.accepted.add(post);
		return "{\"ret\":0,\"msg\":\"ok\"}";
	}
}
