/*
 * Shows the "about us" page. It sets the title, configures the WebView, then posts a request with
 * code "0612" to Contants.URL_SHAOPU. A reply whose "flag" is "1" makes the WebView load a page
 * built from the reply's "content" value. The back image closes the screen.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutOurActivity extends BaseActivity implements View.OnClickListener{
	private WebView webView;
	private TextView title;
	protected String content;
	
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_our_activity);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		
		//获取到当前上下文对象
		context=AboutOurActivity.this;
		initView();
		getData();
	}

	private void initView() {
		title=(TextView) findViewById(R.id.tv_title);
		title.setText("关于我们");
		webView = (WebView) this.findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true); // 设置支持访问文件
		settings.setSupportZoom(true);// 设置可以缩放
		// Wide viewport is off while overview mode is on, so the page lays out at the device width
		// and starts fully zoomed out.
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);
		
	}
	 private void getData() {
			String data="";
			String url=Contants.URL_SHAOPU;
			Log.e("url=提交=",""+url);
			RequestParams requestParams=new RequestParams();
			data = ToolsUtil.getDataStrgAbout("0612");

			requestParams.put("inputStr", data);
			Log.e("requestParams==", ""+requestParams);
			
			HttpUtil.httpclient(url, requestParams , new HttpHandler() {
				@Override
				public void onSuccess(String json) {
					// A null reply and a JSONException are both reported to the user.
					if (json!=null) {
						// 返回数据
						try {
							// Either of these two exact replies is skipped with no toast, and the
							// WebView stays empty.
							if (!json.equals("{\"pfKey\" : \"4\"}")&&!json.equals("{\"sign\" : \"4\"}")) {// 判断返回的Json内容是否等于特定内容
								JSONObject obj = new JSONObject(json);
								// getString throws JSONException when "msg", "flag" or "content"
								// is missing, and that lands in the toast below.
								String msg = obj.getString("msg");
								String status1=obj.getString("flag");
								// Any flag other than "1" leaves the page blank and shows no
								// message.
								if (status1.equals("1")) {
									content= obj.getString("content");
									// The URL is the prefix plus the content value plus ".html";
									// for example, content "12" loads DUDAO_GYWM + "12.html".
									webView.loadUrl(Contants.DUDAO_GYWM+content+".html");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String json) {
					// A failed request is only logged. The user sees no toast and a blank page.
					Log.e("onFailure", "请求失败=============");
				}
			});
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	
}
