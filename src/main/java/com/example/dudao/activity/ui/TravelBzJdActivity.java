/*
 * Shows one help answer in a WebView, built from the "id" in the "bundle" extra; the back icon
 * closes the screen.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.http.Contants;

/**
 * 帮助解答：the answer page of one help question (bundle "id"), Contants.DUDAO_ZJWBW + id + ".html".
 */
public class TravelBzJdActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_travelbzjd);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		String id = getIntent().getBundleExtra("bundle").getString("id");
		WebView webView = (WebView) findViewById(R.id.webView_jd);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		// An id of "12" loads Contants.DUDAO_ZJWBW + "12.html".
		webView.loadUrl(Contants.DUDAO_ZJWBW + id + ".html");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
