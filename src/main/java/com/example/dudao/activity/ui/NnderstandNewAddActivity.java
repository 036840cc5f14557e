/*
 * Saves a reading note for one book. onCreate shows the book's name, author and press from the
 * "bundle" extra and keeps the note id and book id. The save button sends the note text and the
 * et_ym field. The signature and random value are made once in onCreate, so every save from one
 * opening reuses them. A loading dialog stays up from the click until either callback dismisses
 * it.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 写笔记: bundle id("" 为新笔记), bookId, bookname, authorname, pressname, imgurl
 */
public class NnderstandNewAddActivity extends Activity implements View.OnClickListener {
	ImageView iv_back;
	TextView tv_title, tv_zz, tv_save;
	EditText et_neirong, et_ym;
	private Dialog pb;
	/**
	 * Start as empty strings and are replaced in onCreate, before any click can reach http_save.
	 */
	String random = "", sign = "", id = "", bookId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_newadd);
		// Created once and reused for every save; onClick shows it and each callback dismisses it.
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		random = RandomActivity.createRandom(false, 32);
		// Signed over the user id and the random value made just above; both go into each save
		// request.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_zz = (TextView) findViewById(R.id.tv_zz);
		tv_save = (TextView) findViewById(R.id.tv_save);
		et_neirong = (EditText) findViewById(R.id.et_neirong);
		et_ym = (EditText) findViewById(R.id.et_ym);
		iv_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Reading these keys needs the "bundle" extra: without it onCreate throws here.
		id = bundle.getString("id");
		bookId = bundle.getString("bookId");
		tv_title.setText(bundle.getString("bookname"));
		// Author and press are joined with two spaces; a missing key appears as the text "null".
		tv_zz.setText(bundle.getString("authorname") + "  " + bundle.getString("pressname"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			// Only the note text is required; the et_ym field may be left blank.
			if (et_neirong.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
			} else if (BaseApplication.isNetworkConnected(this)) {
				pb.show();
				http_save();
			} else {
				Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	// 0506 保存笔记; the notes list reloads when this screen closes
	private void http_save() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataStrDkNnderstandlbadd("0506", sign, random, id, bookId,
				et_neirong.getText().toString().trim(), et_ym.getText().toString().trim()));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				// Dismissed first so the dialog closes on every outcome, including a null or
				// unparsable body.
				pb.dismiss();
				if (json == null) {
					Toast.makeText(NnderstandNewAddActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(json);
					Toast.makeText(NnderstandNewAddActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					// On any other status the message is shown and the screen stays open with the
					// text kept.
					if (jsonObject.getString("status").equals("1")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {
				pb.dismiss();
				// Both callbacks dismiss the dialog, so a failed request does not leave it on
				// screen.
				Toast.makeText(NnderstandNewAddActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
