/*
 * Shows a shop's static HTML page in a WebView: onCreateView reads the shopId argument, then
 * initView builds the page URL from Contants.DUDAO and loads it.
 */
package com.example.dudao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;

public class StoryFragment extends Fragment {

	private View layout;
	private boolean numberDecimal;
	private Context context;
	private String random;
	private String sign;
	private WebView webView;
	private Bundle fragmentArgs;
	private String shopId;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.activity_story_view, null);
		context = getActivity();
		// numberDecimal keeps its default false, since nothing in this class assigns it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		fragmentArgs = getArguments();
		// getArguments() is null if the fragment was created without arguments, so callers must
		// set a Bundle holding shopId before it is shown.
		shopId = fragmentArgs.getString("shopId");
		initView();
		return layout;
	}

	private void initView() {
		webView = (WebView) layout.findViewById(R.id.webview);

		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		// For shopId "12" this loads DUDAO + "/userfiles/static-html/homeShop/12.html"; an absent
		// key gives a null shopId and the text "null.html".
		webView.loadUrl(Contants.DUDAO+"/userfiles/static-html/homeShop/"+shopId+".html");
	}
}
