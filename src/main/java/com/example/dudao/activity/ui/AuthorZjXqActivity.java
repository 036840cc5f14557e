/*
 * Shows an author's profile: the bundle's name becomes the title, its rid picks the page loaded
 * into the web view, and any click on back closes the screen.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.http.Contants;

/**
 * 作家详情: the author's profile page, the static page DUDAO_ZJWB + author id + ".html".
 */
public class AuthorZjXqActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_our_activity);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(bundle.getString("name"));
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links open inside this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Contants.DUDAO_ZJWB + bundle.getString("rid") + ".html");
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
