package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for ShareSDK's entry point (its SDK can't be had): WeChat is the one platform, and
 * its sign-in authorises the WeChat identity kept on this device (see {@link Platform}).
 */
public class ShareSDK {
	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return Wechat.NAME.equals(name) ? new Wechat(context) : null;
	}

	/** Event statistics: nothing is recorded. */
	public static void logDemoEvent(int event, Platform platform) {
	}
}
