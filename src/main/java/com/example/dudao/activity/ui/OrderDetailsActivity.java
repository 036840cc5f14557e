/*
 * Shows an order before it is placed, then creates it and hands off to payment. onCreate takes the
 * receiver and a cart payload from the "bundle" extra, signs a random value once, and sends the
 * payload to the "0634" service. Its reply fills the item list and total and yields jsonStr2, the
 * item array that the "0633" create-order request later sends. A successful create opens
 * GoPayActivity for result 10, and any return from it closes this screen. When the bundle reports
 * zero addresses, a modal dialog asks for one; onResume re-queries addresses when the static type
 * is 1 and reopens the dialog if the list is still empty.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.AddressInfoLv;
import com.example.dudao.bean.CartInfo;
import com.example.dudao.bean.OrderWriteBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	private MyListView mListView;
	private RelativeLayout layAffirmOrder, layAddress;
	private String mAddressId, mCollect, mPhone, mAddress, mBuyNum, mRuleId;
	/**
	 * Static, so they outlive this instance; initView binds them and the handler's case 1 blanks
	 * them.
	 */
	static TextView shrName, shrPhone, shrAddress;
	private TextView btnAffirmOrder, title, complete, hejiPrice;
	private Dialog dialog;
	private String cflag, jsonStr, random, sign, userId;
	private boolean numberDecimal;
	/**
	 * Static flag checked in onResume; this class only resets it to 0 in onCreate and forwards it
	 * to the add-address screen.
	 */
	static int type = 0;
	static String morenAddTotal,addressId;
	static int mode = 3;
	private List<AddressInfoLv> addressInfoLv = new ArrayList<AddressInfoLv>();
	private ProInfoAdapter proInfoAdapter;
	/**
	 * Rows from the preview reply; the adapter is built over this same list object, so clearing
	 * and refilling it changes what the list shows.
	 */
	private List<OrderWriteBean> orderWritelist = new ArrayList<OrderWriteBean>();
	/**
	 * jsonStr2 stays null until a preview reply parses, and AffirmPlaceOrder refuses to run while
	 * it is null.
	 */
	String jsonStr2, jsonStr3;
	protected String totalPrice;
	public static List<CartInfo> clist;
	protected JSONObject object2;
	protected JSONArray jsonArray;
	protected String jsonString, outTradeNos;
	private static String commodityUrl;
	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * activity; getAddressInfo posts what 1 here to show the prompt and clear the receiver texts.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				show_No_Addr_Popwindow(findViewById(R.id.bt_affirm_order), OrderDetailsActivity.this);
				shrName.setText("");
				shrPhone.setText("");
				shrAddress.setText("");
				break;
			}
		}

	};


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_order_activity);
		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// random and sign are made once here and reused by every request this screen sends.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		complete = (TextView) findViewById(R.id.tv_save);
		title.setOnClickListener(this);
		complete.setOnClickListener(this);
		title.setText("订单详情");
		complete.setVisibility(View.GONE);
		// Both branches read the same keys, so the value of "type" in the bundle does not change
		// what is loaded.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			if (bundle.getInt("type") == 0) {
				morenAddTotal = bundle.getString("total");
				mPhone = bundle.getString("mobile");
				mAddress = bundle.getString("address");
				mAddressId = bundle.getString("addressId");
				mCollect = bundle.getString("collect");
				jsonStr = bundle.getString("data");
			} else {
				morenAddTotal = bundle.getString("total");
				mPhone = bundle.getString("mobile");
				mAddress = bundle.getString("address");
				mAddressId = bundle.getString("addressId");
				mCollect = bundle.getString("collect");
				jsonStr = bundle.getString("data");
			}
		}
		// The order goes to addressId, which a receiver picked or added later replaces; type is 1
		// only once this screen's own no-address prompt has been answered.
		addressId = mAddressId;
		type = 0;
		// getData runs before initView, yet its reply handler uses hejiPrice and mListView, which
		// only initView assigns.
		getData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only acts when type is 1; it closes the current prompt and asks the server whether any
		// address exists now.
		if (type == 1) {  // 刷新地址
			dialog.dismiss();
            getAddressInfo();
		}
	}


	private void getData() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrWriteOrder("0634", sign, random, jsonStr);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("评论--------", "json=" + json);
						// A reply equal to either of these two exact strings is dropped with no
						// message to the user.
						if (json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(json);
							Log.e("object=", "object=" + object);
							// getString throws JSONException when a key is missing, so a reply
							// lacking msg, flag, totalPrice, data or any row field skips the UI
							// update and shows the load-failed toast.
							object.getString("msg");
							String flag = object.getString("flag");
							totalPrice = object.getString("totalPrice");
							String data = object.getString("data");
							JSONArray list = new JSONArray(data);
							// Cleared first so a second reply replaces rows instead of adding to
							// them.
							orderWritelist.clear();
							for (int i = 0; i < list.length(); i++) {
								OrderWriteBean info = new OrderWriteBean();
								JSONObject obj = list.getJSONObject(i);
								info.setVipMinus(obj.getString("vipMinus"));
								info.setNum(obj.getString("num"));
								info.setVipPrice(obj.getString("vipPrice"));
								info.setCommodityFreight(obj.getString("commodityFreight"));
								info.setCommodityId(obj.getString("commodityId"));
								info.setCommodityPrice(obj.getString("commodityPrice"));
								info.setBookCoin(obj.getString("bookCoin"));
								info.setCommodityLogo(obj.getString("commodityLogo"));
								info.setCommodityName(obj.getString("commodityName"));
								info.setCommodityTotal(obj.getString("commodityTotal"));
								info.setCommodityType(obj.getString("commodityType"));
								orderWritelist.add(info);
							}
							// Rebuilds the item array the create-order call needs, one object per
							// row: a row with commodityId "12", commodityType "0" and num "2"
							// becomes an object with goodsSpecId "12", cflag "0" and num "2". This
							// local shadows the jsonArray field.
							JSONArray jsonArray = new JSONArray();
							for (int i = 0; i < orderWritelist.size(); i++) {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("goodsSpecId", orderWritelist.get(i).getCommodityId());
								jsonObject.put("cflag", orderWritelist.get(i).getCommodityType());
								jsonObject.put("num", orderWritelist.get(i).getNum());
								jsonArray.put(jsonObject);
							}
							jsonStr2 = jsonArray.toString();
							 hejiPrice.setText(totalPrice);
							// A new adapter is set on every reply.
							proInfoAdapter = new ProInfoAdapter(context, orderWritelist);
							mListView.setAdapter(proInfoAdapter);
							proInfoAdapter.notifyDataSetChanged();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "获取订单信息失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}


	private void initView() {
		mListView = (MyListView) findViewById(R.id.my_listview);
		layAffirmOrder = (RelativeLayout) findViewById(R.id.layout3);
		shrName = (TextView) findViewById(R.id.tv_shr_name);
		shrPhone = (TextView) findViewById(R.id.tv_shr_phone);
		shrAddress = (TextView) findViewById(R.id.tv_shr_address);
		layAddress = (RelativeLayout) findViewById(R.id.layout_address);
		hejiPrice = (TextView) findViewById(R.id.tv_total_prices);
		layAddress.setOnClickListener(this);
		layAffirmOrder.setOnClickListener(this);
		// morenAddTotal is the address count from the bundle as text; exactly "0" opens the
		// add-address prompt, any other value shows the receiver passed in.
		if (morenAddTotal.equals("0")) {
			show_No_Addr_Popwindow(findViewById(R.id.bt_affirm_order), OrderDetailsActivity.this);
		} else {
			shrName.setText(mCollect);
			shrPhone.setText(mPhone);
			shrAddress.setText(mAddress);
		}
	}

	/** 地址为空，显示提示窗口 */
	protected void show_No_Addr_Popwindow(View view, Context mContext) {
		// Each call builds a fresh Dialog and stores it in the dialog field, which onResume later
		// dismisses.
		dialog = new Dialog(mContext, R.style.setAddressDialog);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.set_address_pop, null);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);// 设置点击dialog外部不可以让dialog消失
		Button bt_enter = (Button) contentView.findViewById(R.id.btn_pop_go_set);
		Button bt_cancel = (Button) contentView.findViewById(R.id.btn_pop_cancle);
		bt_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes to the add-address screen with the current count, the static type and mode
				// 0; the prompt stays open behind it.
				Intent intent = new Intent();
				intent.setClass(mContext, AddReceiveAddressActivity.class); // 设置收货地址
				Bundle bundle = new Bundle();
				bundle.putString("morenAddTotal", morenAddTotal);
				bundle.putInt("type", type);
				bundle.putInt("mode", 0);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling closes this screen as well as the prompt.
				finish();
				dialog.dismiss();

			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The first back press is consumed so back cannot dismiss the prompt; repeat
				// events from a held key return false and go to default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
		dialog.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout3: // 确认下单并支付
			// cflag is set to "0" just before the test, so this path always calls AffirmPlaceOrder
			// with "0".
			cflag = "0";
			if (cflag.equals("0")) {
				AffirmPlaceOrder("0");  // 创建订单
			} else {
				AffirmPlaceOrder("1");
			}
			break;

		case R.id.img_back:
			finish();
			break;

		case R.id.layout_address:  // 选择地址模式
			// The extra key here is "bundle1", not "bundle", and the screen is started without a
			// request code, so onActivityResult sees nothing from it.
			Intent intent1 = new Intent();
			intent1.setClass(this, ChoiceReceiveAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mode", 1);
			intent1.putExtra("bundle1", bundle );
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

	// 生成订单
	private void AffirmPlaceOrder(String cfl) {
		// Stops the order from being placed before the preview reply has built jsonStr2.
		if (jsonStr2 == null) {
			Toast.makeText(context, "订单信息加载中，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Sends the static addressId, the phone from the launch bundle, an empty string and the
		// item array.
		String s = ToolsUtil.getDataStrCreateOrder("0633", sign, random, addressId, mPhone, "", jsonStr2);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("评论--------", "json=" + json);
						if (json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(json);
							Log.e("object=", "object=" + object);
							object.getString("msg");
							String flag = object.getString("flag");
							// outTradeNos is read only when flag is "1". The whole array is passed
							// on as its JSON text, for example ["A1","A2"].
							if (flag.equals("1")) {
								outTradeNos = object.getJSONArray("outTradeNos").toString();
								Intent intent = new Intent(context, GoPayActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("mode", 1);
								bundle.putString("orderno", outTradeNos);
								bundle.putString("orderprice", totalPrice);
								intent.putExtra("bundle", bundle);
								// Request code 10 is the one onActivityResult closes this screen
								// on.
								startActivityForResult(intent, 10);
							} else {
								Toast.makeText(context, "确认订单失败！", Toast.LENGTH_SHORT).show();
							}

						}
					} catch (JSONException e) {
						// A parse error here only logs; the user sees no message.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 从支付页面返回后关闭本页面
		case 10:
			// resultCode and data are not checked, so any return from the pay screen closes this
			// one.
			this.finish();
			break;

		}
	}

	private void getAddressInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Asks for page 1 with up to 10 rows; only the total decides what happens next.
		String s = ToolsUtil.getDataStrAddresslv("0114", sign, random, "{\"page\":\"1\",\"rows\":\"10\"}");
		requestParams.put("inputStr", s);
		Log.e("requestParams-dz----", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						if (json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject object = new JSONObject(json);
							Log.e("object_address_lv", "object_address_lv" + object);
							String total = object.getString("total");
							// Both total and rows must be present: a missing one throws
							// JSONException before the check, and nothing is shown.
							String row = object.getString("rows");
							if (total.equals("0")) {
								// The change goes through mHandler rather than touching views
								// here, so the dialog and text updates run on the handler's
								// thread.
								Message message = mHandler.obtainMessage();
								message.what = 1;
								mHandler.sendMessage(message);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}


	// 适配器
	@SuppressLint("NewApi")
	private class ProInfoAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<OrderWriteBean> list;

		/**
		 * Keeps a reference to the caller's list, not a copy, so getCount follows later changes to
		 * it.
		 */
		public ProInfoAdapter(Context view, List<OrderWriteBean> list) {

			myInflater = LayoutInflater.from(view);
			this.context = view;
			this.list = list;

		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde holder;
			OrderWriteBean nt = list.get(position);
			// Inflates and caches views in a ViewHolde only for a new row; recycled rows reuse the
			// holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pro_order_info_list, null);
				holder = new ViewHolde();
				holder.commodityLogo = (ImageView) convertView.findViewById(R.id.img_03);
				holder.commodityName = (TextView) convertView.findViewById(R.id.tv_pro_name);
				holder.commodityPrice = (TextView) convertView.findViewById(R.id.tv_pro_price);
				holder.commodityNum = (TextView) convertView.findViewById(R.id.tv_pro_num);
				holder.bookCoin = (TextView) convertView.findViewById(R.id.tv_book_coin);
				holder.commodityTotal = (TextView) convertView.findViewById(R.id.tv_total_amount);
				holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
				holder.vipMinus = (TextView) convertView.findViewById(R.id.tv_vip_discount);
				holder.commodityFreight = (TextView) convertView.findViewById(R.id.tv_freight);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();

			}
			// commodityUrl is a static field overwritten for each row drawn.
			commodityUrl = nt.getCommodityLogo();
			// An empty logo cancels any load still pending on this recycled ImageView, so an
			// earlier row's picture cannot arrive later, and shows the placeholder.
			if ("".equals(nt.getCommodityLogo())) {
				ImageLoader.getInstance().cancelDisplayTask(holder.commodityLogo);
				holder.commodityLogo.setImageResource(R.drawable.empty_photo);
			} else {
				// Drops the first character of the logo path before appending it to DUDAO:
				// "/a/b.png" loads DUDAO + "a/b.png".
				ImageLoader.getInstance().displayImage(Contants.DUDAO + commodityUrl.substring(1), holder.commodityLogo);
			}
			holder.commodityName.setText(nt.getCommodityName());
			holder.commodityPrice.setText(nt.getCommodityPrice());
			holder.commodityNum.setText(nt.getNum());
			holder.bookCoin.setText(nt.getBookCoin());
			holder.commodityTotal.setText(nt.getCommodityTotal());
			// originalPrice shows the same commodityPrice value as the price field.
			holder.originalPrice.setText(nt.getCommodityPrice());
			holder.vipMinus.setText(nt.getVipMinus());
			// Freight is shown with a leading plus, so "5" reads "+5".
			holder.commodityFreight.setText("+" + nt.getCommodityFreight());
			return convertView;
		}

	}

	/**
	 * Holds one row's views so getView looks them up only when a row is first inflated.
	 */
	public final static class ViewHolde {
		public ImageView commodityLogo;// logourl
		public TextView commodityName; // 名称
		public TextView commodityPrice;
		public TextView commodityNum; // 数量
		public TextView bookCoin;
		public TextView commodityTotal;
		public TextView originalPrice;
		public TextView vipMinus;
		public TextView commodityFreight; // 邮费

	}

}
