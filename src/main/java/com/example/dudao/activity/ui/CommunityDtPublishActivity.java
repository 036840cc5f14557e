/*
 * Lets the user write a post with a title and body in one group. onCreate reads the group id from
 * the "bundle" extra and uses the group's name as the screen title. The publish button checks that
 * both fields are non-blank, then calls publish. publish sends a signed request and closes the
 * screen only when the reply's status is "1".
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
 * 发表帖子：在一个社团（bundle groupId, str_socGroupName）发一条带标题和正文的帖子（0429），成功后关闭。
 */
public class CommunityDtPublishActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private String groupId;
	private EditText etTitle, etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_dt_publish_activity);
		context = this;
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Sent unchanged with every publish request from this screen.
		groupId = bundle.getString("groupId");
		((TextView) findViewById(R.id.tv_title)).setText(bundle.getString("str_socGroupName"));
		etTitle = (EditText) findViewById(R.id.et_dt_title);
		etContent = (EditText) findViewById(R.id.et_dt_content);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_publish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_publish:
			String title = etTitle.getText().toString().trim();
			String content = etContent.getText().toString().trim();
			// Both fields are trimmed first, so a title or body of spaces only is refused here,
			// before any request.
			if (title.equals("") || content.equals("")) {
				Toast.makeText(context, "请填写标题和内容", Toast.LENGTH_SHORT).show();
			} else {
				publish(title, content);
			}
			break;
		}
	}

	private void publish(String title, String content) {
		// A fresh random value per attempt, signed with the user id, so a retry after a failure
		// signs a new value.
		String random = RandomActivity.createRandom(false, 32);
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.communityDtPublish("0429",
				RSAUtils.getSign(BaseApplication.getUserID(), random), random, groupId, title, content));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject object = new JSONObject(content);
					Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
					// The message toast shows for any parsed reply. On a status other than "1" the
					// screen stays open with the fields kept, so the user can try again.
					if (object.getString("status").equals("1")) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}
}
