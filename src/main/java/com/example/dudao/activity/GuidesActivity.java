package com.example.dudao.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.example.dudao.R;

/**
 * The first-run guide. Entering the app from it marks the first run done, so the next start goes
 * straight to MainActivity.
 */
public class GuidesActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guides);
		findViewById(R.id.btn_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = getSharedPreferences("driving", MODE_PRIVATE).edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
