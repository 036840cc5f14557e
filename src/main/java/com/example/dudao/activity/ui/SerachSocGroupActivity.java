/*
 * Finds clubs by name through request 0403 and lists their names; a tap opens
 * AssociationDetailsActivity with that club's id, image, join state and join type. onCreate calls
 * serach("") once so the list starts filled, and the search button reruns it with the trimmed
 * text. Each reply clears and refills socGroups and the ArrayAdapter in the same loop, so list
 * position i is row i of the reply.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索社团：按名称找社团（0403，空名称列出全部），点一个打开社团详情。
 */
public class SerachSocGroupActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private EditText etSerach;
	private ArrayAdapter<String> adapter;
	/**
	 * Holds the full JSON of each listed club in the same order as the names in adapter; the click
	 * listener reads the id and join fields from here.
	 */
	private List<JSONObject> socGroups = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serach_soc_group_activity);
		context = this;
		((TextView) findViewById(R.id.tv_title)).setText("搜索社团");
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_serach).setOnClickListener(this);
		etSerach = (EditText) findViewById(R.id.et_serach);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.lv_serach);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes socGroups directly because it was filled in step with the
				// adapter's names.
				JSONObject socGroup = socGroups.get(position);
				Intent intent = new Intent(context, AssociationDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("groupId", socGroup.optString("id"));
				bundle.putString("imgUrl", socGroup.optString("imgurl"));
				bundle.putString("isJoin", socGroup.optString("isjoin"));
				bundle.putString("joinType", socGroup.optString("jointype"));
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		serach("");
	}

	private void serach(String name) {
		String userId = BaseApplication.getUserID();
		// A new random value is made for every search and signed together with the user id; both
		// the signature and the same random go into the request.
		String random = RandomActivity.createRandom(false, 32);
		RequestParams requestParams = new RequestParams();
		requestParams.put("inputStr", ToolsUtil.getSerachSocGroup("0403", RSAUtils.getSign(userId, random), random,
				"1", "100", userId, name));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONArray rows = new JSONObject(content).getJSONArray("rows");
					socGroups.clear();
					// ArrayAdapter.clear and add refresh the list by themselves, so no
					// notifyDataSetChanged call is needed.
					adapter.clear();
					for (int i = 0; i < rows.length(); i++) {
						socGroups.add(rows.getJSONObject(i));
						adapter.add(rows.getJSONObject(i).getString("name"));
					}
				} catch (JSONException e) {
					// Parse errors are only printed, with no message to the user.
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
		case R.id.tv_serach:
			// The text is trimmed, so input of only spaces searches with an empty name.
			serach(etSerach.getText().toString().trim());
			break;
		}
	}
}
