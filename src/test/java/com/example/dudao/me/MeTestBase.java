package com.example.dudao.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's tests: log in through the login screen, open screens as their openers do. */
abstract class MeTestBase extends AppTestBase {

	static void logIn(String phone, String pwd) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((TextView) login.findViewById(R.id.et_login_name)).setText(phone);
		((TextView) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.rl_login_dl).performClick();
		await(login::isFinishing);
	}

	static <T extends Activity> T open(Class<T> screen, Bundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Taps a view and waits for the toast that answers it. */
	static String tapForToast(Activity screen, int id) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
