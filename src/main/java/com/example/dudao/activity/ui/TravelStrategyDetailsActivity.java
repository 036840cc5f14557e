/*
 * Shows a station guide page in a WebView. onCreate reads the station id from the "bundle" extra
 * and makes a random value. If a network is connected, it calls http_dz, which signs the user id,
 * random value and station id and posts them. When the response has flag "1", the returned
 * stationContent is stored and http_wb loads the matching .html page with JavaScript and an
 * "Android" bridge. The back key walks the WebView history before leaving, and the share icon
 * opens a bottom dialog.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 攻略详情
 */
@SuppressLint("JavascriptInterface")
public class TravelStrategyDetailsActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Both header icons are routed to onClick.
	 */
	private ImageView iv_back, tv_wz_fenxiang;
	/**
	 * Stays null until http_wb runs, which is why onKeyDown checks for null: back can be pressed
	 * before the request succeeds.
	 */
	private WebView myWebView;
	Context context;
	Bundle bundle;
	Intent intent;
	/**
	 * This field is never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	/**
	 * random is created once in onCreate and reused for both the signature and the request.
	 * stationId stays empty when no bundle is passed. stationContent is set only by a successful
	 * response.
	 */
	String stationContent = "", random = "", sign = "",stationId = "";;
	/**
	 * Holds the latest share dialog so its row handlers can dismiss it; each call to
	 * show_share_PopupWindow replaces it.
	 */
	Dialog dialog1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_s_d_activity);
		context = this;
		intent = getIntent();
		// This must run before http_dz, which signs with random and sends the same value alongside
		// the signature.
		random = RandomActivity.createRandom(numberDecimal, 32);
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			stationId = bundle.getString("id");
		}
		tv_wz_fenxiang = (ImageView) findViewById(R.id.tv_wz_fenxiang);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_wz_fenxiang.setOnClickListener(this);
		// The request is sent only when online; otherwise a toast is shown and the page stays
		// empty.
		if (isNetworkAvailable(this)) {
			http_dz();
		} else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 请求景点内容标识，成功后加载对应网页
	 */
	private void http_dz() {
		// The signature covers user id, random value and station id; the same random goes into
		// inputStr so both are built from one value.
		sign = RSAUtils.getSignw(BaseApplication.getUserID(), random, stationId);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The request payload is built from the code, the signature and the random value, and is
		// posted as the single field inputStr.
		String inputStr = ToolsUtil.getDataStrSearchzd("0308", sign, random);
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String responseBody) {
				JSONObject json;
				try {
					if (responseBody != null) {
						Log.e("0308=", "0308=" + responseBody);
						// A body exactly equal to either fixed string is ignored with no message.
						// Any other body goes to JSON parsing.
						if (responseBody.equals("{\"pfKey\" : \"4\"}")
								|| responseBody.equals("{\"sign\" : \"4\"}")) {
						} else {
							json = new JSONObject(responseBody);
							String msg = json.getString("msg");
							String flag = json.getString("flag");
							// Only flag "1" loads the page; other flags leave the view blank. A
							// missing "msg" or "flag" key throws JSONException, which is only
							// printed.
							if (flag.equals("1")) {
								stationContent = json
										.getString("stationContent");
								// Called from the success callback, so the WebView is set up only
								// once stationContent is known.
								http_wb();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 加载景点网页
	 */
	private void http_wb() {
		myWebView = (WebView) findViewById(R.id.webView_gl);
		// For example, a stationContent of "abc" loads DUDAO_ZJWBS + "abc.html".
		myWebView.loadUrl(Contants.DUDAO_ZJWBS + stationContent + ".html");
		Log.e("gls=", "gls=" + Contants.DUDAO_ZJWBS + stationContent + ".html");
		myWebView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = myWebView.getSettings();
		// JavaScript must be on for the page to call the methods exposed under the name "Android".
		webSettings.setJavaScriptEnabled(true);
		myWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
		myWebView.setSaveEnabled(true);
		// This client takes the place of the plain one set just above. With a client set, links
		// open inside this WebView, and each page start is logged.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("u==", "u=" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				int height = (int) (myWebView.getContentHeight() * myWebView
						.getScale());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
			@Override
			public void onLoadResource(WebView view, String url) {

			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history. Only when there is none, or no page was ever
		// loaded, does default handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (myWebView != null && myWebView.canGoBack()) {
				myWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 自定义分享界面
	 * @param mContext
	 */
	public void show_share_PopupWindow(Context mContext) {
		// The dialog uses the updateDialog style and the popupwindow_share layout, which has four
		// clickable rows.
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_share, null);
		RelativeLayout linearLayout01 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout04);
		// All four rows behave the same: they dismiss the dialog when online, or show a toast and
		// keep it open.
		linearLayout01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
					dialog1.dismiss();
				}else{
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		linearLayout02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		linearLayout03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
					dialog1.dismiss();
				} else{
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});

		linearLayout04.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelStrategyDetailsActivity.this)) {
					dialog1.dismiss();
				} else{
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
		dialog1.setContentView(contentView);
		// Tapping outside the dialog cancels it.
		dialog1.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog1.getWindow();
		// The dialog is pinned to the bottom and stretched to the full width of the default
		// display.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = d.getWidth();
		dialogWindow.setAttributes(p);
		dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
				}
				// Returning false leaves back-key handling to the dialog, so back still cancels
				// it.
				return false;
			}
		});
		dialog1.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			TravelStrategyDetailsActivity.this.finish();
			break;
		case R.id.tv_wz_fenxiang:
			show_share_PopupWindow(this);
			break;
		default:
			break;
		}

	}

	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	class JavaScriptInterface {
		public void getContentWidth(String value) {
			if (value != null) {
				webviewContentWidth = Integer.parseInt(value);
			}
		}
	}

	private static int webviewContentWidth = 0;

	/**
	 * 判断网络
	 * @param activity
	 * @return
	 */
	public boolean isNetworkAvailable(Activity activity) {
		// The application context is used to fetch the connectivity service.
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			// Returns true as soon as any network reports CONNECTED. It returns false when the
			// manager is missing, the list is null or empty, or nothing is connected.
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
