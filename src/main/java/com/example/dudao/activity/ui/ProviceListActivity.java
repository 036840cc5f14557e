/*
 * Lets the user pick a region in steps. It fetches provinces with request code "0117", lists their
 * names, and opens CityListActivity for the tapped province. When that screen returns RESULT_OK,
 * the chosen area id and the province, city and area names are copied into this activity's own
 * result and it finishes, passing the selection back to its caller. The province request is sent
 * only if CheckNetwork reports a connection; otherwise a toast is shown and the list stays empty.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.ProvinceList;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省
 *
 */
public class ProviceListActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	Context context;
	private ListView lv_getProvice;
	protected ProviceAdapter mProviceAdapter;
	/**
	 * Holds the parsed provinces. The adapter is built on this same list, so a ListView position
	 * is also an index here.
	 */
	private List<ProvinceList> mProvinceList = new ArrayList<ProvinceList>();
	private String random;
	/**
	 * Never assigned, so createRandom always gets false.
	 */
	private boolean numberDecimal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_provice);
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择地区");
		context = this;
		random = RandomActivity.createRandom(numberDecimal, 32);
		initView();

		if (CheckNetwork.isNetworkAvailable(context)) {
			getProvince();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		lv_getProvice = (ListView) findViewById(R.id.lv_get_provice);
		lv_getProvice.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv_getProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProviceListActivity.this, CityListActivity.class);
				Bundle bundle = new Bundle();
				// Province id and name go inside a nested Bundle under the extra key "bundle", not
				// as top-level extras.
				bundle.putString("proviceId", mProvinceList.get(position).getId());
				bundle.putString("proviceName", mProvinceList.get(position).getName());
				intent.putExtra("bundle", bundle);
				// Request code 1, though onActivityResult does not check it.
				startActivityForResult(intent, 1);
			}
		});
	}

	private void getProvince() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String dataStr = ToolsUtil.getCityData("0117", random, 1, 10, "0");
		requestParams.put("inputStr", dataStr);
		Log.e("requestParams--Province--", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String str) {
				if (str != null) {
					try {
						// These two exact error bodies are ignored silently, leaving the list
						// empty.
						if (str.equals("{\"pfKey\" : \"4\"}") || str.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jObj = new JSONObject(str);
							// "rows" is read as a string and parsed again as a JSON array. Each
							// element needs "id" and "name"; otherwise JSONException stops the
							// loop and a parse-failure toast is shown, with earlier items already
							// added but no adapter set.
							String rows = jObj.getString("rows");
							JSONArray list = new JSONArray(rows);
							for (int i = 0; i < list.length(); i++) {
								ProvinceList info = new ProvinceList();
								JSONObject objInfor = list.getJSONObject(i);
								info.setId(objInfor.getString("id"));
								info.setName(objInfor.getString("name"));
								// Items are appended without clearing; getProvince runs once per
								// onCreate, so entries are not duplicated.
								mProvinceList.add(info);
							}
							// 设置适配器
							mProviceAdapter = new ProviceAdapter(context, mProvinceList);
							lv_getProvice.setAdapter(mProviceAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "数据解析失败,请重新尝试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result is handled regardless of requestCode; a cancelled city screen
		// leaves this one open.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String areaId = bundle.getString("areaId");
			String proviceName = bundle.getString("proviceName");
			String cityName = bundle.getString("cityName");
			String areaName = bundle.getString("areaName");
			
			// This intent is only handed back as result data; AddReceiveAddressActivity is not
			// started from here.
			Intent intentSet = new Intent(this, AddReceiveAddressActivity.class);
			Bundle bundleSet = new Bundle();
			bundleSet.putString("areaId", areaId);
			bundleSet.putString("proviceName", proviceName);
			bundleSet.putString("cityName", cityName);
			bundleSet.putString("areaName", areaName);
			intentSet.putExtras(bundleSet);
			setResult(Activity.RESULT_OK, intentSet);
			finish();
		}
	}

	/**
	 * Adapter over the shared province list, showing each name in one TextView per row.
	 */
	public class ProviceAdapter extends BaseAdapter {
		private Context mContext;
		private List<ProvinceList> datas;

		public ProviceAdapter(Context context, List<ProvinceList> list) {
			mContext = context;
			datas = list;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is given. Recycled rows reuse the
			// ViewHolder stored in the view's tag, which avoids repeating findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_provice_name, null);
				holder = new ViewHolder();
				holder.choseType = (TextView) convertView.findViewById(R.id.choseType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProvinceList item = datas.get(position);
			holder.choseType.setText(item.getName());
			return convertView;
		}

		private class ViewHolder {
			private TextView choseType;
		}
	}
}
