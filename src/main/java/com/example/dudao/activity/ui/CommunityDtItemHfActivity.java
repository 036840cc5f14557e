/*
 * Shows one post comment with its replies and lets the user add a reply. onCreate reads the
 * comment id and text from the "bundle" extra, binds an ArrayAdapter to the reply list and calls
 * getReplies. sendReply posts a signed reply; on status "1" it clears the input and calls
 * getReplies again so the new reply appears. Both requests use the same commentId, and both
 * results land in the same adapter.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复：一条帖子评论（bundle communityDtHfItemId, nickName, content, createDate...）和它的回复（0436），
 * 可写一条回复（0437）。
 */
public class CommunityDtItemHfActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Held so the anonymous HTTP handlers can show toasts against this activity.
	 */
	Context context;
	private String commentId;
	private EditText etHf;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_dt_item_hf_activity);
		context = this;
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Both the reply-list request and the send request use this id; if the key is missing, it
		// is null for both.
		commentId = bundle.getString("communityDtHfItemId");
		((TextView) findViewById(R.id.tv_title)).setText("回复");
		((TextView) findViewById(R.id.comm_nick_name)).setText(bundle.getString("nickName"));
		((TextView) findViewById(R.id.comm_content)).setText(bundle.getString("content"));
		etHf = (EditText) findViewById(R.id.et_hf);
		// Starts empty; rows arrive only when the reply request succeeds.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_hf)).setAdapter(adapter);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_hf_send).setOnClickListener(this);
		getReplies();
	}

	private void getReplies() {
		RequestParams requestParams = new RequestParams();
		// Unsigned request: loading the replies sends no user signature, unlike sendReply.
		requestParams.put("inputStr", ToolsUtil.getCommunityDtHf("0436", "1", "1000", commentId));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				// A null body is treated as a network error, and the list is left unchanged.
				if (content == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONArray rows = new JSONObject(content).getJSONArray("rows");
					// Clearing before refilling stops a reload after sending from duplicating
					// earlier replies; if parsing fails before this line, the old list stays.
					adapter.clear();
					for (int i = 0; i < rows.length(); i++) {
						// Each row becomes one line "nickname：content", e.g. {nickname: "A",
						// content: "hi"} shows as "A：hi". A row missing either key throws and ends
						// the loop, leaving only the rows added so far.
						adapter.add(rows.getJSONObject(i).getString("nickname") + "：" + rows.getJSONObject(i).getString("content"));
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

	private void sendReply(String contentStr) {
		// A new random value per send, signed together with the current user id; the signature and
		// the random value both go into the request.
		String random = RandomActivity.createRandom(false, 32);
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.communityDtHf("0437", RSAUtils.getSign(BaseApplication.getUserID(), random),
				random, commentId, contentStr));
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
					// The server's message is shown for every parsed reply. Only status "1" clears
					// the box and reloads, so a refused reply keeps the typed text.
					if (object.getString("status").equals("1")) {
						etHf.setText("");
						getReplies();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_hf_send:
			// Trimmed, so input of spaces only counts as empty and no request is sent.
			String contentStr = etHf.getText().toString().trim();
			if (contentStr.equals("")) {
				Toast.makeText(context, "回复内容不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				sendReply(contentStr);
			}
			break;
		}
	}
}
