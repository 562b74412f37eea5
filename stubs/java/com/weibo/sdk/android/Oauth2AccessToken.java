// Stand-in for the Sina Weibo SDK access token: a token and the time it expires.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/** expiresIn is a number of seconds from now; an unparsable or non-positive value means no expiry. */
	public Oauth2AccessToken(String token, String expiresIn) {
		setToken(token);
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		if (seconds > 0) {
			expiresTime = System.currentTimeMillis() + seconds * 1000L;
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	/** Expiry in milliseconds since the epoch; 0 means none. */
	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
