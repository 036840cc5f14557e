/*
 * Lists every class the user has joined, by name, and opens a group chat for the tapped one.
 * getMyJoinGroup sends a signed request and, on success, fills two parallel collections.
 * myJoinGroup keeps each row's JSON object, and the adapter keeps its name. The item click relies
 * on the two staying index-aligned: it reads the chat's id and name from myJoinGroup at the
 * clicked position.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入的全部班级（0444），点一个进入班级群聊，如社团页的班级格子。
 */
public class MyGroupMoreActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private ArrayAdapter<String> adapter;
	/**
	 * Kept in the same order as the adapter's names, so a list position maps to its row.
	 */
	private List<JSONObject> myJoinGroup = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_list_activity);
		context = this;
		((TextView) findViewById(R.id.tv_title)).setText("我的班级");
		findViewById(R.id.img_back).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.lv_community);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ChatActivity.class);
				// optString returns an empty string rather than throwing when id or name is
				// missing, so the chat still opens.
				intent.putExtra("userId", myJoinGroup.get(position).optString("id"));
				intent.putExtra("chatToName", myJoinGroup.get(position).optString("name"));
				intent.putExtra("chatType", 2);
				startActivity(intent);
			}
		});
		getMyJoinGroup();
	}

	private void getMyJoinGroup() {
		String userId = BaseApplication.getUserID();
		String random = RandomActivity.createRandom(false, 32);
		RequestParams requestParams = new RequestParams();
		// The user id is covered by the signature and is also passed as its own argument.
		requestParams.put("inputStr", ToolsUtil.getMyJoinGroup("0444", RSAUtils.getSign(userId, random), random,
				"1", "1000", userId, ""));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONArray rows = new JSONObject(content).getJSONArray("rows");
					// Both collections are cleared together so they stay aligned. If a row has no
					// name, it throws after its object was added to myJoinGroup. Positions still
					// match, because that extra object sits past the last shown row.
					myJoinGroup.clear();
					adapter.clear();
					for (int i = 0; i < rows.length(); i++) {
						myJoinGroup.add(rows.getJSONObject(i));
						adapter.add(rows.getJSONObject(i).getString("name"));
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
		// Only the back button uses this listener, so every click closes the screen.
		finish();
	}
}
