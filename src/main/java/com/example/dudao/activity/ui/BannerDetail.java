/*
 * Opens the page a banner points to: the bundle's itemContent is loaded as a URL into a web view
 * under a fixed title, and back closes the screen.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;

/**
 * 轮播图详情: the page a Home tab banner links to (bundle {@code itemContent}), in a web view.
 */
public class BannerDetail extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_our_activity);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.k_banner_detail);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// Keeps link navigation inside the web view rather than passing links to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getBundleExtra("bundle").getString("itemContent"));
	}
}
