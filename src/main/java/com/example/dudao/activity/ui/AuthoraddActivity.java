/*
 * Posts a discussion entry under one author. onCreate reads authorId and name from the bundle. The
 * publish button checks that both fields have text, and http_add sends them with the user's id,
 * signed over a fresh random string. Only a reply with status "1" sets RESULT_OK and closes the
 * screen, so the opener can tell a post was made. Any other reply just shows its message and keeps
 * the form.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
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
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖: writes a discussion post (title and content) on an author's 交流 tab (0204).
 */
public class AuthoraddActivity extends BaseActivity implements View.OnClickListener {
	EditText et_add_title, et_add_content;
	String authorId;
	Dialog pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_add_activity);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		authorId = bundle.getString("authorId");
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		((TextView) findViewById(R.id.tv_title)).setText(bundle.getString("name"));
		et_add_title = (EditText) findViewById(R.id.et_add_title);
		et_add_content = (EditText) findViewById(R.id.et_add_content);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_add_fb).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_add_fb:
			String title = et_add_title.getText().toString().trim();
			String contents = et_add_content.getText().toString().trim();
			// The fields are trimmed first, so whitespace-only input counts as empty and no
			// request is sent.
			if (title.equals("") || contents.equals("")) {
				Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
			} else {
				pb.show();
				http_add(title, contents);
			}
			break;
		}
	}

	private void http_add(String title, String contents) {
		// A new 32-character letters-and-digits string for each post; the sign covers the user id
		// and this string.
		String random = RandomActivity.createRandom(false, 32);
		String sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getDataStrDkaddjl("0204", sign, random, authorId, title,
				contents, BaseApplication.getUserID()));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				try {
					JSONObject obj = new JSONObject(json);
					// This reply carries message and status, not the msg and flag that other
					// requests read.
					Toast.makeText(AuthoraddActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
					if (obj.getString("status").equals("1")) {
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				// The form keeps its text, so the user can send again.
				pb.dismiss();
				Toast.makeText(AuthoraddActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
