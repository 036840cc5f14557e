package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (the WeChat app can't be had here): the members the app
 * calls. Made by WXAPIFactory.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands a share or a payment to WeChat; true when it was sent. */
	boolean sendReq(BaseReq req);

	/** Hands what WeChat sent back in an intent to the handler; false when the intent is not WeChat's. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
