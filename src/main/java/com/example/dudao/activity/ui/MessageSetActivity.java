/*
 * Shows a switch for whether the user accepts messages and keeps it in step with the server.
 * onCreate creates one random for the screen and calls getdata, which signs userId with it and
 * sends request 0620. When the flag is "1", the switch is set from acceptMessage. Turning the
 * switch sends request 0621 through modifyMsgSet, signed with the choice ("1" on, "2" off) and the
 * same random. On flag "1", the switch is set to match the request that was sent.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.SwitchButton;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSetActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private TextView title;
	private SwitchButton mMsgSwitch;
	private String userId;
	private String random;
	private String sign;
	Context context;
	/**
	 * Never assigned, so it stays false and createRandom receives false.
	 */
	private boolean numberDecimal;
	private String signmsg;
	protected String acceptMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_set_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// The same random is reused by getdata's sign and by every later modifyMsgSet request.
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
		getdata();

	}
	private void initView() {
		title=(TextView)findViewById(R.id.tv_title);
		title.setText("消息设置");
		mMsgSwitch = (SwitchButton)findViewById(R.id.message_sbtn);
		mMsgSwitch.setOnCheckedChangeListener(this);

	}
	/**
	 * 提交服务器，查询是否开启消息
	 */
	private void getdata() {
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+ url);
		RequestParams params = new RequestParams();
		String input = ToolsUtil.getDataStrgSex("0620", sign, random);
		params.put("inputStr", input);
		Log.e("requestParams==", ""+ params);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String resultcode1) {
				if(resultcode1 == null){
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}else{
					try {
						// 服务端以这两种固定应答表示密钥或签名错误
						if(!resultcode1.equals("{\"pfKey\" : \"4\"}") && !resultcode1.equals("{\"sign\" : \"4\"}")){
						JSONObject jubject = new JSONObject(resultcode1);
						jubject.getString("msg");
						// Here success is flag "1"; any other flag leaves the switch as it is.
						String flag = jubject.getString("flag");
						if(flag.equals("1")){
							 acceptMessage = jubject.getString("acceptMessage");
							// "1" means messages are on; any other value turns the switch off.
							if(acceptMessage.equals("1")){
								mMsgSwitch.setChecked(true);
							}else{
								mMsgSwitch.setChecked(false);
							}
						}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String resultTring) {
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

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.message_sbtn:
			if(isChecked){
				// The chosen state goes into the signature, "1" for on and "2" for off, and open 3
				// or 4 tells the response which state to apply.
				signmsg = RSAUtils.getSignmsg(BaseApplication.getUserID(), random, "1");
				modifyMsgSet(signmsg, 3);
			}else{
				signmsg = RSAUtils.getSignmsg(BaseApplication.getUserID(), random, "2");
				modifyMsgSet(signmsg, 4);
			}
			break;

		default:
			break;
		}		
	}
	
	private void modifyMsgSet(String signmsg2, final int open) {
		String url2 = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+ url2);
		RequestParams params = new RequestParams();
		// signmsg2 is passed where getdata passes sign, so this request is signed with the chosen
		// state.
		String input = ToolsUtil.getDataStrgSex("0621", signmsg2, random);
		params.put("inputStr", input);
		Log.e("requestParams==", ""+ params);
		HttpUtil.httpclient(url2, params, new HttpHandler() {

			@Override
			public void onSuccess(String resultcode1) {
				if(resultcode1 == null){
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}else{
					try {
						if(!resultcode1.equals("{\"pfKey\" : \"4\"}") && !resultcode1.equals("{\"sign\" : \"4\"}")){
						JSONObject jubject = new JSONObject(resultcode1);
						jubject.getString("msg");
						String flag = jubject.getString("flag");
						if(flag.equals("1")){
							// open 3 came from switching on, so the switch is set on again; 4 sets
							// it off.
							if(open == 3){//开启
								mMsgSwitch.setChecked(true);
							}else{//关闭
								mMsgSwitch.setChecked(false);
							}
						}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String resultTring) {
				Log.e("onFailure", "请求失败=============");

			}
		});
	
	}



}
