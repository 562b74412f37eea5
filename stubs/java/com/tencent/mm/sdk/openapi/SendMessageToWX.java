// Stand-in for the WeChat SDK "send message" request: shares a message to a chat or the timeline.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
