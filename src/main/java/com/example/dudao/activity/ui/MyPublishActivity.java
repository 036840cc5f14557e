/*
 * Lists the current user's posts, each with its title and creation date. getMyPublish runs from
 * onResume rather than onCreate, so the list is fetched when the screen first shows and again each
 * time the user returns to it. Each successful reply replaces the adapter with a new SimpleAdapter
 * built from the rows.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的发布: the user's own posts, through the community's post list of one user (0445).
 */
public class MyPublishActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private ListView lvMyPublish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_publish_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("我的发布");
		lvMyPublish = (ListView) findViewById(R.id.lv_my_publish);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up posts made or changed while another screen was on top.
		getMyPublish();
	}

	private void getMyPublish() {
		RequestParams requestParams = new RequestParams();
		// Unsigned request carrying the user id, the request code and two fixed arguments.
		requestParams.put("inputStr", ToolsUtil.getFriendTzList("0445", "1", "5000", BaseApplication.getUserID()));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONArray rows = new JSONObject(content).getJSONArray("rows");
					// Built fresh each time, so a reload never appends to the previous result.
					List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
					for (int i = 0; i < rows.length(); i++) {
						Map<String, String> post = new HashMap<String, String>();
						post.put("title", rows.getJSONObject(i).getString("title"));
						// createDate is shown exactly as the server sends it, as the second line
						// of each item.
						post.put("createDate", rows.getJSONObject(i).getString("createDate"));
						posts.add(post);
					}
					// A new adapter per load. If any row lacks title or createDate, the exception
					// skips this line and the previous list stays.
					lvMyPublish.setAdapter(new SimpleAdapter(context, posts, android.R.layout.simple_list_item_2,
							new String[] { "title", "createDate" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String content) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, but the id is still checked.
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}
}
