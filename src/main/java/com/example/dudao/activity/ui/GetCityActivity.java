/*
 * Shows the cities of one province and returns the picked one to the screen that started it.
 * onCreate reads the province id and name from the "bundle" extra and wires the list. Then, only
 * if a network is available, getCity posts one request; the parsed rows fill mCityList, which
 * CityAdapter renders. A tap on a row puts the city id, the city name and the province name into a
 * result with RESULT_OK and finishes. The list stays empty until the response arrives, so a tap
 * can only happen after that.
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
import com.example.dudao.bean.CityList;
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

public class GetCityActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Never assigned, so it is always false when passed to createRandom.
	 */
	private boolean numberDecimal;
	private String random;
	private TextView title;
	private ListView lv_getCity;
	private ListView lv_getProvice;
	Context context;
	/**
	 * Filled only by getCity's success callback; CityAdapter holds this same list instance, so a
	 * list-view position indexes straight into it.
	 */
	private List<CityList> mCityList = new ArrayList<CityList>();
	protected CityAdapter mCityAdapter;
	/**
	 * Both are read from the caller's "bundle" extra and stay null if that extra is absent;
	 * proviceId goes into the request and proviceName is passed back unchanged with the result.
	 */
	private String proviceId;
	private String proviceName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_city);
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择地区");
		context = GetCityActivity.this;
		// Made once per screen and passed into the request data built in getCity.
		random=RandomActivity.createRandom(numberDecimal, 32);
		Bundle b = getIntent().getBundleExtra("bundle");  
		if (b != null) {  
			proviceId = b.getString("proviceId");
			proviceName = b.getString("proviceName");
		}  
		initView();
		
		// Without a network no request is sent, the list stays empty and the screen stays open;
		// there is no retry.
		if(CheckNetwork.isNetworkAvailable(context)){
			getCity();
		}else{
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}
	private void initView() {
		lv_getCity = (ListView) findViewById(R.id.lv_get_city);
		lv_getCity.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 点击listview点击效果去掉
		lv_getCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GetCityActivity.this,SetActivity.class);
				Bundle b=new Bundle();  
				// position comes from the list view backed by mCityList through CityAdapter, so it
				// picks the same entry the user tapped.
				b.putString("cityId", mCityList.get(position).getId());
				b.putString("cityName", mCityList.get(position).getName());
				b.putString("proviceName", proviceName);
				intent.putExtras(b);
				// GetProviceActivity, which starts this screen for a result, copies only the
				// extras of this intent; SetActivity is not started from here.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	private void getCity() {
		String url;
		url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// proviceId is passed as it stands and may be null if no bundle was given.
		String inputdata = ToolsUtil.getCityData("0117",random, 1, 10, proviceId);
		params.put("inputStr", inputdata);
		Log.e("requestParams--city--", ""+params);
		HttpUtil.httpclient(url, params,  new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						Log.e("json=", "json="+content);
						// A body exactly equal to either of these strings returns quietly: no list
						// is built and no message is shown.
						if (!content.equals("{\"pfKey\" : \"4\"}") && !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject object = new JSONObject(content);
							Log.e("object-city===", "object-city==="+object);
							CityList info = null;
							// "rows" must be present and hold a JSON array of objects with "id"
							// and "name". Otherwise the JSONException is printed and a message
							// is shown.
							String rows = object.getString("rows");	
							JSONArray list = new JSONArray(rows);
							for (int i = 0; i < list.length(); i++) {
								info = new CityList();
								JSONObject obj = list.getJSONObject(i);
								info.setId(obj.getString("id"));
								info.setName(obj.getString("name"));
								mCityList.add(info);
							}
							// The adapter is set only after every row has been added, so the list
							// shows nothing until this point.
							mCityAdapter = new CityAdapter(context, mCityList);
							lv_getCity.setAdapter(mCityAdapter);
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

			@Override
			public void onFailure(String arg0) {
				Log.e("onFailure", "请求失败=============");
				// Failure shows the same message as a null or unparsable response.
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	public class CityAdapter extends BaseAdapter {
		private List<CityList> datas;
		private Context mContext;

		public CityAdapter(Context c, List<CityList> list) {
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
			// The row id is the position, not the city id; the click handler reads the id from
			// mCityList instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated only when none is offered for reuse; the ViewHolder kept in
			// its tag saves a findViewById on each later bind.
			if (convertView == null) {
				LayoutInflater infCar = LayoutInflater.from(mContext);
				convertView = infCar.inflate(R.layout.item_provice_name, null);
				holder = new ViewHolder();
				holder.choseType = (TextView) convertView.findViewById(R.id.choseType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityList mProvince = this.datas.get(position);
			holder.choseType.setText(mProvince.getName());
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
}
