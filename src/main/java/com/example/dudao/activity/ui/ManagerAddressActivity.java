/*
 * Shows the signed-in user's delivery addresses in a list and lets the user delete one, change the
 * default, or open the add/edit screen. onCreate sets the static context, random and sign, and
 * initView then fetches the list with request 0114. That response rebuilds the static
 * addressInfoLv and installs a new adapter. Row actions in the adapter store the row's id in the
 * static addressItemId, send request 0116 (delete) or 0118 (default), and on a flag of 0 post a
 * message to mHandler, which fetches the list again. Because the handler, list and request helpers
 * are static, they all read the state set by the most recent onCreate.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * 管理地址
 */
public class ManagerAddressActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private String userId;
	/**
	 * Static so the static handler and the static getAddressInfo() can reach them; onCreate must
	 * assign context, random, sign and lv_man_address before any request or handler message runs.
	 */
	private static ManAddressLvAdapter manAddressLvAdapter;
	/**
	 * Doubles as the liveness flag: onDestroy may set it to null, and the handler and every
	 * onSuccess callback here return early when it is null.
	 */
	static Context context;
	private static ListView lv_man_address;
	private Button btnAdd;
	/**
	 * Single list shared by the response parser and every adapter built here; a delete removes
	 * from it directly, so the adapter sees the change without a copy.
	 */
	static List<AddressInfoLv> addressInfoLv = new ArrayList<AddressInfoLv>();
	
	private static String sign;
	private static String random;

	/**
	 * Set by a row's listener just before deleteAddress or ModifyAddress, which read it when
	 * building the request; it holds the id of the last row acted on.
	 */
	public static String addressItemId;

	/**
	 * Receives what values 1, 2 and 3 from the row request callbacks (1 after a delete, 3 after a
	 * default change); each starts a new 0114 fetch and redraws the current adapter at once.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after onDestroy are dropped here; otherwise
			// manAddressLvAdapter, which onDestroy sets to null, would be dereferenced.
			if (context == null) return;
			switch (msg.what) {
			case 1:
				//刷新
				getAddressInfo();
				// getAddressInfo only starts an asynchronous request, so this redraw shows the
				// list as it is now, e.g. after a delete has already removed the row; the fresh
				// data arrives later with its own adapter.
				manAddressLvAdapter.notifyDataSetChanged();
				break;
			case 2:
				//刷新
				getAddressInfo();
				manAddressLvAdapter.notifyDataSetChanged();
			case 3:
				//刷新
				getAddressInfo();
				manAddressLvAdapter.notifyDataSetChanged();
				break;
				
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_address_activity);
		context=this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// The sign is built from userId and this random, and every request in this class passes
		// the same random.
		random = RandomActivity.createRandom(false, 32);
		sign = RSAUtils.getSign(userId, random);
		title=(TextView)findViewById(R.id.tv_title);
		title.setOnClickListener(this);
		title.setText("管理地址");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that is still registered clears the statics, so finishing an older
		// copy of this screen leaves a newer copy's context, list view and adapter in place.
		if (context == this) {
			context = null;
			lv_man_address = null;
			manAddressLvAdapter = null;
		}
	}
	
	private void initView() {
		lv_man_address = (ListView)findViewById(R.id.lv_manager_address);
		btnAdd = (Button)findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);
		
		// Must run after lv_man_address is assigned, since the response sets the adapter on it.
		getAddressInfo();
	}
	
	/**
	 * 获取地址详情
	 */
	private static void getAddressInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Asks for page 1 with 10 rows, so at most the first ten addresses the server returns are
		// listed.
		String input = ToolsUtil.getDataStrAddresslv("0114", sign, random, "{\"page\":\"1\",\"rows\":\"10\"}");
		params.put("inputStr", input);
		Log.e("requestParams-dz----", ""+ params);
		HttpUtil.httpclient(url, params, new HttpHandler(){

			@Override
			public void onSuccess(String resultcode1) {
				if (context == null) return;
				if(resultcode1 == null){
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					
				}else{
					try {
						Log.e("json=", "json="+resultcode1);
						// 服务端以这两种固定应答表示密钥或签名错误
						if(!resultcode1.equals("{\"pfKey\" : \"4\"}") && !resultcode1.equals("{\"sign\" : \"4\"}")){
							JSONObject objects = new JSONObject(resultcode1);
							Log.e("object_address_lv", "object_address_lv"+objects);
							// The value is unused, but getString throws JSONException when total
							// is absent, which skips the whole rebuild.
							objects.getString("total");
							String rows = objects.getString("rows");
							JSONArray array = new JSONArray(rows);
							// Cleared before parsing; if any row lacks one of the keys below,
							// getString throws and the list keeps only the rows parsed so far.
							addressInfoLv.clear();
							for (int i = 0; i < array.length(); i++) {
								AddressInfoLv addInfo = new AddressInfoLv();
								JSONObject obj = array.getJSONObject(i);
								Log.e("obj==", ""+obj);
								addInfo.setId(obj.getString("id"));
								addInfo.setCollect(obj.getString("collect"));
								addInfo.setMobile(obj.getString("mobile"));
								addInfo.setAreaId(obj.getString("areaId"));
								addInfo.setStreetId(obj.getString("streetId"));
								addInfo.setAreaName(obj.getString("areaName"));
								addInfo.setAddress(obj.getString("address"));
								addInfo.setIsdefault(obj.getString("isdefault"));
								addInfo.setCreateBy(obj.getString("createBy"));
								addInfo.setCreateDate(obj.getString("createDate"));
								addInfo.setUpdateBy(obj.getString("updateBy"));
								addInfo.setUpdateDate(obj.getString("updateDate"));
								addInfo.setDelFlag(obj.getString("delFlag"));
								addInfo.setStreetName(obj.getString("streetName"));
								addInfo.setRemarks(obj.getString("remarks"));
								addInfo.setCreateUser(obj.getString("createUser"));
								addInfo.setReplys(obj.getString("replys"));

								addressInfoLv.add(addInfo);
							}
							// A fresh adapter over the same list replaces any earlier one, and the
							// static field is updated so the handler redraws this one.
							manAddressLvAdapter = new ManAddressLvAdapter(context, addressInfoLv);
							lv_man_address.setAdapter(manAddressLvAdapter);
							manAddressLvAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}		
			}

			@Override
			public void onFailure(String resultTring) {
				Log.e("onFailure", "请求失败=============");

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Posts what 1 to the address choice screen's handler before finishing, so that screen
			// gets a message each time the user leaves through the back image.
			Message msg = ChoiceReceiveAddressActivity.mHandler.obtainMessage();
			msg.what = 1;
			ChoiceReceiveAddressActivity.mHandler.sendMessage(msg);
			finish();
			break;
		case R.id.btn_add://增加收货地址
			Intent intent = new Intent(ManagerAddressActivity.this, AddReceiveAddressActivity.class);
			Bundle bundle = new Bundle();
			// mode 1 opens AddReceiveAddressActivity for a new address; the edit button in each
			// row uses mode 2 with the row's fields.
			bundle.putInt("mode", 1);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Binds each AddressInfoLv to a manage_address_list row and sends the per-row delete and
	 * default requests; list is the same object as addressInfoLv.
	 */
	static class ManAddressLvAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;
		Context mcontext;

		List<AddressInfoLv> list;
		private String tvAreaName;
		private String tvStreet;

		public ManAddressLvAdapter(Context context, List<AddressInfoLv> list) {
			myInflater = LayoutInflater.from(context);
			mcontext = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * The row position doubles as the id, so ids shift when a row is removed.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final AddressInfoLv nt = list.get(position);
			final ViewHolde holder;
			// A recycled row reuses the ViewHolde stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.manage_address_list, null);

				holder = new ViewHolde();
				holder.tvGlName = (TextView) convertView.findViewById(R.id.tv_gl_name);
				holder.tvGlPhone = (TextView) convertView.findViewById(R.id.tv_gl_phone);
				holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_mo_address);
				holder.tvBianjiAddr = (TextView) convertView.findViewById(R.id.tv_bianji);
				holder.tvDetAddr = (TextView)convertView.findViewById(R.id.tv_delete);
				holder.checkAddr = (CheckBox)convertView.findViewById(R.id.btn_check);
				holder.tvMoAddr = (TextView)convertView.findViewById(R.id.tv_mo_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.tvGlName.setText(nt.getCollect());
			holder.tvGlPhone.setText(nt.getMobile());
			// The parts are joined with no separator, e.g. area A, street B and address C show as
			// ABC.
			holder.tvAddress.setText(nt.getAreaName()+nt.getStreetName()+nt.getAddress());
			// The old listener is removed before setChecked; otherwise setting a recycled row's
			// state would fire that listener and send a 0118 request for the row it last showed.
			holder.checkAddr.setOnCheckedChangeListener(null);
			// isdefault "1" marks the default address: the box is checked and tv_mo_add takes the
			// check_ture colour; any other value unchecks it.
			if(list.get(position).getIsdefault().equals("1")){
				holder.checkAddr.setChecked(true);
				holder.tvMoAddr.setTextColor(mcontext.getResources().getColor(R.color.check_ture));
			}else{
				holder.checkAddr.setChecked(false);
				holder.tvMoAddr.setTextColor(mcontext.getResources().getColor(R.color.check_false));
			}
			holder.tvDetAddr.setOnClickListener(new View.OnClickListener() {//删除地址
				
				@Override
				public void onClick(View v) {
					// The id goes into the static field first because deleteAddress reads it from
					// there, not from position.
					addressItemId = list.get(position).getId();
					deleteAddress(position);
				}
			});
			holder.checkAddr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Both branches store the row's id and call ModifyAddress the same way;
					// isChecked does not change the 0118 request.
					if (isChecked) {
						addressItemId = list.get(position).getId();
						ModifyAddress(position);
					}else{
						addressItemId = list.get(position).getId();
						ModifyAddress(position);
					}
				}
			});
			holder.tvBianjiAddr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {//修改
					Intent intent = new Intent(mcontext, AddReceiveAddressActivity.class);
					Bundle bundle = new Bundle();
					// mode 2 tells AddReceiveAddressActivity to edit; the row's current values,
					// including areaId and streetId, go in the bundle under these keys.
					bundle.putInt("mode", 2);
					bundle.putString("name", list.get(position).getCollect());
					bundle.putString("id", list.get(position).getId());
					bundle.putString("phone", list.get(position).getMobile());
					bundle.putString("area", list.get(position).getAreaName());
					bundle.putString("street", list.get(position).getStreetName());
					bundle.putString("areaId", list.get(position).getAreaId());
					bundle.putString("streetId", list.get(position).getStreetId());
					bundle.putString("detailAddress", list.get(position).getAddress());
					bundle.putString("isDefault", list.get(position).getIsdefault());
					intent.putExtra("bundle", bundle);
					mcontext.startActivity(intent);
				}
			});
			return convertView;
		}


		/**
		 * 删除地址
		 */
		protected void deleteAddress(final int position) {
			String url = Contants.URL_SHAOPU;
			RequestParams params = new RequestParams();
			// Sends request 0116 with the id from addressItemId and the class's shared sign and
			// random.
			String input = ToolsUtil.getDataStrDelAddr("0116", sign, random, addressItemId);
			params.put("inputStr", input);
			Log.e("requestParams-delete----", ""+ params);
			HttpUtil.httpclient(url, params, new HttpHandler(){

				@Override
				public void onSuccess(String resultcode1) {
					if (context == null) return;
					if(resultcode1 == null){
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}else{
						try {
							Log.e("json=", "json="+resultcode1);
							if(!resultcode1.equals("{\"pfKey\" : \"4\"}") && !resultcode1.equals("{\"sign\" : \"4\"}")){
								JSONObject objects = new JSONObject(resultcode1);
								Log.e("object_delete---", "object_delete---"+objects);
								int flag = objects.getInt("flag");
								objects.getString("msg");
								// flag 0 means success: the row is removed from the shared list by
								// the position captured at click time, then message 1 makes the
								// handler redraw and refetch.
								if(flag == 0){
									addressInfoLv.remove(position);
									Message msg1 = mHandler.obtainMessage();
									msg1.what = 1;
									mHandler.sendMessage(msg1);
									Toast.makeText(context, "地址删除成功", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}		
				}

				@Override
				public void onFailure(String resultTring) {
					Log.e("onFailure", "请求失败=============");

				}
			});
		
		}
		
		/**
		 * 修改默认地址
		 */
		protected void ModifyAddress(int position) {
			String url = Contants.URL_SHAOPU;
			RequestParams params = new RequestParams();
			// Built with the same helper as a delete but with request code 0118; only the id in
			// addressItemId identifies the address.
			String input = ToolsUtil.getDataStrDelAddr("0118", sign, random, addressItemId);
			params.put("inputStr", input);
			Log.e("requestParams-modify----", ""+ params);
			HttpUtil.httpclient(url, params, new HttpHandler(){

				@Override
				public void onSuccess(String resultcode1) {
					if (context == null) return;
					if(resultcode1 == null){
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}else{
						try {
							Log.e("json=", "json="+resultcode1);
							if(!resultcode1.equals("{\"pfKey\" : \"4\"}") && !resultcode1.equals("{\"sign\" : \"4\"}")){
								JSONObject objects = new JSONObject(resultcode1);
								Log.e("object_modify---", "object_modify---"+objects);
								int flag = objects.getInt("flag");
								objects.getString("msg");
								// On flag 0 the handler gets what 3 and refetches, so after the
								// reload the checkbox states follow the returned isdefault values.
								if(flag == 0){
									Message mess = mHandler.obtainMessage();
									mess.what = 3;
									mHandler.sendMessage(mess);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}		
				}

				@Override
				public void onFailure(String resultTring) {
					Log.e("onFailure", "请求失败=============");

				}
			});
		
		}
	}

	/**
	 * Holds a row's child views so getView can rebind a recycled row without looking them up
	 * again.
	 */
	public static final class ViewHolde {
		public TextView tvGlName;
		public TextView tvGlPhone;
		public TextView tvAddress;
		public TextView tvBianjiAddr;
		public TextView tvDetAddr;
		public TextView tvMoAddr;
		public CheckBox checkAddr;
		public String tvAreaName;
		public String tvStreet;
	}

}
