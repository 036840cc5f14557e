package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for a ShareSDK platform. The device's own account of the platform is a local identity
 * kept in its preferences (made on the first sign-in, the same ever after); {@link #showUser}
 * authorises it and reports it to the listener from another thread, as the SDK does.
 */
public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
		this.db = new PlatformDb(context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE));
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Whether the device's account is authorised. */
	public boolean isValid() {
		return db.prefs.getBoolean("authorised", false);
	}

	/** Drops the authorisation; the device's account stays. */
	public void removeAccount() {
		db.prefs.edit().putBoolean("authorised", false).commit();
	}

	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		if (db.getUserId() == null) {
			db.prefs.edit().putString("userId", "o" + UUID.randomUUID().toString().replace("-", ""))
					.putString("userName", "微信用户").putString("userIcon", "").putString("userGender", "").commit();
		}
		db.prefs.edit().putBoolean("authorised", true).commit();
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("openid", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("headimgurl", db.getUserIcon());
		new Thread() {
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}.start();
	}
}
