/*
 * Shows two privacy switches and fills them from the server when the screen opens (request code
 * "0622"). Each later toggle is sent back as its own request: "0624" for the ts_friend switch and
 * "0623" for the pm switch. All requests share one 32-character random value made in onCreate,
 * which goes into both the signature and the payload built by ToolsUtil.getDataStrgSex. Whenever
 * the code sets a switch itself from a response, it first detaches this activity as listener so
 * onCheckedChanged does not send another change request, then reattaches it.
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

/**
 * 隐私
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView title;
	private SwitchButton tsFriendSbtn, pmSbtn;
	/**
	 * Raw "recommend" and "participant" values from the 0622 response; "1" turns the matching
	 * switch on, anything else turns it off.
	 */
	protected String  recommend, participant;
	private String signpts, signppm,sign;
	/**
	 * Never assigned, so it stays false and createRandom always gets false here.
	 */
	private boolean numberDecimal;
	private String userId;
	private String random;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// Made once per activity instance and reused by every signature and payload on this
		// screen, so it must be set before getdata runs and before any switch can fire.
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();
		getdata();

	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("隐私");
		tsFriendSbtn = (SwitchButton) findViewById(R.id.ts_friend_sbtn);
		pmSbtn = (SwitchButton) findViewById(R.id.pm_sbtn);
		tsFriendSbtn.setOnCheckedChangeListener(this);
		pmSbtn.setOnCheckedChangeListener(this);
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
		case R.id.ts_friend_sbtn:
			if (isChecked) {
				signpts = RSAUtils.getSignpts(BaseApplication.getUserID(), random, "1");
				modifyTsSet(signpts, 3);
			} else {
				signpts = RSAUtils.getSignppm(BaseApplication.getUserID(), random, "2");
				modifyTsSet(signpts, 4);
			}
			break;
		case R.id.pm_sbtn:
			if (isChecked) {
				signppm = RSAUtils.getSignppm(BaseApplication.getUserID(), random, "1");
				modifyPmSet(signppm, 3);
			} else {
				signppm = RSAUtils.getSignmsg(BaseApplication.getUserID(), random, "2");
				modifyPmSet(signppm, 4);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the ts_friend setting under code 0624. On flag "1" the switch is set to the requested
	 * state. On failure it is reverted, e.g. open 3 (user turned it on) gives setChecked(false).
	 */
	private void modifyTsSet(String sign, final int open) {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String dataStrgSex = ToolsUtil.getDataStrgSex("0624", sign, random);// 接口编号mcode
		requestParams.put("inputStr", dataStrgSex);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						// A body exactly equal to one of these two error strings is dropped with
						// no message, and the switch keeps the user's choice.
						if (content.equals("{\"pfKey\" : \"4\"}") || content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject JsonObect = new JSONObject(content);
							String msg = JsonObect.getString("msg");
							// getString throws JSONException if "msg" or "flag" is missing, and
							// that is only printed. Any flag other than "1" likewise leaves the
							// switch as the user toggled it.
							String flag = JsonObect.getString("flag");
							if (flag.equals("1")) {
								if (open == 3) {
									tsFriendSbtn.setChecked(true);
								} else {
									tsFriendSbtn.setChecked(false);
								}
								
							} 
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				// Detached during the revert so the programmatic change does not reach
				// onCheckedChanged and send the opposite request.
				tsFriendSbtn.setOnCheckedChangeListener(null);
				tsFriendSbtn.setChecked(open != 3);
				tsFriendSbtn.setOnCheckedChangeListener(PrivacyActivity.this);
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Same flow as modifyTsSet but for the pm switch, under code 0623.
	 */
	private void modifyPmSet(String sign, final int open) {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String dataStrgSex = ToolsUtil.getDataStrgSex("0623", sign, random);// 接口编号mcode
		requestParams.put("inputStr", dataStrgSex);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						if (content.equals("{\"pfKey\" : \"4\"}") || content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject JsonObect = new JSONObject(content);
							String msg = JsonObect.getString("msg");
							String flag = JsonObect.getString("flag");
							if (flag.equals("1")) {
								if (open == 3) {
									pmSbtn.setChecked(true);
								} else {
									pmSbtn.setChecked(false);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pmSbtn.setOnCheckedChangeListener(null);
				pmSbtn.setChecked(open != 3);
				pmSbtn.setOnCheckedChangeListener(PrivacyActivity.this);
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Reads the current settings with code 0622. On flag "1" it copies recommend to the ts_friend
	 * switch and participant to the pm switch. A request failure is only logged and leaves both
	 * switches unchanged; a null body shows a toast.
	 */
	private void getdata() {
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String dataStrgSex = ToolsUtil.getDataStrgSex("0622", sign, random);// 接口编号mcode
		requestParams.put("inputStr", dataStrgSex);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						if (content.equals("{\"pfKey\" : \"4\"}") || content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject JsonObect = new JSONObject(content);
							String msg = JsonObect.getString("msg");
							String flag = JsonObect.getString("flag");
							if (flag.equals("1")) {
								recommend = JsonObect.getString("recommend");
								participant = JsonObect.getString("participant");
								// Both listeners are removed before applying server state and
								// restored after, so loading does not post 0623/0624 requests
								// back.
								tsFriendSbtn.setOnCheckedChangeListener(null);
								pmSbtn.setOnCheckedChangeListener(null);
								if(recommend.equals("1")){
									tsFriendSbtn.setChecked(true);
								}else{
									tsFriendSbtn.setChecked(false);
								}
								if(participant.equals("1")){
									pmSbtn.setChecked(true);
								}else{
									pmSbtn.setChecked(false);
								}
								tsFriendSbtn.setOnCheckedChangeListener(PrivacyActivity.this);
								pmSbtn.setOnCheckedChangeListener(PrivacyActivity.this);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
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
}
