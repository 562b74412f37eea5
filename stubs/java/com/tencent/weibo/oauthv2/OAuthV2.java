// Stand-in for the Tencent Weibo SDK OAuth 2 session: the app's client id and redirect URI and,
// after sign-in, the access token and openid. Serializable so it can travel in an Intent.
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accessToken = "";
	private String openid = "";
	private String clientIP = "127.0.0.1";
	private String oauthVersion = "2.a";
	private String scope = "";

	public OAuthV2(String clientId, String clientSecret, String redirectUri) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getOauthVersion() {
		return oauthVersion;
	}

	public void setOauthVersion(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/** 0 when an access token is set (signed in), else 1. */
	public int getStatus() {
		return accessToken != null && accessToken.length() > 0 ? 0 : 1;
	}
}
