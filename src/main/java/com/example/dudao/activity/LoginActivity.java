/*
 * Drives the login screen: a phone-number-and-password login and a WeChat authorization login both
 * end in a form POST to Contants.URL_SHAOPU, after which the returned profile is written to
 * LoginDB and BaseApplication and the chat client EMClient is signed in. onClick gathers input and
 * builds a sign over the per-screen random string, then gethttp or httpWX sends the request, and
 * both success paths post message 1 to hander, which closes the screen and may remember the
 * credentials. WeChat results are relayed through UIHandler to handleMessage, which branches on
 * arg1. Fields such as flag, loginType, mobile and userPwd carry state between these steps, so
 * each handler reads values an earlier step wrote.
 */
package com.example.dudao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.dudao.R;
import com.example.dudao.http.Contants;
import com.example.dudao.http.ExampleUtil;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements Handler.Callback, View.OnClickListener, PlatformActionListener {


	Bundle bundle;
	private CheckBox savePasswordCB;
	private SharedPreferences sharedPreferences; // 拿到本地文件标记
	private AutoCompleteTextView et_login_name;
	private EditText et_login_pwd;
	RelativeLayout rl_login_dl;
	private Intent intent;
	private TextView tv_register,tv_wj;
	private String mobile,userPwd;
	/**
	 * Never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	/**
	 * Set as msg.what on every message relayed from the ShareSDK callbacks; handleMessage branches
	 * on arg1, not on this value.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	private String userID;
	/**
	 * WeChat user id captured in onComplete; httpWX signs with it, and it becomes the chat
	 * password when the server answers with loginType "1".
	 */
	private String userIDs;
	private Dialog pb;
	private String msg;
	private String nickName;
	/**
	 * Sign for the password login, built in onClick from mobile, userPwd and random just before
	 * gethttp runs.
	 */
	String sign ;
	/**
	 * Set to "0" for a password login or "1" for WeChat before the request is built, then
	 * overwritten by the server's loginType on success; hander only saves credentials when it
	 * still reads "0".
	 */
	String loginType;
	/**
	 * Result flag from the last server reply; "1" means success in both flows and is what hander
	 * checks before closing the screen.
	 */
	private String flag;
	private String pfkey;
	private String imageurl;
	private String nickNames;
	private String isvip;
	private String lineId;
	private String sex;
	ImageView iv_back;
	private String loginTypes;
	private String loginTypesfs;
	private String remoteImageurl;
	String tell = null;
	String time;
	/**
	 * Created once per onCreate as a 32-character string and reused in every sign and request sent
	 * from this screen.
	 */
	String random="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK must be initialised before ShareSDK.getPlatform is called in the WeChat click
		// handler.
		ShareSDK.initSDK(this);
		setContentView(R.layout.a_login);
		// Shown before each request and dismissed in the request and authorization callbacks.
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// Eight digits, year then month then day; only the password flow stores it on the User and
		// in BaseApplication.
		time = formatter.format(curDate);
		Log.e("当前时间=", "当前时间="+time);
		intent = getIntent();
		random = RandomActivity.createRandom(numberDecimal, 32);
		et_login_name = (AutoCompleteTextView) findViewById(R.id.et_login_name);
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		rl_login_dl = (RelativeLayout) findViewById(R.id.rl_login_dl);
		tv_register = (TextView) findViewById(R.id.tv_login_zhzc);
		tv_wj = (TextView) findViewById(R.id.login_wjmm);
		sharedPreferences = this.getPreferences(MODE_PRIVATE);
		// The "password" file holds the last login under the fixed keys "mobile" and "userPwd",
		// plus one entry per remembered mobile number whose value is its password.
		sharedPreferences = this.getSharedPreferences("password",
				MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用空字符串作为默认值
		et_login_name.setText(sharedPreferences.getString("mobile", ""));
		et_login_pwd.setText(sharedPreferences.getString("userPwd", ""));
		// Suggestions start after the first typed character.
		et_login_name.setThreshold(1);
		et_login_pwd.setInputType(129);
		// 密码选择
		savePasswordCB = (CheckBox) this.findViewById(R.id.savePasswordCB);
		// Checked by default, so a successful password login is remembered unless the user
		// unchecks it.
		savePasswordCB.setChecked(true);
		et_login_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 自动输入提示
				String[] ss = new String[sharedPreferences.getAll().size()];
				// Copies the key set so removing the two fixed keys leaves only remembered mobile
				// numbers and does not touch the preferences map itself.
				Set<String> s1 = new HashSet<String>(sharedPreferences.getAll().keySet());
				s1.remove("mobile");
				s1.remove("userPwd");

				String[] allUserName = s1.toArray(new String[] {});

				// 适配器
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						LoginActivity.this,
						android.R.layout.simple_dropdown_item_1line, allUserName);

				// The adapter is rebuilt on every keystroke, so newly remembered numbers appear
				// without restarting the screen.
				et_login_name.setAdapter(adapter);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Looks up the typed text as a key: an exact remembered mobile fills in its saved
				// password, and anything else clears the field to "".
				et_login_pwd.setText(sharedPreferences
						.getString(
								et_login_name.getText().toString(), ""));
			}
		});
		rl_login_dl.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_wj.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
	}



	/**
	 * Sends request "9902" as the single form field inputStr, built by ToolsUtil from sign, random
	 * and loginType. On a reply with flag "1" it copies the profile into fields, signs into the
	 * chat client, stores a User in LoginDB and mirrors it into BaseApplication.
	 */
	private void gethttp() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrdl("9902", sign, random,loginType);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);


		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

            @Override

            public void onSuccess(String content) {

                Log.e("9902=", "9902=" + content);
				// Dismissed first so every reply, including one that fails to parse, closes the
				// loading dialog.
				pb.dismiss();
                if (content != null) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						msg = jsonObject.getString("msg");
						flag = jsonObject.getString("flag");
						Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
						// getString throws JSONException when a key is missing, so a reply lacking
						// any profile field skips the save and the message to hander.
						if(flag.equals("1")) {

							pfkey = jsonObject
									.getString("pfkey");
							imageurl = jsonObject
									.getString("imageurl");
							loginType = jsonObject
									.getString("loginType");
							nickName = jsonObject
									.getString("nickName");
							sex = jsonObject.getString("sex");
							userID = jsonObject.getString("userID");
							isvip = jsonObject.getString("isvip");
							lineId = jsonObject.getString("lineId");
							Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
							// The chat login runs asynchronously and its outcome does not stop the
							// local save below.
							loginHX();
							//保存数据库
							LoginDB loginbd = new LoginDB(LoginActivity.this);
							User user = new User();
							user.setMobile(mobile);
							user.setUserPwd(userPwd);
							user.setFlag(jsonObject.getString("flag"));
							user.setUserID(jsonObject
									.getString("userID"));
							user.setPfkey(jsonObject
									.getString("pfkey"));
							user.setLoginType(jsonObject
									.getString("loginType"));
							user.setImageurl(jsonObject
									.getString("imageurl"));
							user.setIsvip(jsonObject
									.getString("isvip"));
							user.setNickName(jsonObject
									.getString("nickName"));
							user.setSex(jsonObject
									.getString("sex"));
							user.setLineId(jsonObject
									.getString("lineId"));
							user.setTime(time);
							loginbd.saveUser(user);
							 //保存到全局
							BaseApplication
									.setMobile(mobile);
							BaseApplication
									.setUserPwd(userPwd);
							BaseApplication
									.setUserID(jsonObject
											.getString("userID"));
							BaseApplication
									.setPfkey(jsonObject
											.getString("pfkey"));
							BaseApplication
									.setIsvip(jsonObject
											.getString("isvip"));
							BaseApplication
									.setImageurl(jsonObject
											.getString("imageurl"));
							BaseApplication
									.setLoginType(jsonObject
											.getString("loginType"));
							BaseApplication
									.setNickName(jsonObject
											.getString("nickName"));
							BaseApplication
									.setSex(jsonObject
											.getString("sex"));
							 BaseApplication
									.setLineId(jsonObject
											.getString("lineId"));
							BaseApplication
									.setTimes(time);

						}
						// Posted whatever the flag is; hander only acts when flag is "1", so a
						// rejected login just shows the server's msg.
						hander.obtainMessage(1).sendToTarget();

					} catch (JSONException e1) {
						e1.printStackTrace();

					}

				}else{
					// Reached when the handler reports success with null content.
					Toast.makeText(LoginActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

            @Override
            public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(LoginActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}

        });
    }
	/**
	 * Signs EMClient in with the server userID and the current userPwd. The success and error
	 * callbacks both load groups and conversations, so neither outcome changes the app login.
	 */
	private void loginHX() {
			EMClient.getInstance().login(userID,userPwd, new EMCallBack() {
				@Override
				public void onSuccess() {
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					Log.e("HX+++++++++++++++", "环信服务器登录成功！");
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					Log.d("HX=================", "环信服务器登录失败！");
				}
			});

	}

	/**
	 * Every case first checks isNetworkAvailable; without a connected network it shows a toast and
	 * does nothing else.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (isNetworkAvailable(this)) {
				finish();
				return;
			}
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.login_wjmm:
			if (isNetworkAvailable(this)) {
				intent = new Intent(this, ForgotPasswordActivity.class);
				startActivity(intent);
				return;
			}
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.rl_login_dl:
			if (isNetworkAvailable(this)) {
				// Input is trimmed, so " 13812345678 " is sent as "13812345678" and a field of
				// spaces counts as empty.
				mobile = et_login_name.getText().toString().trim();
				userPwd = et_login_pwd.getText().toString().trim();
				if (mobile.equals("")) {
					Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mobile.length() != 11) {
					boolean isMob = isMobileNO(mobile);
					if (isMob == false) {
						Toast.makeText(this, "帐号不合法", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (userPwd.equals("")) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				 // loginType must be set before gethttp, because ToolsUtil puts it into the
				 // request string.
				 sign =RSAUtils.getSign(mobile, userPwd,random);
				loginType = "0";
				pb.show();
				gethttp();
				return;
			}
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.wechat:
			if (isNetworkAvailable(this)) {
				//点击微信登录
				pb.show();
				// If the platform already holds an authorization it is removed, so showUser asks
				// the user to authorize again; that branch also dismisses the dialog.
				Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);// 弹出授权网址微信登陆
				weixinfd.setPlatformActionListener(this);
				if(weixinfd.isValid()){
					pb.dismiss();
					weixinfd.removeAccount();
				}
				weixinfd.SSOSetting(false);
				// Starts authorization and the user-info fetch, which finishes in onComplete,
				// onError or onCancel.
				weixinfd.showUser(null);
				break;
			}
			Toast.makeText(getApplicationContext(), "当前没有可用网络！",
					Toast.LENGTH_LONG).show();
			break;
		case R.id.tv_login_zhzc:
			if (isNetworkAvailable(this)) {
				intent = new Intent(this, RegisterActivity.class);
				// Request code 0 is the one onActivityResult checks to close this screen after
				// registration.
				startActivityForResult(intent, 0);
				return;
			}
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
					.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 授权取消后的处理
	 *
	 * @param plat
	 *            目标平台对象
	 * @param action
	 *            触发操作
	 */
	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3; // 取消
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * 授权完成后的处理
	 *
	 * @param plat
	 *            目标平台对象
	 * @param action
	 *            触发操作
	 * @param res
	 *            操作响应对象
	 */
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Copies the WeChat nickname, user id and icon URL into fields before posting, so httpWX
		// can read them once handleMessage runs.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1; // 成功
		msg.arg2 = action;
		msg.obj = plat;
		plat.getName().equals(Wechat.NAME);
		System.out.println(res);
		String userSex = plat.getDb().getUserName();
		String userSex2 = plat.getDb().getUserIcon();
		String userSex3 = plat.getDb().getUserId();
		String userSex4 = plat.getDb().getUserGender();
		nickName = plat.getDb().getUserName();
		userIDs = plat.getDb().getUserId();
		remoteImageurl = plat.getDb().getUserIcon();
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * 授权发生错误的处理 出现异常时处理的操作
	 *
	 * @param plat
	 *            目标平台对象
	 * @param action
	 *            触发操作
	 * @param t
	 *            错误对象
	 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The Throwable goes in msg.obj so handleMessage can inspect its class name.
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2; // 失败
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		// 记录一个错误事件
		ShareSDK.logDemoEvent(4, plat);
	}

	/**
	 * arg1 carries the outcome set by the callbacks: 1 success, 2 error, 3 cancel.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: // 成功
			// Marks the request as a WeChat login before httpWX builds it.
			loginType = "1";
			pb.show();
			httpWX();
			break;


		case 2: { // 失败
			pb.dismiss();
			Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
			// Compares only the simple class name, for example "WechatClientNotExistException", to
			// decide whether to add the install hint.
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 3: { //取消登录
			pb.dismiss();
			Toast.makeText(this, "取消登陆", Toast.LENGTH_SHORT).show();
		}
		break;
		}
		return false;
	}

	/**
	 * Sends request "9905" with a sign over userIDs and random, plus the WeChat nickname and icon
	 * URL. Unlike gethttp, it reads all profile fields before checking flag, so a reply missing
	 * any key aborts before anything is saved.
	 */
	private void httpWX() {
		String sign =RSAUtils.getSignwx(userIDs,random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrWXdl("9905", sign, random,loginType,nickName,remoteImageurl);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);


		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override

			public void onSuccess(String content) {

				Log.e("9905=", "9905=" + content);
				pb.dismiss();
				if (content != null) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						msg = jsonObject.getString("msg");
						flag = jsonObject.getString("flag");
						pfkey = jsonObject
								.getString("pfkey");
						imageurl = jsonObject
								.getString("imageurl");
						loginType = jsonObject
								.getString("loginType");
						nickName = jsonObject
								.getString("nickName");
						sex = jsonObject.getString("sex");
						userID = jsonObject.getString("userID");
						isvip = jsonObject.getString("isvip");
						lineId = jsonObject.getString("lineId");
						//使用环信用户登录
						if(loginType.equals("1")){
							// For a server loginType of "1" the WeChat id becomes userPwd, so the
							// chat login and the saved User use it as the password.
							userPwd =userIDs;
							loginHX();
						}
						//保存登录信息是否登录成功
						if(flag.equals("1")) {
                            LoginDB loginbd = new LoginDB(LoginActivity.this);
							User user = new User();
                            // mobile is not set in this flow, so it holds whatever the password
                            // flow left in it, or null.
                            user.setMobile(mobile);
							user.setUserPwd(userPwd);
							user.setFlag(jsonObject.getString("flag"));
							user.setUserID(jsonObject
                                    .getString("userID"));
							user.setPfkey(jsonObject
                                    .getString("pfkey"));
							user.setLoginType(jsonObject
                                    .getString("loginType"));
							user.setImageurl(jsonObject
                                    .getString("imageurl"));
							user.setIsvip(jsonObject
                                    .getString("isvip"));
							user.setNickName(jsonObject
                                    .getString("nickName"));
                            user.setSex(jsonObject
                                    .getString("sex"));
							user.setLineId(jsonObject
									.getString("lineId"));
							loginbd.saveUser(user);// 保存到数据库
							BaseApplication
									.setMobile(mobile);
							BaseApplication
									.setUserPwd(userPwd);
							BaseApplication
									.setUserID(jsonObject
											.getString("userID"));
                            BaseApplication
									.setPfkey(jsonObject
											.getString("pfkey"));
							BaseApplication
									.setIsvip(jsonObject
											.getString("isvip"));
							BaseApplication
									.setImageurl(jsonObject
											.getString("imageurl"));
							BaseApplication
									.setLoginType(jsonObject
											.getString("loginType"));
							BaseApplication
									.setNickName(jsonObject
											.getString("nickName"));
                            BaseApplication
									.setSex(jsonObject
											.getString("sex"));
							BaseApplication
									.setLineId(jsonObject
											.getString("lineId"));

						}
						Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // Posted after the save and toast; hander closes the screen when flag is
                        // "1".
                        hander.obtainMessage(1).sendToTarget();
					} catch (JSONException e1) {
						e1.printStackTrace();

					}

				}else{
					Toast.makeText(LoginActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				pb.dismiss();
				Toast.makeText(LoginActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 判断电话号码是否合法
	 */
	public static boolean isMobileNO(String mobiles) {
		// 以1开头，第二位为3、5或8，共11位数字
		String telRegex = "[1][358]\\d{9}";
		// Requires eleven digits starting with 1 then 3, 5 or 8: "13812345678" matches, while
		// "12812345678" fails on the second digit. Null or empty input returns false.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * 判断网络是否可用
	 *
	 * @param context
	 * @return
	 */
	public boolean isNetworkAvailable(Activity context) {
		// Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or
		// an empty list gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Handles message 1 from both request callbacks. On flag "1" it finishes the screen and, for a
	 * password login with the box checked, stores the mobile-to-password entry used by the
	 * suggestions plus the fixed keys used to prefill the next visit.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (flag.equals("1")) {
					finish();
					// loginType here is the server's value from the reply, so credentials are
					// saved only when the server answers with "0".
					if (savePasswordCB.isChecked() && loginType.equals("0")) {
						// This commit adds the per-number entry that the TextWatcher offers and
						// looks up; the editor below then updates the last-login keys.
						sharedPreferences.edit().putString(mobile, userPwd).commit();

						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("mobile", mobile);
						editor.putString("userPwd", userPwd);
						editor.commit();
						// Leaves the switch, skipping the check below once credentials are saved.
						break;
					}
					if (!TextUtils.isEmpty(mobile)
							&& !ExampleUtil.isValidTagAndAlias(mobile)) {
					}
				}

				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After RegisterActivity returns, a non-empty BaseApplication user id means the user is
		// already logged in, so this screen closes too.
		if (requestCode == 0) {
			if (!BaseApplication.getUserID().equals("")) {
				finish();
			}
		}

	}
	/**
	 * The back key closes this screen. When the launching intent's "bundle" extra has type 1, it
	 * first clears userID and lineId in LoginDB and BaseApplication, reopens MainActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP and calls CloseActivityClass.exit.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Stays 0 when no bundle was passed, which takes the plain finish branch.
				int DetailTypeId=0;
				Bundle bundle = getIntent().getBundleExtra("bundle");
				if(bundle != null) {
					DetailTypeId = bundle.getInt("type");
				}
				if(DetailTypeId==1){
                    LoginDB loginbd = new LoginDB(LoginActivity.this);
                    User user = new User();
                    user.setUserID("");
                    user.setLineId("");
                    loginbd.saveUser(user);
                    BaseApplication
                            .setLineId("");
                    BaseApplication
                            .setUserID("");
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					CloseActivityClass.getInstance().exit();
					LoginActivity.this.finish();
					break;

				}else{
					LoginActivity.this.finish();
					break;
				}

			default:
				break;
		}
		// Reached after both branches, so the superclass still sees every key release.
		return super.onKeyUp(keyCode, event);
	}
}
