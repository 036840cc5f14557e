/*
 * Adds a book by hand or edits an existing one, saving its name, author and press. Without a
 * bundle the id stays empty and the form starts blank. With a bundle, the id and fields are filled
 * and the title changes to 修改书籍. The save button checks the name, shows a loading dialog and calls
 * http_save. On status "1", http_save reopens NnderstandBookActivity with FLAG_ACTIVITY_CLEAR_TOP
 * and closes itself.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
 * 手动添加书籍(无 bundle)或修改书籍(bundle: id, bookname, imgurl, authorname, pressname)
 */
public class NnderstandNewBookActivity extends Activity implements View.OnClickListener {
	ImageView iv_back;
	TextView tv_title, tv_save;
	EditText et_bookname, et_authorname, et_pressname;
	private Dialog pb;
	/**
	 * id keeps its empty default when no bundle is passed; random and sign are set once in
	 * onCreate and reused by every save.
	 */
	String random = "", sign = "", id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_newbook);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		random = RandomActivity.createRandom(false, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_save = (TextView) findViewById(R.id.tv_save);
		et_bookname = (EditText) findViewById(R.id.et_bookname);
		et_authorname = (EditText) findViewById(R.id.et_authorname);
		et_pressname = (EditText) findViewById(R.id.et_pressname);
		iv_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// The bundle is optional, so the add caller and the edit caller both use this screen.
		if (bundle != null) {
			id = bundle.getString("id");
			et_bookname.setText(bundle.getString("bookname"));
			et_authorname.setText(bundle.getString("authorname"));
			et_pressname.setText(bundle.getString("pressname"));
			tv_title.setText("修改书籍");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			// Only the book name is required; author and press may be empty.
			if (et_bookname.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写书名", Toast.LENGTH_SHORT).show();
			} else if (BaseApplication.isNetworkConnected(this)) {
				pb.show();
				http_save();
			} else {
				Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	// 0502 保存书籍
	private void http_save() {
		RequestParams requestParams = new RequestParams();
		// The user id is passed again as the last argument, besides being covered by the
		// signature.
		requestParams.put("inputStr", ToolsUtil.getDataStrDkNnderstandadd("0502", sign, random, id,
				et_bookname.getText().toString().trim(), et_authorname.getText().toString().trim(),
				et_pressname.getText().toString().trim(), BaseApplication.getUserID()));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				// Dismissed before parsing so the dialog never stays up once a reply arrives.
				pb.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The message is shown for any parsed reply; on a status other than "1" the
					// form stays as typed.
					Toast.makeText(NnderstandNewBookActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					if (jsonObject.getString("status").equals("1")) {
						// Both callers closed themselves when they opened this screen: back to a
						// freshly loaded shelf.
						Intent intent = new Intent(NnderstandNewBookActivity.this, NnderstandBookActivity.class);
						// If a NnderstandBookActivity is already in the task, the activities above
						// it are finished; otherwise a new one is started.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Finishing after startActivity removes this form from the back stack in
						// either case.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {
				// The dialog is dismissed on failure too, and the typed fields stay for a retry.
				pb.dismiss();
				Toast.makeText(NnderstandNewBookActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
