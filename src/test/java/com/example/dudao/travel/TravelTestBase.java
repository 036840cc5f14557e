package com.example.dudao.travel;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.ui.TravelXLActivity;
import com.example.dudao.util.BaseApplication;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Travel tests: a walker logged in as LoginActivity leaves it, the walking screen, popups and rows. */
abstract class TravelTestBase extends AppTestBase {

	/** Logs in as LoginActivity does after 9902: the user's fields in BaseApplication. */
	void logIn(String userId) throws Exception {
		JSONObject user = backend.store.find("users", "id", userId);
		BaseApplication.setUserID(userId);
		BaseApplication.setNickName(user.getString("nickName"));
		BaseApplication.setImageurl(user.getString("imageurl"));
		BaseApplication.setLineId(user.getString("lineId"));
		BaseApplication.setMobile(user.getString("mobile"));
	}

	/** The walking screen as the Home tab opens it for a user with a line: no extras. */
	static TravelXLActivity walk() {
		TravelXLActivity screen = Robolectric.buildActivity(TravelXLActivity.class).setup().get();
		await(() -> text(screen, R.id.tv_xz).length() > 0);
		return screen;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Row {@code i} of a list as its adapter draws it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static int rows(Activity screen, int id) {
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) screen.findViewById(id);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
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
}
