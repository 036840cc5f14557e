package com.example.dudao.community;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.activity.ui.SocialtyActivity;
import com.example.dudao.util.BaseApplication;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Community tests: a user logged in as LoginActivity leaves it, the community home, rows, popups and toasts. */
abstract class CommunityTestBase extends AppTestBase {

	/** Logs in as LoginActivity does after 9902: the user's fields in BaseApplication. */
	void logIn(String userId) throws Exception {
		JSONObject user = backend.store.find("users", "id", userId);
		BaseApplication.setUserID(userId);
		BaseApplication.setNickName(user.getString("nickName"));
		BaseApplication.setImageurl(user.getString("imageurl"));
		BaseApplication.setMobile(user.getString("mobile"));
	}

	/** The community home as the Home tab opens it (no extras), its lists loaded. */
	static SocialtyActivity home() {
		SocialtyActivity home = Robolectric.buildActivity(SocialtyActivity.class).setup().get();
		await(() -> rows(home, com.example.dudao.R.id.g_View) > 0 && rows(home, com.example.dudao.R.id.grid_view_sco) > 0);
		return home;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int rows(Activity screen, int id) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Row {@code i} of a list as its adapter draws it. */
	static View row(Activity screen, int id, int i) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
		return list.getAdapter().getView(i, null, (android.view.ViewGroup) list);
	}

	/** Taps row {@code i} of a list and opens the screen it starts. */
	static <T extends Activity> T openRow(Activity from, int id, int i, Class<T> screen) {
		AdapterView<?> list = (AdapterView<?>) from.findViewById(id);
		list.performItemClick(row(from, id, i), i, i);
		return next(from, screen);
	}

	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return next(from, screen);
	}

	/** The newest popup window holding the view {@code id}. */
	static View popup(int id) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			if (windows.get(i).findViewById(id) != null) {
				return windows.get(i);
			}
		}
		fail("no popup with the view");
		return null;
	}

	/** Taps a view and waits for the toast it brings. */
	static String toastAfter(View view) {
		ShadowToast.reset();
		view.performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Comes back to a screen (its onResume runs again). */
	static void back(Activity screen) {
		new android.app.Instrumentation().callActivityOnResume(screen);
	}
}
