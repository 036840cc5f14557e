package com.example.dudao.activity;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * 找回密码: phone, SMS code (9904) and a new password, which replaces the old one.
 */
public class ForgotPasswordActivity extends RegisterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		code = "9907";
		title.setText("找回密码");
	}

	/** The password is replaced; nothing to keep here. */
	@Override
	protected void done(JSONObject object) {
	}
}
