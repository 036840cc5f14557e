package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's IWXAPI (the WeChat app can't be had here): the members the app
 * calls. Made by WXAPIFactory.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands a share to WeChat; true when it was sent. */
	boolean sendReq(SendMessageToWX.Req req);
}
