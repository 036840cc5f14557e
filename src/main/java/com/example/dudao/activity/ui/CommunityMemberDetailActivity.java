/*
 * Lists the nicknames of all members of one group and shows their count in the title. onCreate
 * reads the group id, binds an ArrayAdapter to the shared list layout and calls getMembers.
 * getMembers sends a signed request and fills the adapter from the reply's rows.users array.
 * Pressing back finishes the screen.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

/**
 * 社团成员：一个社团的全部成员（bundle groupId；memberNum 不读，人数取自回复）。
 */
public class CommunityMemberDetailActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private String groupId;
	private TextView tvTitle;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_list_activity);
		context = this;
		// Only groupId is read from the bundle.
		groupId = getIntent().getBundleExtra("bundle").getString("groupId");
		findViewById(R.id.img_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// Placeholder title until the response arrives; the count is added afterwards.
		tvTitle.setText("社团成员");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_community)).setAdapter(adapter);
		getMembers();
	}

	private void getMembers() {
		String userId = BaseApplication.getUserID();
		String random = RandomActivity.createRandom(false, 32);
		RequestParams requestParams = new RequestParams();
		// The user id is both covered by the signature and sent as a separate argument, next to
		// the group id.
		requestParams.put("inputStr", ToolsUtil.getSocGroupDetails("0416", RSAUtils.getSign(userId, random), random,
				"1", "5000", userId, groupId));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Members sit under rows.users rather than directly in rows, so rows must be
					// an object here. Any other shape throws, and the list stays as it was.
					JSONArray users = new JSONObject(content).getJSONObject("rows").getJSONArray("users");
					adapter.clear();
					for (int i = 0; i < users.length(); i++) {
						adapter.add(users.getJSONObject(i).getString("nickname"));
					}
					// The count is the length of the returned array, e.g. three users gives
					// "社团成员(3)". It is set only after every row was added, so a parse error
					// partway through leaves the plain title.
					tvTitle.setText("社团成员(" + users.length() + ")");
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
		// Only the back button is registered with this listener, so any click closes the screen.
		finish();
	}
}
