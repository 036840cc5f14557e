/*
 * Shows the signed-in user's avatar, nickname and intro, and a menu of rows that open other
 * screens. The view is inflated once and cached; onResume then asks the server for the profile
 * whenever a network is available, and getMineInfo fills the views from the reply. getMineInfo
 * signs the current user ID with the random value held in a field, which is created in
 * onCreateView and replaced in onActivityResult. onClick sends a user with an empty ID to
 * LoginActivity with request code 0. When any screen started with code 0 closes, onActivityResult
 * switches between the signed-out and signed-in layouts and fetches the profile again.
 */
package com.example.dudao.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.activity.ui.AboutOurActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.MyCartActivity;
import com.example.dudao.activity.ui.MyCollectActivity;
import com.example.dudao.activity.ui.MyOrderActivity;
import com.example.dudao.activity.ui.MyPublishActivity;
import com.example.dudao.activity.ui.MyWalletActivity;
import com.example.dudao.activity.ui.SetActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MineFragment extends Fragment implements View.OnClickListener{
	/**
	 * Set from getActivity() in onCreateView, and used for toasts and intents after that.
	 */
	Context context;
	private ImageView imgBack;
	private TextView title;
	/**
	 * Two avatar views: onActivityResult shows imgAvator when signed in and imgAvators when signed
	 * out, never both.
	 */
	private CircleImageView imgAvator,imgAvators;
	protected TextView nickName;
	private TextView  tvIntro;
	protected String  nickname;
	protected String  userImage;
	protected String  profile;
	private RelativeLayout  layoutVip;

	
	private String userId;
	private String sign ;
	private String random;
	/**
	 * Never assigned in this class, so false is always passed to RandomActivity.createRandom.
	 */
	private boolean numberDecimal;
	/**
	 * Shared by every branch of onClick and overwritten on each click.
	 */
	private Intent intent;
	/**
	 * Holds the root view across calls so that onCreateView inflates it only once.
	 */
	private Dialog pb;
	
	private View layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached view skips initView and the random draw, so click listeners are not
		// registered twice and the first random value stays in use.
		if (layout != null) {
			return layout;
		} else {
			layout = inflater.inflate(R.layout.fragment_mine, container, false);
			context = getActivity();
			
			userId = BaseApplication.getUserID();
			
			// This random value, made with length argument 32, is reused by each getMineInfo call
			// until onActivityResult replaces it.
			random = RandomActivity.createRandom(numberDecimal, 32);
			
			initView();
			return layout;
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// The check runs on every resume, so coming back from any opened screen refreshes the
		// profile, including screens started with plain startActivity.
		if(BaseApplication.isNetworkAvailable(context)){
			
			getMineInfo();

		}else{
			
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Finds the views, hides the back arrow, titles the bar, and makes this fragment the click
	 * listener for each menu row.
	 */
	private void initView() {
		
		imgBack = (ImageView)layout.findViewById(R.id.img_back);
		
		title = (TextView)layout.findViewById(R.id.topbar_title);

		imgBack.setVisibility(View.GONE);
		
		title.setText("个人");
		
		layout.findViewById(R.id.layout_set).setOnClickListener(this);
		layout.findViewById(R.id.layout_person).setOnClickListener(this);
		imgAvator = (CircleImageView) layout.findViewById(R.id.my_avator);
		imgAvators = (CircleImageView) layout.findViewById(R.id.my_avators);
		nickName   = (TextView) layout.findViewById(R.id.nick_name);
		tvIntro    = (TextView) layout.findViewById(R.id.tv_intro);
		layoutVip  = (RelativeLayout) layout.findViewById(R.id.layout_vip);
		layout.findViewById(R.id.layout_order).setOnClickListener(this);
		layout.findViewById(R.id.layout_dfk).setOnClickListener(this);
		layout.findViewById(R.id.layout_dsh).setOnClickListener(this);
		layout.findViewById(R.id.layout_sh).setOnClickListener(this);
		layout.findViewById(R.id.layout_car).setOnClickListener(this);
		layout.findViewById(R.id.layout_collect).setOnClickListener(this);
		layout.findViewById(R.id.layout_wallet).setOnClickListener(this);
		layout.findViewById(R.id.layout_message).setOnClickListener(this);
		layout.findViewById(R.id.layout_publish).setOnClickListener(this);
		layout.findViewById(R.id.layout_about).setOnClickListener(this);
		// An empty user ID is how this class tells that nobody is signed in, so the placeholders
		// appear before any server reply.
		if (BaseApplication.getUserID().equals("")) {
			
			nickName.setText("未登录");
			
			tvIntro.setText("暂无简介");
			
			
		}
		
	}

	/**
	 * Builds one signed request and posts it. The reply handler writes into the views, so it
	 * relies on initView having run first.
	 */
	private  void getMineInfo(){
			
		// The sign is computed again from the current user ID and the stored random, so a login
		// that has just happened is included.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		
		final String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
	
		final RequestParams requestParams = new RequestParams();
		
		// The code string is passed as given, together with sign and random, and the whole payload
		// goes under the single parameter "inputStr".
		final String data = ToolsUtil.getDataStrgMyInfo("0601", sign, random);
		
		requestParams.put("inputStr", data);
		
		Log.e("requestParams==", "" + requestParams);
		
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			
			@Override
			public void onSuccess(String content) {
				try {
				if (content != null) {
					
					Log.e("0302=","0302=" + content);
			
			
					// These are exact string comparisons, so a reply that differs only in spacing
					// falls through to JSON parsing. A match returns without touching the views.
					if (content.equals("{\"pfKey\" : \"4\"}") 
							|| content.equals("{\"sign\" : \"4\"}")) {
						return;
					}  
					
					JSONObject beautyJson = new JSONObject(content);
					
				    // getString throws JSONException when a key is missing, so a reply without
				    // "msg" or "flag" ends in the catch block below and the views are left
				    // unchanged.
				    String msg = beautyJson.getString("msg");
				    
					String requestCode = beautyJson.getString("flag");
					
				// Any flag other than "1", for example "0", leaves the previous profile on screen.
				if(!requestCode.equals("1")){
					
						return;
					}
					userImage = beautyJson.getString("userImage");
					
					nickname = beautyJson.getString("nickName");
					
					profile = beautyJson.getString("profile");
					
					// The user ID is checked again when the reply arrives, so a sign-out that
					// happened while the request was in flight still shows the placeholders and
					// hides the VIP row.
					if (BaseApplication.getUserID().equals("")) {
						
						nickName.setText("未登录");
						
						tvIntro.setText("暂无简介");
						
						layoutVip.setVisibility(View.GONE);
						
					}else{
						// The first character of userImage is dropped before it is appended to
						// Contants.DUDAO, e.g. "/a/b.png" becomes "a/b.png". An empty userImage
						// loads no avatar.
						if (userImage.length() > 0) {
							ImageLoader.getInstance().displayImage(Contants.DUDAO + userImage.substring(1,userImage.length()), imgAvator);
						}
						
					    nickName.setText(nickname);
						
						tvIntro.setText(profile);
					    
					    layoutVip.setVisibility(View.VISIBLE);
					}
				} else {
					
						// Reached only when the content is null; only a short toast is shown.
						Toast.makeText(getActivity(), "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
				} catch (JSONException e) {
					// Parse errors are only logged, and the views keep what they showed before.
					e.printStackTrace();
				} 			
			
				
			}
			
			@Override
			public void onFailure(String failMsg) {
				
				// A failed request is only logged. No message reaches the user.
				Log.e("onFailure", "请求失败=============");
				
				
	
			}

			
		});
	}
	

	/**
	 * Each branch except About checks the network and then the user ID. With an empty ID it opens
	 * LoginActivity with request code 0 and returns early, so the target screen is never opened.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_set://设置
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					// Request code 0 is the only code that onActivityResult handles, so closing
					// the login screen refreshes this fragment.
					startActivityForResult(intent, 0);
					return;
				}
				
				intent  = new Intent(context, SetActivity.class);
				
				startActivityForResult(intent, 0);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.layout_person:// 修改资料
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					return;
					
				}
				
				// This row and the settings row both open SetActivity.
				intent  = new Intent(context, SetActivity.class);
				
				startActivityForResult(intent, 0);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.layout_order://跳转全部订单
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					return;
				}

				intent = new Intent(context, MyOrderActivity.class);

				// Started without a result code, so closing the order list does not reach
				// onActivityResult. Only onResume refreshes the profile.
				startActivity(intent);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
		
			break;
		case R.id.layout_dfk://跳转未付款订单
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					return;
				}

				// Each order-filter row puts an int "mode" (1, 2 or 3) in a Bundle stored under
				// "bundle". The activity is started through the context, so no result comes back
				// to this fragment.
				Intent i = new Intent(context, MyOrderActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("mode", 1);
				i.putExtra("bundle", bundle1);
				context.startActivity(i);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
		
			break;
		case R.id.layout_dsh://跳转待收货订单
			
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					return;
				}

				Intent i = new Intent(context, MyOrderActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("mode", 2);
				i.putExtra("bundle", bundle1);
				context.startActivity(i);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
		
			break;
		case R.id.layout_sh://跳转已收货订单
			
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					return;
					
				}

				Intent i = new Intent(context, MyOrderActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("mode", 3);
				i.putExtra("bundle", bundle1);
				context.startActivity(i);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
		
			break;
		case R.id.layout_car://我的购物车
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					return;
					
				}
				
				intent = new Intent(context, MyCartActivity.class);
				
				startActivityForResult(intent, 0);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.layout_collect://我的收藏
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					return;
					
				}
				
				intent = new Intent(context, MyCollectActivity.class);
				
				startActivityForResult(intent, 0);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.layout_wallet://我的钱包
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					
					return;
					
				}
				
				intent = new Intent(context, MyWalletActivity.class);
				
				startActivityForResult(intent, 0);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.layout_message://消息中心
	
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					
					return;
					
				}
				intent = new Intent(context, MessagesCenterActivity.class);
				
				startActivityForResult(intent, 0);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case R.id.layout_publish://我的发布
			
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				if (BaseApplication.getUserID().equals("")) {
					
					intent  = new Intent(context, LoginActivity.class);
					
					startActivityForResult(intent, 0);
					return;
					
				}
				
				intent = new Intent(context, MyPublishActivity.class);
				
				startActivity(intent);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.layout_about://关于我们
			
			// About needs a network but no login.
			if(CheckNetwork.isNetworkAvailable(getActivity())){
				
				
				intent = new Intent(context, AboutOurActivity.class);
				
				startActivityForResult(intent, 0);
				
			}else{
				
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			
			break;		
		default:
			
			break;
		}

	}
	/*	登录和修改资料后，返回要更新头像和同步个人资料*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// resultCode is not checked, so a canceled screen triggers the same refresh as one
			// that finished normally.
			super.onActivityResult(requestCode, resultCode, data);

			// Every startActivityForResult in onClick uses code 0, so each of those screens ends
			// up here.
			if (requestCode == 0) {
				// judge if logged in
				
				random = RandomActivity.createRandom(numberDecimal, 32);
				
				// The sign is recomputed with the new random. getMineInfo derives it again from
				// the same values before it sends anything.
				sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
				
				// When signed out, the placeholders and the second avatar view are shown and the
				// VIP row is hidden. When signed in, the visibility is swapped back and the
				// profile is fetched.
				if (BaseApplication.getUserID().equals("")) {
					
					nickName.setText("未登录");
					
					tvIntro.setText("暂无简介");
					
					imgAvator.setVisibility(View.INVISIBLE);
				     
					imgAvators.setVisibility(View.VISIBLE);
					
					layoutVip.setVisibility(View.GONE);
					
				}else {
					
					 imgAvator.setVisibility(View.VISIBLE);
					 
				     imgAvators.setVisibility(View.GONE);
					
				     getMineInfo();
				}
				
		}
	}
}
