/*
 * Adds a new delivery address or edits an existing one, with the launching screen's bundle
 * deciding the mode and prefilling the form. The user picks province, city and area on
 * ProviceListActivity, which returns ids and names to onActivityResult. The street is picked on
 * StreetListActivity, which gets the area id. On save the form is checked and sent as one signed
 * inputStr to Contants.URL_SHAOPU. The server's flag and the mode decide which other screen is
 * updated before this one closes. areaId, streetId, random and sign are shared by the street
 * picker, the form checks and savehttp.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.AreaAdapter;
import com.example.dudao.adapter.CityAdapter;
import com.example.dudao.adapter.ProvinceAdapter;
import com.example.dudao.adapter.StreetAdapter;
import com.example.dudao.bean.AreaList;
import com.example.dudao.bean.CityList;
import com.example.dudao.bean.ProvinceList;
import com.example.dudao.bean.StreetList;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.Utils;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址界面
 * 
 */
public class AddReceiveAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Each list view and adapter pair belongs to one level: province, city, area or street. The
	 * get* request methods append fetched rows to the matching list and then hand that list to its
	 * adapter.
	 */
	private ListView mProvinceListView;
	private ListView mCityListView;
	private ListView mAreaListView;
	private ListView mStreetListView;
	private ProvinceAdapter mProvinceAdapter;
	private CityAdapter mCityAdapter;
	private AreaAdapter mAreaAdapter;
	private StreetAdapter mStreetAdapter;

	private View parent;

	private View parentStreet;
	private EditText etShName, etShPhone, etDetailAddress;
	private TextView tvAddress,title,save;
	/**
	 * Static, so code outside this instance can reach it. onActivityResult clears it whenever a
	 * new area is chosen.
	 */
	static TextView tvStreet;
	private TextView mTitle;

	/**
	 * Never assigned in this class, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	private PopupWindow mPopWindow;
	private PopupWindow sPopWindow;
	private CheckBox btnCheck;

	private String shNAme; // 收货人姓名
	private String shTel; // 收货人电话
	private String shArea; // 省市区
	private String shAreaId; // 省市区id
	private String shStreet; // 街道
	private String shId; // 地址id
	private String shStreetId; // 街道id
	private String shDetailAddress; // 详细地址
	private String shDefault; // 是否默认地址
	/**
	 * Only its nullness is used. When null, the "set as default" row is shown and the checkbox
	 * decides isDefault; otherwise the row is hidden and the address is always saved as default.
	 */
	private String morenAddTotal; // 默认收货地址标记
	private RelativeLayout re_layout_moren; // 设置为默认地址布局
	private TextView sTitle;
	private String shName; // 收货人姓名
	private String shPhone; // 收货人电话
	private String areaAddress; // 收货人所在的区域楼、栋平
	private String strStreet; // 收货人所在街道

	private String detailAddress; // 收货人详细地址
	/**
	 * Parent ids for the level requests: getCity sends provinceId, getArea sends cityId, and
	 * getStreet sends areaId.
	 */
	private String provinceId;
	protected String cityId;
	protected String areaId;
	/**
	 * Static, so StreetListActivity can set it; onCreate starts it from the address being edited.
	 */
	static String streetId; // 街道id
	private String proviceName;
	private String proviceId;
	private String random; // 随机字符串
	private String sign; // 签名字符串
	private String userId; // 用户ID
	private String itemId; // 地址ID
	private String isDefault; // 是否设置默认地址的标识
	/**
	 * Rows are only appended to these lists, never cleared, so a second fetch adds its rows after
	 * the first fetch's rows.
	 */
	private List<ProvinceList> mProvinceList = new ArrayList<ProvinceList>();// 省集合

	private List<CityList> mCityList = new ArrayList<CityList>();// 市集合

	private List<AreaList> mAreaList = new ArrayList<AreaList>();// 区县集合

	private List<StreetList> mStreetList = new ArrayList<StreetList>();// 街道集合

	protected String areaName_str;

	protected String cityName_str;

	protected String provinceName_str;

	private String chiceAddress;

	private String streetName_str;

	Context context;
	/**
	 * Read only by savehttp, and only when morenAddTotal is null.
	 */
	private int isChe; // 0为没有选中 1为选中状态

	/**
	 * Request code for the area picker; onActivityResult handles only this code.
	 */
	private static final int BEGIN_CODE = 2;

	private Dialog pb;

	/**
	 * Read from the bundle. 0 and 1 mean add and anything else means edit. With no bundle it stays
	 * 0, which is treated as adding.
	 */
	private int mode;

	private int type;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_receive_address);
		findViewById(R.id.img_back).setOnClickListener(this);
		// One random string per screen. It goes into every request built here and into the
		// signature below.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();

		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		save = (TextView) findViewById(R.id.tv_save);
		title.setOnClickListener(this);
		save.setOnClickListener(this);
		title.setText("添加收货地址");
		save.setText("保存");
		// 上一界面传来的数据
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			morenAddTotal = bundle.getString("morenAddTotal"); // 设置为默认地址传来的标识
			type = bundle.getInt("type"); // 类型标识
			mode = bundle.getInt("mode"); // 0、1为添加，其他为修改
			shNAme = bundle.getString("name"); // 收货人姓名
			shId = bundle.getString("id");
			shTel = bundle.getString("phone");
			shArea = bundle.getString("area");
			shStreet = bundle.getString("street");
			shAreaId = bundle.getString("areaId");
			shStreetId = bundle.getString("streetId");
			shDetailAddress = bundle.getString("detailAddress");
			shDefault = bundle.getString("isDefault");
		}
		// Seeding the ids from the address being edited lets the street picker and savehttp work
		// before the user picks a new area.
		areaId = shAreaId;
		streetId = shStreetId;
		init();

	}

	/**
	 * 设置街道
	 */
	private void getStreet() {

		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Asks for the streets under the current areaId, using the same request shape as the other
		// level requests.
		String inputStr = ToolsUtil.getCityData("0117", random, 1, 10, areaId);
		requestParams.put("inputStr", inputStr);
		Log.e("Params--street--", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String result) {

				if (result != null) {

					try {

						Log.e("json=street", "json=street" + result);
						// A reply exactly equal to either fixed string is dropped silently:
						// nothing is parsed or shown.
						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(result);
							Log.e("object-street===", "object-street===" + object);
							// 获取rows数组
							String rows = object.getString("rows");
							JSONArray list = new JSONArray(rows);
							for (int i = 0; i < list.length(); i++) {
								StreetList info = new StreetList();
								JSONObject obj = list.getJSONObject(i);
								info.setId(obj.getString("id"));
								info.setName(obj.getString("name"));
								// Appended, not replaced, so streets from an earlier area stay in
								// the list ahead of the new ones.
								mStreetList.add(info);
							}
							// 刷新adapter
							mStreetAdapter.setList(mStreetList);
							mStreetAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// Runs only when the handler passes a null result; request failures go to
					// onFailure, which only logs.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	private void init() {
		findViewById(R.id.relative_layout_city).setOnClickListener(this);
		findViewById(R.id.relative_layout_street).setOnClickListener(this);
		re_layout_moren = (RelativeLayout) findViewById(R.id.relative_layout_moren);

		// A null flag means the caller did not force a default address, so the user may choose.
		if (morenAddTotal == null) {
			re_layout_moren.setVisibility(View.VISIBLE);
		} else {
			re_layout_moren.setVisibility(View.GONE);
		}
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvStreet = (TextView) findViewById(R.id.tv_street);
		etShName = (EditText) findViewById(R.id.et_sh_name);
		etShPhone = (EditText) findViewById(R.id.et_sh_phone);
		etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
		btnCheck = (CheckBox) findViewById(R.id.btn_check);
		etShName.setText(shNAme);
		etShPhone.setText(shTel);
		tvAddress.setText(shArea);
		tvStreet.setText(shStreet);
		etDetailAddress.setText(shDetailAddress);
		// Only edit mode 2 restores the checkbox. In add modes isChe keeps its initial 0 until the
		// user taps the box.
		if (mode == 2) {
			if (shDefault.equals("1")) {
				btnCheck.setChecked(true);
				isChe = 1;
			} else {
				btnCheck.setChecked(false);
			}
		}

		// The listener is attached after the initial setChecked above, which sets isChe itself.
		btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isChe = 1;
				} else {
					isChe = 0;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_layout_city:
			Intent intent = new Intent(
					AddReceiveAddressActivity.this,
					ProviceListActivity.class);
			// The result comes back in onActivityResult under BEGIN_CODE.
			startActivityForResult(intent, BEGIN_CODE);
			break;
		case R.id.relative_layout_street:
			// 区域名称
			areaAddress = tvAddress.getText().toString().trim();
			// The street needs an area first. The shown area text is checked, not areaId, so a
			// prefilled edit passes this check.
			if ("".equals(areaAddress)) {
				Utils.showToast(AddReceiveAddressActivity.this, "请先选择地区！", 3000);
			} else {

				// proviceName is set only by onActivityResult, so before a new area is picked only
				// the empty-areaId test can apply here.
				if ("".equals(areaId)||"澳门特别行政区".equals(proviceName) || "香港特别行政区".equals(proviceName) || "台湾".equals(proviceName)) {
					Utils.showToast(AddReceiveAddressActivity.this,
							"该地区未查询到街道信息!", 3000);
					// The placeholder text makes tvStreet non-empty, so the street check on save
					// then passes without a street id being chosen.
					tvStreet.setText("暂无街道");
				} else {
					Intent intent2 = new Intent(AddReceiveAddressActivity.this,
							StreetListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("areaId", areaId);
					intent2.putExtra("bundle", bundle);
					// Started without a result code, so nothing arrives in onActivityResult from
					// the street picker. The chosen street reaches this screen only through the
					// static tvStreet and streetId fields.
					startActivity(intent2);
				}
			}
			break;
		case R.id.img_back:

			finish();
			break;
		case R.id.tv_save:
			// Without any connected network, nothing is read or checked and only the toast is
			// shown.
			if (isNetworkAvailable(this)) {
				shName = etShName.getText().toString().trim();
				shPhone = etShPhone.getText().toString().trim();
				areaAddress = tvAddress.getText().toString().trim();
				strStreet = tvStreet.getText().toString().trim();
				detailAddress = etDetailAddress.getText().toString().trim();
				// Checks run in form order and stop at the first failure, so only one toast is
				// shown per tap. For example, an empty name hides a bad phone number.
				if (shName.equals("")) {
					Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
				} else if (shPhone.equals("")) {
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else if (!checkPhone(shPhone)) {
					Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
				} else if (areaAddress.equals("")) {
					Toast.makeText(this, "请输入所在地区", Toast.LENGTH_SHORT).show();
				} else if (strStreet.equals("")) {
					Toast.makeText(this, "请输入街道", Toast.LENGTH_SHORT).show();
				} else if (detailAddress.equals("")) {
					Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
				} else {
					savehttp();
				}
			} else {
				Utils.showToast(this, "当前没有可用网络！", 1000);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 保存收货地址
	 */
	private void savehttp() {
		// itemId is blanked on every path here; the edit branch below puts the address id back in.
		if (morenAddTotal == null) {
			// 选中才为默认地址
			if (isChe == 1) {
				isDefault = "1";
				itemId = "";
			} else {
				isDefault = "0";
				itemId = "";
			}
		} else {
			// 默认为默认地址
			isDefault = "1";
			itemId = "";
		}
		// 如果传过来的mode值为0或1就为添加收货地址
		if (mode == 0 || mode == 1) {
			// Example: an area text such as "X省Y市Z区" plus a street text such as "W街道" gives
			// "X省Y市Z区W街道".
			chiceAddress = areaAddress + strStreet;
		} else {
			// 否则为修改收货地址
			itemId = shId;
			// In edit mode the ids start from the saved address; only when one is missing are the
			// saved ids sent again with chiceAddress left unset; otherwise the shown names are sent.
			if (areaId == null || streetId == null) {
				// 如果区县和街道id为null,就设为收货地址的值
				areaId = shAreaId;
				streetId = shStreetId;
			} else {
				// 如果有值 chiceAddress值不能为null
				chiceAddress = areaAddress + strStreet;

			}

		}

		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		// All form values, both ids, the default flag and userId go into one signed inputStr.
		// areaId or streetId may still be null here when adding without having picked them.
		String inputStr = ToolsUtil.getDataStrSzmrdz("0115", sign, random,
				itemId, shName, shPhone, areaId, streetId, chiceAddress, detailAddress,
				isDefault, userId);
		requestParams.put("inputStr", inputStr);
		Log.e("request--设置地址---", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String result) {

				if (result != null) {
					try {
						Log.e("设置默认地址", "json=" + result);

						// Same fixed replies as in the fetch methods: ignored, and the screen
						// stays open.
						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(result);
							Log.e("object=设置默认地址=", "设置默认地址=" + object);
							int flag = object.getInt("flag");
							object.getString("msg");
							// Adding from the order screen: the new address is written straight
							// into OrderDetailsActivity's static views and its static addressId,
							// using the id from the reply.
							if (flag == 0 && mode == 0) {
								OrderDetailsActivity.type = 1;
								OrderDetailsActivity.shrName.setText(shName);
								OrderDetailsActivity.shrPhone.setText(shPhone);
								OrderDetailsActivity.shrAddress.setText(areaAddress+strStreet+detailAddress);
								OrderDetailsActivity.addressId = object.getString("id");
								finish();
							} else if (flag == 0 && mode == 1) {
								finish();
								Message msg1 = ManagerAddressActivity.mHandler
										.obtainMessage();
								msg1.what = 1;
								ManagerAddressActivity.mHandler
										.sendMessage(msg1);
							} else if (flag == 0 && mode == 2) {
								finish();
								Message msg1 = ManagerAddressActivity.mHandler
										.obtainMessage();
								msg1.what = 1;
								ManagerAddressActivity.mHandler
										.sendMessage(msg1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AddReceiveAddressActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}

	/**
	 * 请求省级
	 */
	private void getProvince() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		// Provinces are requested with the parent id "0".
		String inputStr = ToolsUtil.getCityData("0117",random, 1, 10, "0");
		requestParams.put("inputStr", inputStr);

		Log.e("requestParams--city--", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String result) {

				if (result != null) {

					try {

						Log.e("json=", "json=" + result);

						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(result);
							Log.e("object-city===", "object-city===" + object);
							// 获取rows数组
							String rows1 = object.getString("rows");
							JSONArray list1 = new JSONArray(rows1);
							for (int i = 0; i < list1.length(); i++) {
								ProvinceList info1 = new ProvinceList();
								JSONObject obj = list1.getJSONObject(i);
								info1.setId(obj.getString("id"));
								info1.setName(obj.getString("name"));
								mProvinceList.add(info1);

							}

							// 刷新adapter
							mProvinceAdapter.setList(mProvinceList);
							mProvinceAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 请求市级
	 */
	protected void getCity() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		// Needs provinceId to be set first, which no code shown here does.
		String inputStr = ToolsUtil.getCityData("0117", random, 1, 10, provinceId);
		requestParams.put("inputStr", inputStr);

		Log.e("requestParams--city--", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String result) {

				if (result != null) {

					try {

						Log.e("json=", "json=" + result);

						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(result);
							Log.e("object-city===", "object-city===" + object);
							// 获取rows数组
							String rows2 = object.getString("rows");
							JSONArray list2 = new JSONArray(rows2);
							for (int i = 0; i < list2.length(); i++) {
								CityList info2 = new CityList();
								JSONObject obj = list2.getJSONObject(i);
								info2.setId(obj.getString("id"));
								info2.setName(obj.getString("name"));
								mCityList.add(info2);
							}
							// 刷新adapter
							mCityAdapter.setList(mCityList);
							mCityAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 请求区县级
	 */
	protected void getArea() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		// Uses cityId as the parent, in the same way getCity uses provinceId.
		String inputStr = ToolsUtil.getCityData("0117", random, 1, 10, cityId);
		requestParams.put("inputStr", inputStr);

		Log.e("requestParams--city--", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String result) {
				if (result != null) {

					try {

						Log.e("json=", "json=" + result);
						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(result);
							Log.e("object-city===", "object-city===" + object);
							// 获取rows数组
							String rows3 = object.getString("rows");
							JSONArray list3 = new JSONArray(rows3);
							for (int i = 0; i < list3.length(); i++) {
								AreaList info3 = new AreaList();
								JSONObject obj = list3.getJSONObject(i);
								info3.setId(obj.getString("id"));
								info3.setName(obj.getString("name"));
								mAreaList.add(info3);
							}
							// 刷新adapter
							mAreaAdapter.setList(mAreaList);
							mAreaAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * ConnectivityManager, when the array is null or empty, or when no entry is connected.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
				
					// A network that is merely available or connecting does not count; only the
					// CONNECTED state returns true.
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;
					}
				}
			}
		}

		return false;

	}

	// 正则表达式验证手机号码是否正确
	public static boolean checkPhone(String mobiles) {
		// Each pattern is applied with matches(), so the whole string must fit one of its
		// alternatives. For example, "13812345678" fits p1 as 13 followed by nine digits.
		Pattern p1 = Pattern.compile("^13\\d{9}||15[8,9]\\d{8}$");
		Pattern p2 = Pattern.compile("^15\\d{9}||15[8,9]\\d{8}$");
		Pattern p3 = Pattern.compile("^18\\d{9}||15[8,9]\\d{8}$");
		Pattern p4 = Pattern.compile("^14\\d{9}||15[8,9]\\d{8}$");
		Pattern p5 = Pattern.compile("^17\\d{9}||15[8,9]\\d{8}$");
		Matcher m1 = p1.matcher(mobiles);
		Matcher m2 = p2.matcher(mobiles);
		Matcher m3 = p3.matcher(mobiles);
		Matcher m4 = p4.matcher(mobiles);
		Matcher m5 = p5.matcher(mobiles);
		// True if any of the five patterns matches, one per two-digit prefix: 13, 15, 18, 14 or
		// 17.
		return m1.matches() || m2.matches() || m3.matches() || m4.matches()
				|| m5.matches();
	}

	// 当从选择地址跳转回来时会走此方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked, so any returned Intent with extras updates the area.
		switch (requestCode) {
			case BEGIN_CODE:

				if (data != null) {
					Bundle bundle = data.getExtras();
					// areaId is replaced by the picked area; savehttp in edit mode then sends it
					// and the shown names instead of the saved ids.
					areaId = bundle.getString("areaId");
					proviceId = bundle.getString("proviceId");
					proviceName = bundle.getString("proviceName");
					String cityName = bundle.getString("cityName");
					String areaName = bundle.getString("areaName");
					// The area text is the three names joined with no separator, so a null name
					// shows up as the text "null".
					tvAddress.setText(proviceName + cityName	+ areaName);
					// A new area clears any earlier street. Save then stops at the empty-street
					// check until a street is picked again or the placeholder is set.
					streetId = "";
					tvStreet.setText("");	
					Log.e("onFailure", "请求失败=============");
				}

				break;
			default:
				break;
		}

	}

}
