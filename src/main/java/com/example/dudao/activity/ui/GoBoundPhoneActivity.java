/*
 * Binds a phone number to the logged-in user through two requests that share one random value made
 * in onCreate. Tapping the code button checks the number, starts a 60-second countdown that
 * disables the button, signs the number with RSAUtils and sends the code request from getCode.
 * Tapping commit checks the number and the code, then signs the user id, number and code. commit
 * then sends the bind request, and a reply with flag "1" sets RESULT_OK and closes the screen.
 * TimeCount drives the code button's text, color and clickability, and onDestroy stops it.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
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
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 绑定手机号
 */
public class GoBoundPhoneActivity extends BaseActivity implements View.OnClickListener{
	private TextView etBoundTel;
	private TextView etCode;
	/**
	 * Both are read again from the fields on each tap, so the number used for the code request and
	 * the one used for the bind can differ if the field was edited between taps.
	 */
	private String strBoundTel,strCode;
	/**
	 * Set from the code response only; commit reads msg and flag into its own locals.
	 */
	protected String msg;
	protected String flag;
	/**
	 * Never assigned, so it is always false when passed to createRandom.
	 */
	private boolean numberDecimal;
	private String random;
	/**
	 * Signature over the phone number and random; it is set just before getCode reads it.
	 */
	private String sign;
	Context context;
	private TextView title;
	private TextView tvGetCode;
	private String userId;
	private String userMobile;
	/**
	 * Dismissed when the code response arrives, on both its parse and null paths.
	 */
	private Dialog pb;
	private TimeCount time;
	/**
	 * Signature over the user id, random, number and code, computed right before commit sends it.
	 */
	private String signp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_bound_phone_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = GoBoundPhoneActivity.this;
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// One timer for the screen: 60000 ms in total, with a tick every 1000 ms.
		time = new TimeCount(60000, 1000);
		// Read once here; the commit step reads the user id again from BaseApplication rather than
		// from this field.
		userId = BaseApplication.getUserID();
		userMobile = BaseApplication.getMobile();
		// Made once per screen and reused by both the code request and the bind request and their
		// signatures.
		random=RandomActivity.createRandom(numberDecimal, 32);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks that would otherwise keep changing tvGetCode after the screen is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("绑定手机号");
		etBoundTel = (TextView) findViewById(R.id.et_bound_tel);
		etCode = (TextView) findViewById(R.id.et_code);
		tvGetCode = (TextView) findViewById(R.id.tv_get_code);
		tvGetCode.setOnClickListener(this);
		findViewById(R.id.rl_commit).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Back also reports RESULT_OK, the same code the caller gets after a successful
			// bind.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_get_code:
			if(CheckNetwork.isNetworkAvailable(context)){//判断是否有网络
				strBoundTel = etBoundTel.getText().toString().trim();
				// Empty input is rejected first, so checkPhone is never called with an empty
				// string from here.
				if(strBoundTel.equals("")){
					Toast.makeText(context, "手机号码为空，不能获取验证码！",Toast.LENGTH_SHORT).show();
				}else{
					Boolean flag = checkPhone(strBoundTel);
					if(!flag){
						Toast.makeText(context, "请输入正确格式的手机号码!",Toast.LENGTH_SHORT).show();
					}else{
						// The countdown starts before the request, so the button is disabled even
						// if the request fails; onFailure in getCode turns it back on.
						time.start();
						// sign must be set before getCode, which reads this field into the
						// request.
						sign = RSAUtils.getSign(strBoundTel, random);
						getCode();
					}
				}
				
			}else{
				Toast.makeText(context, "当前没有可用网络！",Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.rl_commit:
			if(CheckNetwork.isNetworkAvailable(context)){//判断是否有网络
				strBoundTel = etBoundTel.getText().toString().trim();
				strCode = etCode.getText().toString().trim();
				if(strBoundTel.equals("")){
					Toast.makeText(context, "手机号码不能为空！",Toast.LENGTH_SHORT).show();
				}else{
					Boolean flag = checkPhone(strBoundTel);
					if(!flag){
						Toast.makeText(context, "请输入正确格式的手机号码!",Toast.LENGTH_SHORT).show();
					}else{
						if(strCode.equals("")){
							Toast.makeText(context, "验证码不能为空！",Toast.LENGTH_SHORT).show();
						}else{
							// Signed with the current user id from BaseApplication and the same
							// random the code request used.
							signp = RSAUtils.getSignpbd(BaseApplication.getUserID(),random, strBoundTel, strCode);
							commit(signp);
						}
					}
				}
				
			}else{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！",Toast.LENGTH_LONG).show();
			}
            
			break;
		default:
			break;
		}
	}
	private void getCode() {
		String url;
		url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams params = new RequestParams();
		// The signature and random are sent together; the reply is expected to carry "msg" and
		// "flag".
		String inputdata = ToolsUtil.getDataStryzm("9904", sign, random);
		params.put("inputStr", inputdata);
		Log.e("requestParams==", ""+params);

		HttpUtil.httpclient(url, params,  new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				// Dismissing first closes the dialog on every success path, including a parse
				// error.
				pb.dismiss();
				if (content != null) {
					try {
						JSONObject object = new JSONObject(content);
						Log.e("object=", "object="+object);
						msg = object.getString("msg");
						flag = object.getString("flag");
						
						// For flags "1", "-1" and "4" the server's msg is shown; any other flag
						// shows nothing and the countdown keeps running.
						if(flag.equals("1")){
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
						if(flag.equals("-1")){
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
						if(flag.equals("4")){
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						// A reply that is not JSON, or lacks "msg" or "flag", is only printed; the
						// countdown keeps running.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				Log.e("onFailure", "请求失败=============");
				// cancel stops further ticks, and calling onFinish directly restores the button's
				// text, color and clickability at once.
				time.cancel();
				time.onFinish();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void commit(String sign) {
		String url;
		url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams params = new RequestParams();
		// The signature from the commit tap and the shared random go in; the empty third argument
		// is passed as it stands.
		String inputdata = ToolsUtil.getDataStrgboundTel("0619", sign, "", random);
		params.put("inputStr", inputdata);
		Log.e("requestParams==", ""+params);
		HttpUtil.httpclient(url, params,  new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						// A response exactly equal to either of these two bodies keeps the screen
						// open with the failure text.
						if (!content.equals("{\"pfKey\" : \"4\"}") && !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject object = new JSONObject(content);
							String msg=object.getString("msg");
							String flag=object.getString("flag");
							// Only "1" closes the screen with RESULT_OK; "5" shows the server's
							// msg, and any other flag shows the generic failure text and leaves
							// the form open.
							if(flag.equals("1")){
								setResult(RESULT_OK);
								finish();
								Toast.makeText(context, "绑定手机成功！", Toast.LENGTH_SHORT).show();
							}else if(flag.equals("5")){
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				// A transport failure only logs; the user sees no message and can tap commit
				// again.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
	 * Each pattern starts with ^ and matches() needs the whole string, so an 11-digit string
	 * beginning 13, 14, 15, 17 or 18 passes. For example "13812345678" is accepted by pattern1,
	 * while "12345678901" fails all five patterns.
	 */
	public static boolean checkPhone(String phoneNo) {  
			Pattern pattern1 = Pattern.compile("^13\\d{9}||15[8,9]\\d{8}$");  
			Pattern pattern2 = Pattern.compile("^15\\d{9}||15[8,9]\\d{8}$");   
			Pattern pattern3 = Pattern.compile("^18\\d{9}||15[8,9]\\d{8}$"); 
			Pattern pattern4 = Pattern.compile("^14\\d{9}||15[8,9]\\d{8}$");
			Pattern pattern5 = Pattern.compile("^17\\d{9}||15[8,9]\\d{8}$"); 
			Matcher matcher1 = pattern1.matcher(phoneNo);
			Matcher matcher2 = pattern2.matcher(phoneNo);
			Matcher matcher3 = pattern3.matcher(phoneNo);
			Matcher matcher4 = pattern4.matcher(phoneNo);
			Matcher matcher5 = pattern5.matcher(phoneNo);
			if (matcher1.matches() || matcher2.matches() || matcher3.matches() || matcher4.matches() || matcher5.matches()) {  
				return true;  
			} else {  
				return false;  
			}  
		}
	/**
	 * Ticks disable tvGetCode and show the seconds left; finishing re-enables it with its original
	 * text and color.
	 */
	class TimeCount extends CountDownTimer {


		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			tvGetCode.setText("获取验证码");
			tvGetCode.setTextColor(getResources().getColor(R.color.chengse));
			tvGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			tvGetCode.setClickable(false);
			// Integer division truncates: 45300 ms left shows 45 seconds.
			tvGetCode.setText("已发送" + millisUntilFinished / 1000 + "秒");
			tvGetCode.setTextColor(Color.RED);
		}
	}
}
