package cn.sharesdk.framework;

import android.content.SharedPreferences;

/** Stand-in for ShareSDK's store of a platform's signed-in user, kept in the device's preferences. */
public class PlatformDb {
	final SharedPreferences prefs;

	PlatformDb(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public String getUserId() {
		return prefs.getString("userId", null);
	}

	public String getUserName() {
		return prefs.getString("userName", null);
	}

	public String getUserIcon() {
		return prefs.getString("userIcon", null);
	}

	public String getUserGender() {
		return prefs.getString("userGender", null);
	}
}
