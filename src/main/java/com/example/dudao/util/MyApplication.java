/*
 * Keeps a single list of added activities so that exit can finish all of them. The first
 * addActivity registers one lifecycle callback on the Application, and it drops each destroyed
 * activity from the list. Later calls only add to the list and skip activities already in it.
 */
package com.example.dudao.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens opened so far, so that leaving the app can close them all.
 */
public class MyApplication {
	private static final MyApplication INSTANCE = new MyApplication();
	private final List<Activity> activities = new ArrayList<Activity>();
	private boolean watching;

	public static MyApplication getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		if (!watching) {
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override public void onActivityCreated(Activity a, Bundle b) {}
				@Override public void onActivityStarted(Activity a) {}
				@Override public void onActivityResumed(Activity a) {}
				@Override public void onActivityPaused(Activity a) {}
				@Override public void onActivityStopped(Activity a) {}
				@Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
				@Override public void onActivityDestroyed(Activity a) {
					activities.remove(a);
				}
			});
			watching = true;
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Finishes every screen added and forgets them. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// finish() destroys activities later, so the loop sees no removals; clearing here forgets
		// them at once.
		activities.clear();
	}
}
