package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory: its IWXAPI accepts every share, reports it sent and
 * keeps it in {@link #sent} (newest last), as WeChat would have it. Payments (PayReq) answer
 * unpaid: nothing is charged and nothing comes back. Only tests may set {@link #paid}: WeChat's
 * server then tells the shop's server (dudao.url; the backend stand-in's service 0631) that the
 * prepay order was paid.
 */
public class WXAPIFactory {
	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();
	/** Whether payments go through; set by tests only. */
	public static boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq pay) {
				if (pay instanceof PayReq) {
					if (paid) {
						notifyPaid(((PayReq) pay).prepayId);
					}
					return true;
				}
				SendMessageToWX.Req req = (SendMessageToWX.Req) pay;
				sent.add(req);
				String url = req.message.mediaObject instanceof WXWebpageObject
						? ((WXWebpageObject) req.message.mediaObject).webpageUrl : "";
				Log.i("WXAPI", "sent to WeChat (scene " + req.scene + "): " + req.message.title + " " + url);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}

	private static void notifyPaid(final String prepayId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String notice = "{\"code\":\"0631\",\"out_trade_no\":\"" + prepayId + "\",\"trade_status\":\"TRADE_SUCCESS\"}";
					HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("dudao.url")
							+ "/langduzhe/app/bookshop/mainservice").openConnection();
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(("inputStr=" + URLEncoder.encode(notice, "UTF-8")).getBytes("UTF-8"));
					out.close();
					connection.getResponseCode();
				} catch (Exception e) {
					Log.e("WXAPI", "payment notice not sent", e);
				}
			}
		}).start();
	}
}
