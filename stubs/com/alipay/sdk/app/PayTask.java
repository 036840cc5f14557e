package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Alipay SDK's PayTask, which can't be had. It answers unpaid: the user leaves
 * the cashier (resultStatus 6001). Only tests may set {@link #paid}: the payment then goes through,
 * Alipay's server notification for the order string's out_trade_no is posted to its notify_url
 * (the backend stand-in takes it as its service 0631), and the result is 9000.
 */
public class PayTask {
	/** Whether payments go through; set by tests only. */
	public static boolean paid;

	public PayTask(Activity activity) {
	}

	/** Pays the order string; blocks, so it is called off the main thread, and gives Alipay's result string. */
	public String pay(String orderInfo) {
		if (!paid || orderInfo == null) {
			return "resultStatus={6001};memo={操作已经取消。};result={}";
		}
		try {
			String body = "{\"code\":\"0631\",\"out_trade_no\":\"" + param(orderInfo, "out_trade_no")
					+ "\",\"trade_status\":\"TRADE_SUCCESS\"}";
			HttpURLConnection connection = (HttpURLConnection) new URL(param(orderInfo, "notify_url")).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(("inputStr=" + URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != 200) {
				return "resultStatus={4000};memo={系统繁忙，请稍后再试};result={}";
			}
		} catch (Exception e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static String param(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
