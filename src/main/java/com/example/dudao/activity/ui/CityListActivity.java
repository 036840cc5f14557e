/*
 * Lists the cities of the province passed in "bundle" and sends the chosen location back to the
 * caller. onCreate reads proviceId and proviceName, then fetches cities only if a network is
 * available. The success callback appends rows to mCityList and installs a CityAdapter. Tapping a
 * city either finishes at once, with an empty areaId and areaName for the two city ids checked in
 * the click handler, or opens AreaListActivity for a result. onActivityResult then repackages that
 * answer and finishes, so the choice passes back up through each screen that was opened for a
 * result.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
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

/**
 *  选择城市
 */
public class CityListActivity extends BaseActivity implements
		View.OnClickListener {
	
	Context context;
	private String random;
	/**
	 * Never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private TextView title;
	private String proviceId;
	private String proviceName;
	protected CityAdapter mCityAdapter;
	/**
	 * Only appended to, never cleared; getCity runs only from onCreate, so each instance fills it
	 * once.
	 */
	private List<CityList> mCityList=new ArrayList<CityList>();
	private ListView lv_getCity;
	private ListView lv_getProvice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_city);
		findViewById(R.id.img_back).setOnClickListener(this);
		title=(TextView) findViewById(R.id.tv_title);
		title.setText("选择地区");
		context=this;
		random = RandomActivity.createRandom(numberDecimal, 32);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle!=null) {
			proviceId = bundle.getString("proviceId");
			proviceName = bundle.getString("proviceName");
		}
		initView();
		if (CheckNetwork.isNetworkAvailable(context)) {
			getCity();
		} else {
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void initView() {
		lv_getCity=(ListView) findViewById(R.id.lv_get_city);
		// A fully transparent drawable, so rows show no highlight when pressed.
		lv_getCity.setSelector(new ColorDrawable(0x00000000));
		lv_getCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ids are compared as strings. Cities matching either value skip the area step and
				// finish right away.
				if (mCityList.get(position).getId().equals("820100") || mCityList.get(position).getId().equals("820200")) {
					Intent intent = new Intent(
							CityListActivity.this,
							AddReceiveAddressActivity.class);
					Bundle bundle = new Bundle();  
					// Empty strings rather than absent keys, so the caller reads "" instead of
					// null for areaId and areaName.
					bundle.putString("areaId", "");
			       	bundle.putString("cityName", mCityList.get(position).getName());
		        	bundle.putString("proviceId",proviceId );
		        	bundle.putString("proviceName",proviceName );
		        	bundle.putString("areaName","");
		        	intent.putExtras(bundle);  
		        	setResult(RESULT_OK,intent);
		        	finish();
				}else {
					Intent intent = new Intent(CityListActivity.this,AreaListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cityId",mCityList.get(position).getId() );
		        	bundle.putString("cityName",mCityList.get(position).getName());
		        	bundle.putString("proviceId",proviceId );
		        	bundle.putString("proviceName",proviceName );
		        	intent.putExtra("bundle", bundle);
					// Request code 1; onActivityResult does not check it, so any RESULT_OK reply
					// is forwarded.
					startActivityForResult(intent, 1);
				}
			}
		});
	}	

	/**
	 * An inner class; it reads its rows from the list it is given, which getCity passes as
	 * mCityList.
	 */
	public class CityAdapter extends BaseAdapter {
		private Context mContext;
		private List<CityList> datas;
		
		public CityAdapter(Context context, List<CityList> datas) {
			this.mContext = context;
			this.datas = datas;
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
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflated with a null parent, then cached through the ViewHolder tag so recycled
				// rows skip findViewById.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_provice_name, null);
				holder = new ViewHolder();
				holder.choseType = (TextView) convertView.findViewById(R.id.choseType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityList item = datas.get(position);
			holder.choseType.setText(item.getName());
			return convertView;
		}
		
		private class ViewHolder {
			private TextView choseType;
		}
		
	}
	
	/**
	 * 获得城市信息
	 */
	private void getCity() {
		String url = Contants.URL_SHAOPU;
        RequestParams requestParams = new RequestParams();   
        // Asks for page 1 with 10 rows for proviceId; with no "bundle" extra, proviceId is null
        // when passed here.
        String inputStr =ToolsUtil.getCityData("0117", random, 1,10, proviceId);
        requestParams.put("inputStr", inputStr);
        Log.e("requestParams--city--", ""+requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						// A response exactly equal to either string is ignored with no toast, so
						// the list stays empty.
						if (!json.equals("{\"pfKey\" : \"4\"}")
								&& !json.equals("{\"sign\" : \"4\"}")) {
							JSONObject obj = new JSONObject(json);
							Log.e("object-city===", "object-city===" + obj);
							String rows = obj.getString("rows");
							JSONArray json2 = new JSONArray(rows);
							// Each row needs "id" and "name"; a missing key throws, the toast
							// below appears, and no adapter is set even though earlier rows were
							// added.
							for (int i = 0; i < json2.length(); i++) {
								CityList info = new CityList();
								JSONObject object = json2.getJSONObject(i);
								info.setId(object.getString("id"));
								info.setName(object.getString("name"));
								mCityList.add(info);
							}
							// The adapter is set only after every row parsed, so a parse error
							// leaves the list view without an adapter.
							mCityAdapter=new CityAdapter(context, mCityList);
						    lv_getCity.setAdapter(mCityAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "数据解析异常,请重新尝试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			// Unlike a null success body, which shows the "submit" wording, a failed request logs
			// and shows a toast.
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(context, "网络发生异常,请重新尝试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	
	
	@Override
	public void onClick(View arg0) {
		// Only the back image is handled; this screen has no other clickable header view.
		switch (arg0.getId()) {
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
		// The request code is not checked, so any RESULT_OK is forwarded, and data is assumed
		// non-null. The class on intentSet starts nothing; setResult only hands its extras to this
		// screen's caller. areaId, proviceName, cityName and areaName are copied; proviceId
		// comes from this screen.
		if (resultCode==RESULT_OK) {
			Intent intentSet = new Intent(CityListActivity.this,ProviceListActivity.class);
			Bundle bundle = data.getExtras();
			String areaId = bundle.getString("areaId");
			String proviceName = bundle.getString("proviceName");
			String cityName = bundle.getString("cityName");
			String areaName = bundle.getString("areaName");
			Bundle bundleSet = new Bundle();  
			bundleSet.putString("areaId", areaId);
			bundleSet.putString("proviceId", proviceId);
	       	bundleSet.putString("proviceName", proviceName);
	       	bundleSet.putString("cityName", cityName);
	       	bundleSet.putString("areaName",areaName );
	       	intentSet.putExtras(bundleSet);  
	       	setResult(RESULT_OK,intentSet);
	       	finish();
		}

	}

}
