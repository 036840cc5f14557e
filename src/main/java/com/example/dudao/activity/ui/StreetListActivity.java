/*
 * Lists the streets of the areaId passed in the "bundle" extra, fetched once with request 0117.
 * The reply's rows are appended to mStreetList, which StreetAdapter shares by reference, so
 * notifyDataSetChanged is enough to show them. Tapping a street writes its name and id into static
 * fields of AddReceiveAddressActivity and closes this screen.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.StreetAdapter;
import com.example.dudao.bean.StreetList;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 街道: the last step of the region picker. Lists the streets of the bundle's areaId (0117); the
 * street tapped goes straight into AddReceiveAddressActivity (tvStreet, streetId) and this closes.
 */
public class StreetListActivity extends BaseActivity {
	private List<StreetList> mStreetList = new ArrayList<StreetList>();
	private StreetAdapter mStreetAdapter = new StreetAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_area);
		((TextView) findViewById(R.id.tv_title)).setText("选择街道");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lvStreet = (ListView) findViewById(R.id.lv_get_area);
		// The adapter keeps this same list object, so rows appended to mStreetList later appear
		// after notifyDataSetChanged without calling setList again.
		mStreetAdapter.setList(mStreetList);
		lvStreet.setAdapter(mStreetAdapter);
		lvStreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The choice goes back through AddReceiveAddressActivity's static fields rather
				// than an activity result, so tvStreet must already have been set by that screen.
				AddReceiveAddressActivity.tvStreet.setText(mStreetList.get(position).getName());
				AddReceiveAddressActivity.streetId = mStreetList.get(position).getId();
				finish();
			}
		});
		// The starting Intent must carry a "bundle" extra with areaId.
		getStreet(getIntent().getBundleExtra("bundle").getString("areaId"));
	}

	private void getStreet(String areaId) {
		RequestParams requestParams = new RequestParams();
		// This request carries a fresh random value but no signature, unlike the signed requests
		// on other screens.
		requestParams.put("inputStr", ToolsUtil.getCityData("0117", RandomActivity.createRandom(false, 32), 1, 10, areaId));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json == null) {
					Toast.makeText(StreetListActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONArray rows = new JSONObject(json).getJSONArray("rows");
					// Rows are appended without clearing; getStreet runs once per screen, so the
					// list starts empty.
					for (int i = 0; i < rows.length(); i++) {
						StreetList street = new StreetList();
						street.setId(rows.getJSONObject(i).getString("id"));
						street.setName(rows.getJSONObject(i).getString("name"));
						mStreetList.add(street);
					}
					mStreetAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error, rows added before it are still shown, followed by an error
					// toast.
					mStreetAdapter.notifyDataSetChanged();
					Toast.makeText(StreetListActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String error) {
				// A failed request is only logged, and the list stays as it was.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
}
