package com.example.dudao.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.shop.ShopTestBase;

import org.robolectric.Robolectric;

/** The Me tab's tests: log in through the login screen, open screens as their openers do. */
abstract class MeTestBase extends ShopTestBase {

	static void logIn(String phone, String pwd) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((TextView) login.findViewById(R.id.et_login_name)).setText(phone);
		((TextView) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.rl_login_dl).performClick();
		await(login::isFinishing);
	}

	/** Taps a view and gives the screen it started. */
	static Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}
}
