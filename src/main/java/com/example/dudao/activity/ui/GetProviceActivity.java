/*
 * Lists provinces and runs a two-step pick: a province here, then a city in GetCityActivity.
 * onCreate wires the list and, only if a network is available, getProvince posts one request with
 * "0" as the parent id; the parsed rows fill mProvinceList behind ProviceAdapter. A tap starts
 * GetCityActivity for a result, with the province id and name in a "bundle" extra. When that
 * returns RESULT_OK, onActivityResult copies the city id, city name and province name into this
 * screen's own result and finishes. The screen that opened this one thus gets the final choice in
 * one step.
 */
package com.example.dudao.activity.ui;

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
 * @Description: 选择地区
 */
public class GetProviceActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Never assigned, so it is always false when passed to createRandom.
	 */
	private boolean numberDecimal;
	private String random;
	private TextView title;
	private ListView lv_getProvice;
	Context context;
	/**
	 * Filled only by getProvince's success callback and shared by reference with ProviceAdapter,
	 * so click positions index straight into it.
	 */
	private List<ProvinceList> mProvinceList = new ArrayList<ProvinceList>();
	protected ProviceAdapter mProviceAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_provice);
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择地区");
		context = GetProviceActivity.this;
		// Made once per screen and passed into the province request.
		random=RandomActivity.createRandom(numberDecimal, 32);
		initView();
		// Without a network no request is sent and the list stays empty until the screen is
		// reopened.
		if(CheckNetwork.isNetworkAvailable(context)){
			getProvince();
		}else{
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}
	private void initView() {
		lv_getProvice = (ListView) findViewById(R.id.lv_get_provice);
		lv_getProvice.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 点击listview点击效果去掉
		lv_getProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GetProviceActivity.this,GetCityActivity.class);
				Bundle b=new Bundle();  
				b.putString("proviceId", mProvinceList.get(position).getId());
				b.putString("proviceName", mProvinceList.get(position).getName());
				// Stored as a nested Bundle under "bundle" because GetCityActivity reads it with
				// getBundleExtra("bundle"); values put directly as extras would not be found
				// there.
				intent.putExtra("bundle", b);  
				// Request code 1 is not checked in onActivityResult, so any RESULT_OK result is
				// taken as the city choice.
				startActivityForResult(intent, 1);
			}
		});
	}
	private void getProvince() {
		String url;
		url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Same call as in GetCityActivity.getCity, with "0" in place of a province id as the last
		// argument.
		String inputdata = ToolsUtil.getCityData("0117", random, 1, 10, "0");
		params.put("inputStr", inputdata);
		Log.e("requestParams--Province--", ""+params);
		HttpUtil.httpclient(url, params,  new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						// A body exactly equal to either string returns with no list and no
						// message.
						if (!content.equals("{\"pfKey\" : \"4\"}") && !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject object = new JSONObject(content);
							ProvinceList info = null;
							// "rows" must hold a JSON array of objects with "id" and "name";
							// otherwise the JSONException branch shows the error message.
							String rows = object.getString("rows");	
							JSONArray list = new JSONArray(rows);
							for (int i = 0; i < list.length(); i++) {
								info = new ProvinceList();
								JSONObject obj = list.getJSONObject(i);
								info.setId(obj.getString("id"));
								info.setName(obj.getString("name"));
								mProvinceList.add(info);
							}
							// The adapter is created once, after the loop has added every row.
							mProviceAdapter = new ProviceAdapter(context,mProvinceList);
							lv_getProvice.setAdapter(mProviceAdapter);
						}else {
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			// Failure only logs: no message is shown and the list stays empty.
			@Override
			public void onFailure(String arg0) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	public class ProviceAdapter extends BaseAdapter {
		private List<ProvinceList> datas;
		private Context mContext;

		public ProviceAdapter(Context c, List<ProvinceList> list) {
			mContext = c;
			this.datas = list;
		}

		@Override
		public int getCount() {
			return this.datas.size();
		}

		@Override
		public Object getItem(int position) {
			return this.datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, not the province id; the click handler reads the id from
			// mProvinceList.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is offered for reuse; the ViewHolder in
			// its tag skips findViewById on later binds.
			if (convertView == null) {
				LayoutInflater infCar = LayoutInflater.from(mContext);
				convertView = infCar.inflate(R.layout.item_provice_name, null);
				holder = new ViewHolder();
				holder.choseType = (TextView) convertView.findViewById(R.id.choseType);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProvinceList mProvinceList = this.datas.get(position);
			holder.choseType.setText(mProvinceList.getName());

			return convertView;
		}

		private class ViewHolder {
			private TextView choseType;
		}
	}
	@Override
	public void onClick(View v) {
		// Only the back image is handled; finishing without setResult gives the caller
		// RESULT_CANCELED.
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
		// Only RESULT_OK is handled. If the city screen is left with back, this screen stays
		// open for another choice. data and its extras are assumed to be non-null.
		if(resultCode == RESULT_OK){
			Bundle b = data.getExtras();
			final String cityId = b.getString("cityId");//得到新Activity 关闭后返回的数据 
			final String cityName = b.getString("cityName");
			final String proviceName = b.getString("proviceName");
			// A new intent carries the same three values on; SetActivity is only the component
			// named on the result and is not started here.
			Intent intentSet = new Intent(GetProviceActivity.this, SetActivity.class);
			Bundle _b = new Bundle();
			_b.putString("cityId", cityId);
			_b.putString("cityName", cityName);
			_b.putString("proviceName", proviceName);
			intentSet.putExtras(_b);
			// The result must be set before finish to reach the caller; pressing back here instead
			// gives RESULT_CANCELED.
			setResult(RESULT_OK, intentSet);
			finish();
		}
	}
}
