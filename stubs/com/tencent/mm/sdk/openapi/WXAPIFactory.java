package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory: its IWXAPI accepts every share, reports it sent and
 * keeps it in {@link #sent} (newest last), as WeChat would have it.
 */
public class WXAPIFactory {
	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				sent.add(req);
				String url = req.message.mediaObject instanceof WXWebpageObject
						? ((WXWebpageObject) req.message.mediaObject).webpageUrl : "";
				Log.i("WXAPI", "sent to WeChat (scene " + req.scene + "): " + req.message.title + " " + url);
				return true;
			}
		};
	}
}
