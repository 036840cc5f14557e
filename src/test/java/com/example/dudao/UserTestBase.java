package com.example.dudao;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.dudao.http.User;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Base of the notes, travel and community tests: a user logged in, screens, rows, popups and toasts. */
public abstract class UserTestBase extends AppTestBase {

	/** Logs in as LoginActivity does after 9902: the user on the device, in BaseApplication and in the chat client. */
	protected static void logIn(String userId) {
		JSONObject row = Backend.start().store.find("users", "id", userId);
		User user = new User();
		user.setUserID(userId);
		user.setNickName(row.optString("nickName"));
		user.setImageurl(row.optString("imageurl"));
		user.setLineId(row.optString("lineId"));
		user.setMobile(row.optString("mobile"));
		new LoginDB(RuntimeEnvironment.getApplication()).saveUser(user);
		BaseApplication.setUserID(userId);
		BaseApplication.setNickName(user.getNickName());
		BaseApplication.setImageurl(user.getImageurl());
		BaseApplication.setLineId(user.getLineId());
		BaseApplication.setMobile(user.getMobile());
		EMClient.getInstance().login(userId, row.optString("userPwd"), new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static int rows(Activity screen, int id) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Row {@code i} of a list as its adapter draws it. */
	protected static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, (ViewGroup) list);
	}

	protected static View row(Activity screen, int id, int i) {
		return row((AdapterView<?>) screen.findViewById(id), i);
	}

	/** Taps a view and opens the screen it starts. */
	protected static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return next(from, screen);
	}

	/** Taps row {@code i} of a list and opens the screen it starts. */
	protected static <T extends Activity> T openRow(Activity from, int id, int i, Class<T> screen) {
		AdapterView<?> list = (AdapterView<?>) from.findViewById(id);
		list.performItemClick(row(list, i), i, i);
		return next(from, screen);
	}

	/** The newest popup window holding the view {@code id}. */
	protected static View popup(int id) {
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
	protected static String toastAfter(View view) {
		ShadowToast.reset();
		view.performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
