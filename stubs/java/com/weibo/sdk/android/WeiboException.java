// Stand-in for the Sina Weibo SDK exception: an error reported by the Weibo server.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
