// Stand-in for the Tencent Weibo SDK post API: add() posts a text to SignInServer.QQ_WEIBO,
// which accepts it only with a token it issued.
package com.tencent.weibo.api;

import com.brirozo.stubs.SignInServer;

import com.tencent.weibo.oauthv2.OAuthV2;

public class TAPI {
	private final String oauthVersion;

	public TAPI(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	/** Returns {"ret":0,"msg":"ok"} when accepted, else {"ret":3,"msg":"invalid token"}. */
	public String add(OAuthV2 oauth, String format, String content, String clientip)
			throws Exception {
		if (oauth == null || !SignInServer.QQ_WEIBO.isIssued(oauth.getAccessToken())) {
			return "{\"ret\":3,\"msg\":\"invalid token\"}";
		}
		SignInServer.QQ_WEIBO.accepted.add(content);
		return "{\"ret\":0,\"msg\":\"ok\"}";
	}
}
