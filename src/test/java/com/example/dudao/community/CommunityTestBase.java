package com.example.dudao.community;

import android.app.Activity;
import android.view.View;

import com.example.dudao.R;
import com.example.dudao.UserTestBase;
import com.example.dudao.activity.ui.SocialtyActivity;

import org.robolectric.Robolectric;

/** Community tests: a user logged in and the community home. */
abstract class CommunityTestBase extends UserTestBase {

	/** The community home as the Home tab opens it (no extras), its lists loaded. */
	static SocialtyActivity home() {
		SocialtyActivity home = Robolectric.buildActivity(SocialtyActivity.class).setup().get();
		await(() -> rows(home, R.id.g_View) > 0 && rows(home, R.id.grid_view_sco) > 0);
		return home;
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Comes back to a screen (its onResume runs again). */
	static void back(Activity screen) {
		new android.app.Instrumentation().callActivityOnResume(screen);
	}
}
