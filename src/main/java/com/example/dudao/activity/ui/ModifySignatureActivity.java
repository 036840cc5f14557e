/*
 * Edits the user's signature text. onCreate fills the field from the optional "profile" value. The
 * save button sends the trimmed text in a signed request. When the reply's flag is "1" the screen
 * closes; otherwise a failure toast is shown.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个性签名: edit and save the signature (bundle "profile"); SetActivity shows it again on return.
 */
public class ModifySignatureActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	/**
	 * Created once in onCreate, so every save from one opening of this screen signs and sends the
	 * same random value.
	 */
	private String random;
	private EditText etSigature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_signature_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		random = RandomActivity.createRandom(false, 32);
		((TextView) findViewById(R.id.tv_title)).setText("个性签名");
		TextView save = (TextView) findViewById(R.id.tv_save);
		save.setText("保存");
		save.setOnClickListener(this);
		etSigature = (EditText) findViewById(R.id.et_signature);
		etSigature.setHint("请输入个性签名...");
		Bundle b = getIntent().getBundleExtra("bundle");
		// Both the bundle and the profile value may be absent; the field is then left empty,
		// showing only the hint.
		if (b != null && b.getString("profile") != null) {
			etSigature.setText(b.getString("profile"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_save:
			// There is no blank check here: an empty trimmed string is sent as well.
			save(etSigature.getText().toString().trim());
			break;
		}
	}

	private void save(String profile) {
		// The signature covers the current user id and the random value chosen in onCreate.
		String sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataStrgModSignature("0617", sign, random, profile));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// This reply is judged by a "flag" field compared as a string. A reply without
					// flag throws, and only the stack trace is printed.
					if (new JSONObject(content).getString("flag").equals("1")) {
						finish();
					} else {
						Toast.makeText(context, "修改失败，请重新修改！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String content) {
			}
		});
	}
}
