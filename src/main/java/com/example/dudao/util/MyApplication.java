package com.example.dudao.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens opened so far, so that leaving the app can close them all.
 */
public class MyApplication {
	private static final MyApplication INSTANCE = new MyApplication();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Finishes every screen added and forgets them. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
