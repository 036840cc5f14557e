/*
 * Account security screen. It shows a title and a "modify password" row. Tapping that row opens
 * ForgotPasswordActivity only when CheckNetwork reports an available network; otherwise it shows a
 * long toast.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.ForgotPasswordActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;

/**
 * 账户安全页面
 * 
 */
public class AccountSecurityActivity extends BaseActivity implements
		View.OnClickListener {
	private boolean numberDecimal;
	Context context;
	private String random;
	private String userId;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_security_activity);

		findViewById(R.id.img_back).setOnClickListener(this);

		context = AccountSecurityActivity.this;

		userId = BaseApplication.getUserID();

		// 实例化随机数
		random = RandomActivity.createRandom(numberDecimal, 32);

		initView();
	}

	private TextView title;

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("账户安全");
		findViewById(R.id.Layout_modify_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.Layout_modify_password:// 找回密码
			// The network check runs on each tap, so a connection that returns later lets the next
			// tap through.
			boolean b = CheckNetwork.isNetworkAvailable(context);
			if (b) {
				intent = new Intent(AccountSecurityActivity.this,
						ForgotPasswordActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(AccountSecurityActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
