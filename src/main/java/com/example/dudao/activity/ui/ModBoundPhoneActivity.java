/*
 * Lets the user change the bound phone number in two steps: request an SMS code for the new
 * number, then submit the old password, the new number and the code. One random value from
 * onCreate is reused by both requests. The code request is signed with the new number and that
 * random, and it starts a 60-second TimeCount that locks the get-code button. The submit is signed
 * from the user ID, random, new number and code, with the password passed through
 * RSAUtils.getSignPwd. A successful submit returns RESULT_OK and closes the screen.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
 * 设置绑定手机号
 *
 */
public class ModBoundPhoneActivity extends BaseActivity implements View.OnClickListener{

	Context context;
	private TextView title;
	private String userId;
	private String userMobile;
	private TimeCount time;
	private TextView tvGetCode;
	//提示
	private Dialog pb;
	//调接口密钥
	private String sign;
	private String strBoundTel;
	private String strOldPsw;
	private TextView  etOldPsw;
	//返回参数
	protected String msg,flag;
	//随机数
	private boolean numberDecimal;
	private String random;		
	protected Intent intent;
	private TextView etCode;
	private String strCode;
	private TextView etBoundTel;
	private String signp;
	private String passWord;
	/** 修改手机号 */
	private static final String MOD_BOUND_TEL = "0619";
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_bound_phone_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context=this;
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// 60000 ms total with a tick every 1000 ms, so the button counts down for one minute
		// before it can be tapped again.
		time = new TimeCount(60000, 1000);
		userId=BaseApplication.getUserID();
		userMobile=BaseApplication.getMobile();
		// 获取32位随机数
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise touch
		// tvGetCode after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("更换手机号");
		etOldPsw = (TextView) findViewById(R.id.et_old_psw);
		etBoundTel = (TextView) findViewById(R.id.et_bound_tel);
		etCode = (TextView) findViewById(R.id.et_code);
		tvGetCode = (TextView) findViewById(R.id.tv_get_code);
		tvGetCode.setOnClickListener(this);
		findViewById(R.id.rl_commit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back://返回
			// Leaving through the back button also reports RESULT_OK, so the caller gets the same
			// result whether or not the number was changed.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.tv_get_code://获取验证码
			if (CheckNetwork.isNetworkAvailable(context)) {
				// Read again on every tap, so the code is requested for whatever number is in the
				// field at that moment.
				strBoundTel = etBoundTel.getText().toString().trim();
				if (strBoundTel.equals(""))
					Toast.makeText(context, "手机号码为空，不能获取验证码！", Toast.LENGTH_SHORT).show();
				else if(!checkPhone(strBoundTel))
					Toast.makeText(context, "请输入正确格式的手机号码!",Toast.LENGTH_SHORT).show();
				else {
					// 倒计时
					time.start();
					// 利用手机号和随机数生成密钥
					sign = RSAUtils.getSign(strBoundTel, random);
					// The countdown is already running when the request is sent; onFailure stops
					// it and resets the button.
					getCode();
				}
			} else
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			break;
		case R.id.rl_commit://提交更换手机号
			if (CheckNetwork.isNetworkAvailable(context)) {				
				strOldPsw = etOldPsw.getText().toString().trim();
				strBoundTel = etBoundTel.getText().toString().trim();
				strCode = etCode.getText().toString().trim();
				// Checks run in order and the first failure shows its toast and stops. The old
				// password is compared with the one held by BaseApplication before any request is
				// made.
				if (strOldPsw.equals(""))
					Toast.makeText(context, "请输入旧密码！", Toast.LENGTH_SHORT).show();
				else if(!strOldPsw.equals(BaseApplication.getUserPwd()))
					Toast.makeText(context, "输入的旧密码错误！", Toast.LENGTH_SHORT).show();
				else if(strBoundTel.equals(""))
					Toast.makeText(context, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
				else if(!checkPhone(strBoundTel))
					Toast.makeText(context, "请输入正确格式的手机号码!",Toast.LENGTH_SHORT).show();
				else if(strCode.equals(""))
					Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				else {
					// Uses the same random as the earlier code request, together with the user ID,
					// the new number and the entered code.
					signp = RSAUtils.getSignpbd(BaseApplication.getUserID(),random, strBoundTel, strCode);
					passWord=RSAUtils.getSignPwd(strOldPsw);//密码
					commit(signp,passWord);
				}
				} else
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	// 获取验证码
	private void getCode() {
		String url=Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The sign here comes from the phone number, unlike the submit, whose signp is built from
		// the user ID.
		String inPutStr = ToolsUtil.getDataStryzm("9904", sign,random);
		requestParams.put("inputStr", inPutStr);
		Log.e("requestParams==", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				JSONObject object;
				pb.dismiss();
				if (null != content) {
					try {
						object = new JSONObject(content);
						Log.e("object=", "object=" + object);
						msg = object.getString("msg");
						flag = object.getString("flag");
						// Flags 1, -1 and 4 all show the server's msg; any other flag shows
						// nothing and the countdown keeps running.
						if (flag.equals("1")) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						if (flag.equals("-1")) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						if (flag.equals("4")) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				time.cancel();
				// onFinish is called by hand because cancel alone would leave the button red and
				// unclickable until the timer would have ended.
				time.onFinish();
				Toast.makeText(context, "获取验证码失败，请重新尝试", Toast.LENGTH_SHORT).show();
			}
		});
	}		
	/**
	 *修改绑定手机号
	 */
	private void commit(String sign,String psw) {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// The submit request carries MOD_BOUND_TEL, the combined sign, the encoded password and
		// the same random.
		String inPutStr = ToolsUtil.getDataStrgboundTel(MOD_BOUND_TEL,sign, psw, random);
		requestParams.put("inputStr", inPutStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject object;
				if (null != content) {
					try {
						// When the body matches either fixed text exactly, the change is reported
						// as failed without parsing.
						if(content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")){
							Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
							}else{
						object = new JSONObject(content);
						 String msg = object.getString("msg");
						 String flag=object.getString("flag");
						// Flag 1 ends the screen with RESULT_OK; flag 5 shows the server's own
						// msg; any other flag, or a parse error, shows a generic failure toast.
						if (flag.equals("1")){//成功
							setResult(RESULT_OK);
							finish();
							Toast.makeText(context, "修改绑定手机成功！", Toast.LENGTH_SHORT).show();							
						}else if(flag.equals("5")){
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}						
						else{
							Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
						}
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
			public void onFailure(String content) {							
				Log.e("onFailure", "请求失败=============");
			}
		});
	}	
	
	/**
	 * 判断是不是一个合法的手机号码
	 */
	 public static boolean checkPhone(String phoneNumber) {
			// Each pattern accepts 11 digits starting with its own prefix (13, 15, 18, 14 or 17).
			// For example, "13812345678" matches p1 as 13 followed by nine digits.
			Pattern p1 = Pattern.compile("^13\\d{9}||15[8,9]\\d{8}$");
			Pattern p2 = Pattern.compile("^15\\d{9}||15[8,9]\\d{8}$");
			Pattern p3 = Pattern.compile("^18\\d{9}||15[8,9]\\d{8}$");
			Pattern p4 = Pattern.compile("^14\\d{9}||15[8,9]\\d{8}$");
			Pattern p5 = Pattern.compile("^17\\d{9}||15[8,9]\\d{8}$");
			Matcher m1 = p1.matcher(phoneNumber);
			Matcher m2 = p2.matcher(phoneNumber);
			Matcher m3 = p3.matcher(phoneNumber);
			Matcher m4 = p4.matcher(phoneNumber);
			Matcher m5 = p5.matcher(phoneNumber);
			// The number passes if any one of the five patterns matches the whole string.
			return m1.matches() || m2.matches() || m3.matches() || m4.matches()
					|| m5.matches();
			 }

		/**
		 * Inner class so it can reach tvGetCode and the activity's resources directly.
		 */
		class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕的方法
		tvGetCode.setText("获取验证码");
		tvGetCode.setTextColor(getResources().getColor(R.color.chengse));
		// Restores the orange text and makes the button clickable again, undoing what onTick set.
		tvGetCode.setClickable(true);// 重新获得点击
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		tvGetCode.setClickable(false);
		// Whole seconds by integer division; at 59999 ms left it shows "已发送59秒".
		tvGetCode.setText("已发送" + millisUntilFinished / 1000+ "秒");
		tvGetCode.setTextColor(Color.RED);
		}
		}

}
