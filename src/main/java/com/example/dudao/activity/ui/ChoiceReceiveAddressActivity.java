/*
 * Shows the signed-in user's receiving addresses fetched from the server. When opened with mode 1
 * in "bundle1", tapping a row copies that address into OrderDetailsActivity's static fields and
 * closes. onCreate builds the random value and RSA signature, stores them with the list view and
 * context in static fields, then calls getAddressInfo; it is static so mHandler can call it. Its
 * success callback refills the shared addressInfoLv list and installs a new adapter. onResume
 * repeats the request whenever the screen returns, such as after the manage screen. onDestroy
 * clears the static view references only if this instance set them.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.dudao.bean.AddressInfoLv;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceReceiveAddressActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static so the static request callback can reach it; it is null after onDestroy, and the
	 * callback checks that before installing an adapter.
	 */
	private static ListView lvAddress;
	private TextView title;
	private TextView manage;
	/**
	 * Never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private String userId;
	private static String random;
	/**
	 * Signature over userId and random; both are reused unchanged for every reload this instance
	 * makes.
	 */
	private static String sign;
	static Context context;
	/**
	 * The adapter keeps this same list object, so clearing and refilling it in place changes what
	 * the adapter shows.
	 */
	private static List<AddressInfoLv> addressInfoLv = new ArrayList<AddressInfoLv>();
	protected static AddressLvAdapter addressLvAdapter;

	// 定义Handler对象
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both cases do nothing until a successful load has created addressLvAdapter. Case 1
			// starts an asynchronous reload, so its notify runs before new rows
			// arrive; the response path refreshes again itself.
			if (addressLvAdapter == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// 更新界面
				getAddressInfo();
				addressLvAdapter.notifyDataSetChanged();
				break;
			case 2:
				addressLvAdapter.notifyDataSetChanged();
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_receive_address_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		manage = (TextView) findViewById(R.id.tv_save);
		title.setOnClickListener(this);
		manage.setOnClickListener(this);
		title.setText("选择收获地址");
		manage.setText("管理");
		init();
		getAddressInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAddressInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static fields; clearing only when the
		// stored context is this one keeps the newer instance's views.
		if (context == this) {
			context = null;
			lvAddress = null;
			addressLvAdapter = null;
		}
	}

	private void init() {
		lvAddress = (ListView) findViewById(R.id.lv_address);
		Bundle bundle = getIntent().getBundleExtra("bundle1");
		if (bundle!=null) {
			int mode = bundle.getInt("mode");
			// The item listener is attached only for mode 1; in any other case, or with no bundle,
			// tapping a row does nothing.
			if (mode==1) {
				lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Writes straight into OrderDetailsActivity's static fields, so it relies
						// on that screen having set them. The address text is area, street and
						// detail joined with no separator, the same as the list row.
						OrderDetailsActivity.mode = 3;
						OrderDetailsActivity.shrName.setText(addressInfoLv.get(
								position).getCollect());
						OrderDetailsActivity.shrPhone.setText(addressInfoLv
								.get(position).getMobile());
						OrderDetailsActivity.shrAddress.setText((addressInfoLv
								.get(position).getAreaName()
								+ addressInfoLv.get(position).getStreetName() + addressInfoLv
								.get(position).getAddress()));

						OrderDetailsActivity.addressId=addressInfoLv.get(position).getId();
						finish();
					}
				});
			}
		}

	}

	private static void getAddressInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Asks for page 1 with 10 rows, using the random and sign set in onCreate.
		String inputStr = ToolsUtil.getDataStrAddresslv("0114", sign, random,
				"{\"page\":\"1\",\"rows\":\"10\"}");
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams-dz----", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@SuppressWarnings("static-access")
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						// A response exactly equal to either of these two strings is ignored
						// without a message, leaving the list and adapter as they were.
						if (!json.equals("{\"pfKey\" : \"4\"}")
								&& !json.equals("{\"sign\" : \"4\"}")) {
							JSONObject object = new JSONObject(json);
							Log.e("object_address_lv", "object_address_lv"
									+ object);
							// The value is discarded; reading it makes a response without "total"
							// throw before the old list is cleared.
							object.getString("total");
							String rows = object.getString("rows");
							JSONArray list = new JSONArray(rows);
							addressInfoLv.clear();
							// Any missing field in an element throws JSONException, which ends the
							// loop and leaves only the rows already added.
							for (int i = 0; i < list.length(); i++) {
								AddressInfoLv info = new AddressInfoLv();
								JSONObject obj = list.getJSONObject(i);
								Log.e("obj==", obj+"");
								info.setId(obj.getString("id"));
								info.setCollect(obj.getString("collect"));
								info.setMobile(obj.getString("mobile"));
								info.setAreaId(obj.getString("areaId"));
								info.setStreetId(obj.getString("streetId"));
								info.setAreaName(obj.getString("areaName"));
								info.setAddress(obj.getString("address"));
								info.setIsdefault(obj.getString("isdefault"));
								info.setCreateBy(obj.getString("createBy"));
								info.setCreateDate(obj.getString("createDate"));
								info.setUpdateBy(obj.getString("updateBy"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setDelFlag(obj.getString("delFlag"));
								info.setStreetName(obj.getString("streetName"));
								info.setRemarks(obj.getString("remarks"));
								info.setCreateUser(obj.getString("createUser"));
								info.setReplys(obj.getString("replys"));
								addressInfoLv.add(info);
							}
							// After onDestroy the list is still refilled, but no adapter is
							// created.
							if (lvAddress != null) {
								// A new adapter on each success; this is what makes
								// addressLvAdapter non-null for mHandler.
								addressLvAdapter = new AddressLvAdapter(context,
										addressInfoLv);
								lvAddress.setAdapter(addressLvAdapter);
								addressLvAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (context != null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}

	/**
	 * Static, so the static callback can construct it.
	 */
	private static class AddressLvAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<AddressInfoLv> list;
		private Context context;

		public AddressLvAdapter(Context context, List<AddressInfoLv> list) {
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde holder = null;
			AddressInfoLv addressInfoLv = list.get(position);
			// Rows are inflated once and their text views cached in a ViewHolde tag, so recycled
			// rows skip the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.address_list, null);
				holder = new ViewHolde();
				holder.tvReName = (TextView) convertView
						.findViewById(R.id.tv_re_name);
				holder.tvRePhone = (TextView) convertView
						.findViewById(R.id.tv_re_phone);
				holder.tvMorenAddress = (TextView) convertView
						.findViewById(R.id.tv_moren_address);
				holder.tvMorenAddr = (TextView) convertView
						.findViewById(R.id.tv_moren_addr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.tvReName.setText(addressInfoLv.getCollect());
			holder.tvRePhone.setText(addressInfoLv.getMobile());
			holder.tvMorenAddress.setText(addressInfoLv.getAreaName()
					+ addressInfoLv.getStreetName() + addressInfoLv.getAddress());
			// Only "0" hides the default marker; any other value, including an empty string, shows
			// it, and a null value throws here.
			if (addressInfoLv.getIsdefault().equals("0")) {
				holder.tvMorenAddr.setVisibility(View.GONE);
			} else {
				holder.tvMorenAddr.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	public static final class ViewHolde {
		public TextView tvReName;
		public TextView tvRePhone;
		public TextView tvMorenAddress;
		public TextView tvMorenAddr;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_back:
			finish();
			break;
		// The "管理" label opens ManagerAddressActivity; clicks on the title fall through to default
		// and do nothing.
		case R.id.tv_save:
			Intent intent = new Intent();
			intent.setClass(this, ManagerAddressActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
