// Stand-in for the WeChat SDK media message: the shared content and its title, description and
// thumbnail.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public interface IMediaObject {
	}
}
