/*
 * Shows the user's bound phone number, or a not-bound state, and opens the screen for changing or
 * binding a number. The mobileNo passed in the "bundle" extra picks which rows initView makes
 * visible. Both rows check the network first and start their child screen with request code 10.
 * When that child returns, onActivityResult closes this screen as well.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;

/*****
 * 绑定手机号码
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {
	private String userId;
	private String userMobile;

	Context context;
	private TextView title; // 顶部标题
	private TextView tvTel;
	private TextView tvNoBound;
	private RelativeLayout layoutChangeTel;
	private RelativeLayout layoutBoundTel;
	private RelativeLayout layoutTel;
	private String mobileNo;
	/**
	 * Never assigned, so it is always false when passed to RandomActivity.createRandom in
	 * onCreate.
	 */
	private boolean numberDecimal;
	private String random;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bound_phone_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		userMobile = BaseApplication.getMobile();
		random = RandomActivity.createRandom(numberDecimal, 32);

		// A missing bundle leaves mobileNo null, which initView treats the same as an empty
		// number.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			mobileNo = bundle.getString("mobileNo");
		}
		initView();
	}

	private void initView() {

		title = (TextView) findViewById(R.id.tv_title);
		title.setText("绑定手机号");

		layoutTel = (RelativeLayout) findViewById(R.id.layout_tel);
		layoutChangeTel = (RelativeLayout) findViewById(R.id.rl_change_tel);
		layoutBoundTel = (RelativeLayout) findViewById(R.id.rl_bound_tel);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvNoBound = (TextView) findViewById(R.id.tv_no_bound);

		layoutChangeTel.setOnClickListener(this);
		layoutBoundTel.setOnClickListener(this);

		// A non-empty number shows it together with the change row. Null or "" shows the not-bound
		// text and the bind row. Views not set VISIBLE here keep the visibility the layout gives
		// them.
		if (mobileNo != null && !mobileNo.equals("")) {
			tvTel.setText(mobileNo);
			layoutTel.setVisibility(View.VISIBLE);
			layoutChangeTel.setVisibility(View.VISIBLE);
		} else {
			tvNoBound.setVisibility(View.VISIBLE);
			layoutBoundTel.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_change_tel: // 更改手机号
			// Offline, only a toast is shown and no screen is started.
			if (CheckNetwork.isNetworkAvailable(context)) {
				intent = new Intent(context, ModBoundPhoneActivity.class);
				// Request code 10 is the value onActivityResult matches to close this screen.
				startActivityForResult(intent, 10);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.rl_bound_tel: // 绑定手机号
			if (CheckNetwork.isNetworkAvailable(context)) {
				intent = new Intent(context, GoBoundPhoneActivity.class);
				startActivityForResult(intent, 10);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code and data are ignored, so this screen finishes whenever either child
		// returns, even if the user only backed out of it.
		switch (requestCode) {
		case 10:
			finish();
			break;

		default:
			break;
		}
	}
}
