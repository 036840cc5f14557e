package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage: what a share shows in WeChat.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** What a message carries (a web page...). */
	public interface IMediaObject {
	}
}
