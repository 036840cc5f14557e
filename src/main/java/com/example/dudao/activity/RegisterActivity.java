/*
 * Registers an account by phone number. The code button asks the server to text a code (request
 * 9904) and starts a 60-second countdown that locks the button. The commit button sends the phone,
 * code and password, each signed using one random string made when the screen opens. A reply with
 * flag "1" calls done, which here stores the returned login in LoginDB and BaseApplication and
 * logs in to the chat service, and then the screen closes. Subclasses change the request in code
 * and replace done, as ForgotPasswordActivity does with 9907 and an empty done.
 */
package com.example.dudao.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: phone, SMS code (9904) and password; the new account is then logged in as LoginActivity does.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/** 注册 */
	protected String code = "9906";
	/**
	 * Protected so a subclass can retitle the screen after super.onCreate, as
	 * ForgotPasswordActivity does with 找回密码.
	 */
	protected TextView title;
	private TextView tvGetCode, etPhone, etCode, etPwd;
	/**
	 * Counts down the resend lock; it is cancelled in onDestroy and in getCode's failure path.
	 */
	private TimeCount time;
	private Dialog pb;
	/**
	 * Never assigned, so it stays false and createRandom gives letters and digits.
	 */
	private boolean numberDecimal;
	/**
	 * Made once for the screen and sent with both the code request and the commit, each sign being
	 * computed over it.
	 */
	private String random;
	/**
	 * Kept from the last click so done can store them; each click reads them again from the
	 * fields.
	 */
	private String phone, userPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_register);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// 60 000 ms in steps of 1 000 ms; see TimeCount.
		time = new TimeCount(60000, 1000);
		random = RandomActivity.createRandom(numberDecimal, 32);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("注册");
		etPhone = (TextView) findViewById(R.id.et_phone);
		etCode = (TextView) findViewById(R.id.et_code);
		etPwd = (TextView) findViewById(R.id.et_pwd);
		tvGetCode = (TextView) findViewById(R.id.tv_get_code);
		tvGetCode.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.rl_commit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Stops ticks that would otherwise write to tvGetCode after the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_get_code://获取验证码
			if (CheckNetwork.isNetworkAvailable(this)) {
				phone = etPhone.getText().toString().trim();
				// The countdown only starts for a number that isMobileNO accepts, so a bad number
				// costs no wait.
				if (!LoginActivity.isMobileNO(phone))
					Toast.makeText(this, "请输入正确格式的手机号码!", Toast.LENGTH_SHORT).show();
				else {
					// The countdown starts before the request, so the button locks at once;
					// getCode's failure path unlocks it.
					time.start();
					getCode();
				}
			} else
				Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			break;
		case R.id.rl_commit:
			if (CheckNetwork.isNetworkAvailable(this)) {
				phone = etPhone.getText().toString().trim();
				String strCode = etCode.getText().toString().trim();
				userPwd = etPwd.getText().toString().trim();
				// Checked in order: phone, then code, then password. Only the first failing check
				// shows its toast.
				if (!LoginActivity.isMobileNO(phone))
					Toast.makeText(this, "请输入正确格式的手机号码!", Toast.LENGTH_SHORT).show();
				else if (strCode.equals(""))
					Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
				else if (userPwd.equals(""))
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				else {
					pb.show();
					// The phone and the code are signed together over random; the password is
					// signed on its own by getSignPwd.
					commit(RSAUtils.getSign(phone, strCode, random), RSAUtils.getSignPwd(userPwd));
				}
			} else
				Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			break;
		}
	}

	// 获取验证码
	private void getCode() {
		RequestParams requestParams = new RequestParams();
		// The code request signs only the phone, since no code exists yet.
		requestParams.put("inputStr", ToolsUtil.getDataStryzm("9904", RSAUtils.getSign(phone, random), random));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					// Shows the server's msg whatever it says; on success the countdown keeps
					// running.
					Toast.makeText(RegisterActivity.this, new JSONObject(content).getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String content) {
				// cancel stops the ticks, and calling onFinish directly restores the text, colour
				// and clickability at once instead of after 60 s.
				time.cancel();
				time.onFinish();
				Toast.makeText(RegisterActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void commit(String sign, String psw) {
		RequestParams requestParams = new RequestParams();
		// code picks the operation: 9906 here, 9907 in ForgotPasswordActivity.
		requestParams.put("inputStr", ToolsUtil.getDataStrzc(code, sign, psw, random));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				// Dismissed first, so the dialog closes even if parsing then fails.
				pb.dismiss();
				try {
					JSONObject object = new JSONObject(content);
					Toast.makeText(RegisterActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					// Only flag "1" leads on. If done throws on a missing field, the catch skips
					// finish and the screen stays open.
					if (object.getString("flag").equals("1")) {
						done(object);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String content) {
				pb.dismiss();
				Toast.makeText(RegisterActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Registered: the reply carries the login's fields; keep the login as LoginActivity does. */
	protected void done(JSONObject object) throws JSONException {
		// Stamps the login with today's date as eight digits (year, month, day). This local
		// shadows the countdown field time.
		String time = new SimpleDateFormat("yyyyMMdd").format(new Date());
		User user = new User();
		user.setMobile(phone);
		user.setUserPwd(userPwd);
		user.setFlag(object.getString("flag"));
		user.setUserID(object.getString("userID"));
		user.setPfkey(object.getString("pfkey"));
		user.setLoginType(object.getString("loginType"));
		user.setImageurl(object.getString("imageurl"));
		user.setIsvip(object.getString("isvip"));
		user.setNickName(object.getString("nickName"));
		user.setSex(object.getString("sex"));
		user.setLineId(object.getString("lineId"));
		user.setTime(time);
		// Saved in LoginDB and copied into BaseApplication's static fields, where other screens
		// read the logged-in user.
		new LoginDB(this).saveUser(user);
		BaseApplication.setMobile(phone);
		BaseApplication.setUserPwd(userPwd);
		BaseApplication.setUserID(user.getUserID());
		BaseApplication.setPfkey(user.getPfkey());
		BaseApplication.setIsvip(user.getIsvip());
		BaseApplication.setImageurl(user.getImageurl());
		BaseApplication.setLoginType(user.getLoginType());
		BaseApplication.setNickName(user.getNickName());
		BaseApplication.setSex(user.getSex());
		BaseApplication.setLineId(user.getLineId());
		BaseApplication.setTimes(time);
		// The chat login uses the server's userID and the typed password; its outcome is not acted
		// on.
		EMClient.getInstance().login(user.getUserID(), userPwd, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * Drives tvGetCode. Each tick locks it and shows the whole seconds left, e.g. 30 500 ms left
	 * shows 已发送30秒. onFinish restores 获取验证码 in the theme colour and unlocks it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvGetCode.setText("获取验证码");
			tvGetCode.setTextColor(getResources().getColor(R.color.theme_red));
			tvGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvGetCode.setClickable(false);
			tvGetCode.setText("已发送" + millisUntilFinished / 1000 + "秒");
			tvGetCode.setTextColor(Color.RED);
		}
	}
}
