/*
 * Shows one order's details and lets the user act on it, keyed by the orderId passed in the
 * "bundle" extra. Each onResume calls getOrderDetailInfo, which posts a signed request and, in its
 * callback, fills the views and stores orderStatus plus delivery and goods fields. onClick then
 * reads those stored fields to open the logistics, product, book or comment screens, or to call
 * ModOrderStatus or deleteOrder. Both of those finish the activity when the server answers flag 1.
 * Every request goes through HttpUtil.httpclient to Contants.URL_SHAOPU as an inputStr parameter
 * and uses the one random value made in onCreate.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.BooksBean;
import com.example.dudao.bean.OrderDetailasBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class OrderDetailStatusActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity; the HTTP callbacks use it for toasts, resources and intents.
	 */
	Context context;
	private ImageView imgCommLogo, imgCall;//图片实体
	private TextView title, tv_check_wuliu, companyName, wlno, daoDadi, shrName, shrPhone, shrAddress, proName, proSpec,
			proPrice, proNum, totalAmount, originalPrice, vipDiscount, freight, sjPayment, placeOrderDate, orderNo,tv_shfw,deleteOrder;
	private RelativeLayout layAddress, layWuliu, layQrsh;
	private View line;
	/**
	 * The delivery fields (expTextName, mailNo, tel, status, wcontext, time) are set only when a
	 * response carries a non-empty deliveryInfo, so otherwise they keep what an earlier load
	 * stored, or null on the first load.
	 */
	protected String goodsId, commodityType, proLogo, expTextName,
			mailNo, tel, status, wcontext, time, strproName;
	public String commodityId;
	/**
	 * sign is overwritten before each request that builds one; random is made once in onCreate and
	 * sent with every request from this screen.
	 */
	private String orderId, sign, userId, random;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private TextView tv_pay;
	/**
	 * Holds the orderStatus from the last detail response; it stays 0 until the first response is
	 * parsed, so the click handlers treat the order as status 0 until then.
	 */
	public int orderStatus;
	private List<OrderDetailasBean> orderDetailasBean = new ArrayList<OrderDetailasBean>();
	/**
	 * Refilled on each book lookup; only its first entry is passed on to the detail screen.
	 */
	private List<BooksBean> BooksList = new ArrayList<BooksBean>();
	protected String strGoodsName;
	protected String strLogoUrl;
	protected String strShopId;
	protected String strGoodsId;
	protected String strPrice;
	protected String strImgUrl;
	protected String strFreight;
	protected String strIsCollect;

	/**
	 * Reads orderId and binds the views but sends no request; the first load happens in onResume,
	 * which runs after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// Made once per activity instance; every signature and request below reuses this value,
		// including the reloads done on each onResume.
		random = RandomActivity.createRandom(numberDecimal, 32);
		title = (TextView) findViewById(R.id.tv_title);
		deleteOrder = (TextView) findViewById(R.id.tv_save);
		deleteOrder.setOnClickListener(this);
		title.setText("订单详情");
		Intent intent = getIntent();
		// Without a "bundle" extra, orderId stays null and is still passed to every signing call.
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			orderId = bundle.getString("orderId");
		}
		initView();
	}

	@Override
	protected void onResume() {
		// Reloading here, not only in onCreate, refreshes the status and labels each time the user
		// comes back from another screen. initView has already run, so the views the callback
		// writes to are bound.
		getOrderDetailInfo();
		super.onResume();
	}

	/**
	 * Binds the views the response callback fills and makes this activity the click listener for
	 * the product name, the action layout (layout3) and the logistics button.
	 */
	private void initView() {

		findViewById(R.id.img_04).setOnClickListener(this);
		findViewById(R.id.tv_07).setOnClickListener(this);
		line = (View) findViewById(R.id.line2);
		layAddress = (RelativeLayout) findViewById(R.id.layout_address);
		companyName = (TextView) findViewById(R.id.tv_company_name);
		wlno = (TextView) findViewById(R.id.tv_odd_num);
		layWuliu = (RelativeLayout) findViewById(R.id.layout_wl);
		daoDadi = (TextView) findViewById(R.id.tv_03);
		shrName = (TextView) findViewById(R.id.tv_shr_name);
		shrPhone = (TextView) findViewById(R.id.tv_shr_phone);
		shrAddress = (TextView) findViewById(R.id.tv_shr_address);
		imgCommLogo = (ImageView) findViewById(R.id.img_03);
		proName = (TextView) findViewById(R.id.tv_pro_name);
		proSpec = (TextView) findViewById(R.id.tv_pro_theme);
		proPrice = (TextView) findViewById(R.id.tv_pro_price);
		proNum = (TextView) findViewById(R.id.tv_pro_num);
		totalAmount = (TextView) findViewById(R.id.tv_total_amount);
		originalPrice = (TextView) findViewById(R.id.tv_original_price);
		vipDiscount = (TextView) findViewById(R.id.tv_vip_discount);
		freight = (TextView) findViewById(R.id.tv_freight);
		sjPayment = (TextView) findViewById(R.id.tv_sj_payment);
		placeOrderDate = (TextView) findViewById(R.id.tv_place_order_date);
		orderNo = (TextView) findViewById(R.id.tv_order_no);
		tv_shfw = (TextView) findViewById(R.id.tv_shfw);
		tv_check_wuliu = (TextView) findViewById(R.id.tv_check_wuliu);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		layQrsh = (RelativeLayout) findViewById(R.id.layout3);
		proName.setOnClickListener(this);
		layQrsh.setOnClickListener(this);
		tv_check_wuliu.setOnClickListener(this);
	}

	/**
	 * Signs the user id, random and orderId, then sends only that signature and random as
	 * inputStr, so the order id reaches the server only through the value getSignOrderDetail
	 * returns.
	 */
	private void getOrderDetailInfo() {
		// 交易签名
		sign = RSAUtils.getSignOrderDetail(BaseApplication.getUserID(), this.random, orderId);
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String s = ToolsUtil.getDataOrderDetail("0603", sign, this.random);
		params.put("inputStr", s);
		Log.e("requestParams--mrdz--", "" + params);
		// The request is asynchronous; all view updates happen in onSuccess whenever the response
		// arrives.
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						// Two exact response bodies are skipped with no parsing and no message;
						// any other text, even one differing only in spacing, goes to the JSON
						// parser.
						if (!json.equals("{\"pfKey\" : \"4\"}")&&!json.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(json);
							String msg = jsonObject.getString("msg");
							// msg and flag are required keys: a missing one throws before any view
							// is filled, and the catch shows the load-failure toast.
							int flag = jsonObject.getInt("flag");
							JSONObject orderDetail = jsonObject.getJSONObject("data");
							JSONObject deliveryInfo = null;
							JSONObject wlMessageList = null;
							// getString throws if deliveryInfo is absent. An empty string means no
							// delivery data, and any other value must be an object holding a
							// MessageList object with context and time.
							if (!jsonObject.getString("deliveryInfo").equals("")) {
								deliveryInfo = jsonObject.getJSONObject("deliveryInfo");
								mailNo = deliveryInfo.getString("mailNo");
								expTextName = deliveryInfo.getString("expTextName");
								tel = deliveryInfo.getString("tel");
								status = deliveryInfo.getString("status");
								wlMessageList = deliveryInfo.getJSONObject("MessageList");
								wcontext = wlMessageList.getString("context");
								time = wlMessageList.getString("time");
							}
							// Each getString below also throws if its key is missing, which stops
							// the fill part-way with some views already updated.
							commodityId = orderDetail.getString("commodityId");
							shrName.setText(orderDetail.getString("receiver"));
							shrPhone.setText(orderDetail.getString("mobileNo"));
							shrAddress.setText(orderDetail.getString("address"));
							proLogo = orderDetail.getString("commodityLogo");
							// An empty logo shows the placeholder drawable. Otherwise the path's
							// first character is dropped before it is appended to Contants.DUDAO,
							// so "/img/a.jpg" loads DUDAO + "img/a.jpg".
							if ("".equals(orderDetail.getString("commodityLogo"))) {
								imgCommLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
							} else {
								ImageLoader.getInstance().displayImage(
										(Contants.DUDAO + orderDetail.getString("commodityLogo").substring(1)),
										imgCommLogo);
							}
							proName.setText(orderDetail.getString("commodityName"));
							proSpec.setText(orderDetail.getString("commoditySpec"));
							proPrice.setText(orderDetail.getString("commodityPrice"));
							proNum.setText(orderDetail.getString("commodityNum"));
							totalAmount.setText(orderDetail.getString("commodityTotal"));
							originalPrice.setText(orderDetail.getString("commodityPrice"));
							vipDiscount.setText(orderDetail.getString("vipMinus"));
							// Freight gets a leading plus, so "10" shows as "+10"; totalAmount and
							// sjPayment both show commodityTotal.
							freight.setText("+" + orderDetail.getString("commodityFreight"));
							sjPayment.setText(orderDetail.getString("commodityTotal"));
							placeOrderDate.setText(orderDetail.getString("createTime"));
							orderNo.setText(orderDetail.getString("orderNo"));
							strproName = orderDetail.getString("commodityName");
							commodityType = orderDetail.getString("commodityType");
							goodsId = orderDetail.getString("goodsId");
							// getInt throws if orderStatus is missing or not numeric, leaving
							// orderStatus at its earlier value.
							orderStatus = orderDetail.getInt("orderStatus");
							// Each case only moves views away from the layout's defaults and
							// nothing resets them first, so a view hidden for one status stays
							// hidden if a later reload returns another. A status with no case,
							// such as 7, changes only the fields set above.
							switch (orderStatus) {
							// tv_save gets the label that onClick maps to target status "-1", and
							// tv_pay's label here pairs with the layout3 click that sends "1".
							case 0://待付款状态
								deleteOrder.setText("取消订单");
								deleteOrder.setTextSize(15);
								tv_pay.setText("去支付");
								layAddress.setVisibility(View.GONE);
								layWuliu.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								tv_shfw.setVisibility(View.GONE);
								tv_check_wuliu.setVisibility(View.GONE);
								break;
							case -1://交易关闭
								deleteOrder.setText("删除订单");
								deleteOrder.setTextSize(15);
								tv_pay.setText("交易关闭");
								layAddress.setVisibility(View.GONE);
								layWuliu.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								layQrsh.setBackgroundResource(R.color.white);
								tv_pay.setTextColor(getResources().getColor(R.color.red));
								break;
							// Statuses 1 and 4 set the same views, and in onClick both make the
							// layout3 click send target "9".
							case 1:     // 已付款（待发货）
								tv_pay.setText("待发货");
								layAddress.setVisibility(View.GONE);
								layWuliu.setVisibility(View.GONE);
								tv_shfw.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								tv_check_wuliu.setVisibility(View.GONE);
								break;
							// Unlike case 6, this clears the carrier name and tracking number
							// instead of showing expTextName and mailNo.
							case 3://退款成功
								deleteOrder.setText("删除订单");
								deleteOrder.setTextSize(15);
								companyName.setText("");
								wlno.setText("");
								daoDadi.setText(wcontext);
								tv_pay.setText("退款成功");
								layQrsh.setBackgroundResource(R.color.white);
								tv_pay.setTextColor(getResources().getColor(R.color.blue));
								break;
							case 2://退款中
								companyName.setText(expTextName);
								wlno.setText(mailNo);
								daoDadi.setText(wcontext);
								tv_pay.setText("退款中");
								layQrsh.setBackgroundResource(R.color.white);
								tv_pay.setTextColor(getResources().getColor(R.color.red));
								break;
							case 4://待发货状态
								tv_pay.setText("待发货");
								layAddress.setVisibility(View.GONE);
								layWuliu.setVisibility(View.GONE);
								tv_shfw.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								tv_check_wuliu.setVisibility(View.GONE);
								break;
							// Same view changes as case 2.
							case 5:
								companyName.setText(expTextName);
								wlno.setText(mailNo);
								daoDadi.setText(wcontext);
								tv_pay.setText("退款中");
								layQrsh.setBackgroundResource(R.color.white);
								tv_pay.setTextColor(getResources().getColor(R.color.red));
								break;
							case 6://退款成功
								deleteOrder.setText("删除订单");
								deleteOrder.setTextSize(15);
								companyName.setText(expTextName);
								wlno.setText(mailNo);
								daoDadi.setText(wcontext);
								tv_pay.setText("退款成功");
								layQrsh.setBackgroundResource(R.color.white);
								tv_pay.setTextColor(getResources().getColor(R.color.blue));
								break;
							// Status 9 is the only one for which the layout3 click sends "10"; the
							// logistics button is labelled here and in cases 10 and 11.
							case 9:// 待确认收货订单
								companyName.setText(expTextName);
								wlno.setText(mailNo);
								daoDadi.setText(wcontext);
								tv_check_wuliu.setText("查看物流");
								tv_pay.setText("确认收货");
								break;
							case 10://交易成功待评价
								deleteOrder.setText("删除订单");
								deleteOrder.setTextSize(15);
								companyName.setText(expTextName);
								wlno.setText(mailNo);
								daoDadi.setText(wcontext);
								tv_check_wuliu.setText("查看物流");
								tv_pay.setText("去评价");
								break;
							case 11:// 交易成功
								deleteOrder.setText("删除订单");
								deleteOrder.setTextSize(15);
								companyName.setText(expTextName);
								wlno.setText(mailNo);
								daoDadi.setText(wcontext);
								tv_check_wuliu.setText("查看物流");
								layQrsh.setBackgroundResource(R.color.white);
								tv_pay.setTextColor(getResources().getColor(R.color.blue));
								tv_pay.setText("交易成功");
								break;
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "订单信息加载失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null body in onSuccess gets this toast; onFailure below only logs, so the
					// user sees no message in that path.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Dispatches by view id, then for the action views by the orderStatus stored from the last
	 * detail load.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_check_wuliu: // 查看物流
			// The listed statuses open WuliuMessageActivity with orderId and the product logo. For
			// 0, 1 and 4 the detail load hides this button; for -1 the button stays visible, but
			// the default case ignores the tap.
			switch (orderStatus) {
			case 11:
			case 10:
			case 9:
			case 5:
			case 3:
			case 6:
			case 2:
				Intent intent = new Intent(context, WuliuMessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderno", orderId);
				bundle.putString("prologo", proLogo);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
				break;
			default:
				break;
			}
			break;
		case R.id.tv_pro_name:
			if (BaseApplication.isNetworkConnected(context)) {
				// commodityType stays null until a detail response is parsed, so an earlier tap
				// does nothing. Type "0" looks up the goods with getProInfo and any other type
				// uses getBooksDetail, both by goodsId.
				if (commodityType == null) {
					break;
				}
				if (commodityType.equals("0")) {
					getProInfo(goodsId);
				} else {
					getBooksDetail(goodsId);
				}
			} else {
				Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout3:
			// Each status-change case signs the user id, random, orderId and a target status
			// string. ModOrderStatus sends only that signature and random, so the target travels
			// only inside it. For example, status 9 sends "10", and a flag 1 reply closes this
			// screen.
			switch (orderStatus) {
			case 0:// 去付款
				sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(), random, orderId, "1");
				ModOrderStatus(sign);
				break;
			case 1:
				sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(), random, orderId, "9");
				ModOrderStatus(sign);
				break;
			case 4:
				sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(), random, orderId, "9");
				ModOrderStatus(sign);
				break;
			case 9:
				sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(), random, orderId, "10");
				ModOrderStatus(sign);
				break;
			// Opens MyCommentActivity with request code 8; onActivityResult finishes this screen
			// when that code returns.
			case 10:
				Intent intent6 = new Intent(context, MyCommentActivity.class);
				Bundle bundle6 = new Bundle();
				bundle6.putString("commodityId", commodityId);
				bundle6.putString("proLogo", proLogo);
				bundle6.putString("strproName", strproName);
				bundle6.putString("orderId", orderId);
				bundle6.putInt("flag", 11);
				intent6.putExtra("bundle", bundle6);
				startActivityForResult(intent6, 8);
				break;
			}
			break;
		case R.id.tv_save:
			// Status 0 requests target "-1" through ModOrderStatus; -1, 3, 6, 10 and 11 go to
			// deleteOrder; any other status ignores the tap.
			switch (orderStatus) {
			case 0: // 待付款状态，取消订单
				sign = RSAUtils.getSignModOrderstatus(BaseApplication.getUserID(), random, orderId, "-1");
				ModOrderStatus(sign);
				break;
			case -1://交易关闭状态删除订单
				deleteOrder();
				break;
			case 10://交易成功待评价删除订单
				deleteOrder();
				break;
			case 11://交易成功删除订单
				deleteOrder();
				break;
			case 3://退款成功删除订单
				deleteOrder();
				break;
			case 6://退款成功删除订单
				deleteOrder();
				break;
			
			}
			break;
		}
	}

	/**
	 * Requests book data by id and opens BookDetailActivity with the fields of the first returned
	 * row.
	 */
	private void getBooksDetail(String id) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Only the id argument carries order data, and unlike the order calls no sign value is
		// passed here.
		String s = ToolsUtil.getChoicenessBookStr("0801", "1", "1", "", id, "", "");
		params.put("inputStr", s);
		Log.e("getBooksList", "" + params);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						if (!json.equals("{\"pfKey\" : \"4\"}")&&!json.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(json);
							// Reading message, status and total makes each key required: a missing
							// one throws, and the catch only prints the stack trace, with no
							// toast.
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							int total = jsonObject.getInt("total");
							// rows is read as a string and reparsed, so it is accepted whether it
							// arrives as a JSON array or as array text.
							String rows = jsonObject.getString("rows");
							JSONArray jsonArray = new JSONArray(rows);
							// Cleared before the loop so rows from an earlier tap cannot be passed
							// on.
							BooksList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								BooksBean books = new BooksBean();
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								books.setId(jsonObject2.getString("id"));
								books.setCode(jsonObject2.getString("code"));
								books.setPicture(jsonObject2.getString("picture"));
								books.setName(jsonObject2.getString("name"));
								books.setAuthornation(jsonObject2.getString("authornation"));
								books.setAuthorname(jsonObject2.getString("authorname"));
								books.setAuthorsynopsis(jsonObject2.getString("authorsynopsis"));
								books.setPress(jsonObject2.getString("press"));
								books.setIsbn(jsonObject2.getString("isbn"));
								books.setPubdate(jsonObject2.getString("pubdate"));
								books.setPages(jsonObject2.getString("pages"));
								books.setBinding(jsonObject2.getString("binding"));
								books.setFolio(jsonObject2.getString("folio"));
								books.setDescribes(jsonObject2.getString("describes"));
								books.setContent(jsonObject2.getString("content"));
								books.setPrice(jsonObject2.getString("price"));
								books.setStock(jsonObject2.getString("stock"));
								books.setSalesnum(jsonObject2.getString("salesnum"));
								books.setHotnum(jsonObject2.getString("hotnum"));
								books.setIsnew(jsonObject2.getString("isnew"));
								books.setIselite(jsonObject2.getString("iselite"));
								books.setIshot(jsonObject2.getString("ishot"));
								books.setVoiceurl(jsonObject2.getString("voiceurl"));
								books.setTypeId(jsonObject2.getString("typeId"));
								books.setTypeName(jsonObject2.getString("typeName"));
								BooksList.add(books);
							}
							// An empty rows array shows the not-found toast instead of opening a
							// screen.
							if (BooksList.isEmpty()) {
								Toast.makeText(context, "未找到该书籍信息", Toast.LENGTH_SHORT).show();
								return;
							}
							Intent intent = new Intent();
							intent.setClass(context, BookDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("bookId", BooksList.get(0).getId());
							bundle.putString("bookImg", BooksList.get(0).getPicture());
							bundle.putString("bookName", BooksList.get(0).getName());
							bundle.putString("bookPrice", BooksList.get(0).getPrice());
							bundle.putString("bookAuthorName", BooksList.get(0).getAuthorname());
							bundle.putString("bookDescribes", BooksList.get(0).getDescribes());
							bundle.putString("bookVoiceurl", BooksList.get(0).getVoiceurl());
							bundle.putString("bookPress", BooksList.get(0).getPress());
							bundle.putString("bookIsbn", BooksList.get(0).getIsbn());
							bundle.putString("bookPubdate", BooksList.get(0).getPubdate());
							bundle.putString("bookPages", BooksList.get(0).getPages());
							bundle.putString("bookFolio", BooksList.get(0).getFolio());
							bundle.putString("bookBinding", BooksList.get(0).getBinding());
							bundle.putString("bookContent", BooksList.get(0).getContent());
							bundle.putString("bookStock", BooksList.get(0).getStock());
							bundle.putString("bookAuthornation", BooksList.get(0).getAuthornation());
							bundle.putString("bookAuthorsynopsis", BooksList.get(0).getAuthorsynopsis());
							intent.putExtra("bundle", bundle);
							startActivity(intent);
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

	/**
	 * Looks up goods by id and opens BrandProDetailsActivity, passing goodsId under the key
	 * "brandId".
	 */
	private void getProInfo(String goodId) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Sends the sign field as last set by getOrderDetailInfo or by a later status or delete
		// action, together with the shared random.
		String s = ToolsUtil.getDataProDet("0639", sign, this.random, goodId);
		params.put("inputStr", s);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						if (!json.equals("{\"pfKey\" : \"4\"}")&&!json.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(json);
							String msg = jsonObject.getString("msg");
							int flag = jsonObject.getInt("flag");
							JSONObject jsonObject2 = jsonObject.getJSONObject("data");
							strImgUrl = jsonObject2.getString("imgUrl");
							strGoodsId = jsonObject2.getString("goodsId");
							strPrice = jsonObject2.getString("price");
							strFreight = jsonObject2.getString("freight"); // 运费
							strIsCollect = jsonObject2.getString("isCollect");
							strShopId = jsonObject2.getString("shopId");
							strGoodsName = jsonObject2.getString("goodsName");
							strLogoUrl = jsonObject2.getString("logoUrl");
							// The values are stored on the activity before being bundled; shopId
							// is read but not put in the bundle.
							Intent intent1 = new Intent();
							intent1.setClass(context, BrandProDetailsActivity.class);
							Bundle bundle1 = new Bundle();
							bundle1.putString("brandId", strGoodsId);
							bundle1.putString("brandName", strGoodsName);
							bundle1.putString("brandPrice", strPrice);
							bundle1.putString("brandLogoUrl", strLogoUrl);
							bundle1.putString("brandImgUrl", strImgUrl);
							bundle1.putString("brandFreight", strFreight);
							bundle1.putString("iscollect", strIsCollect);
							intent1.putExtra("bundle", bundle1);
							startActivity(intent1);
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

	/**
	 * Sends a status change whose target the caller has already built into the sign argument.
	 */
	private void ModOrderStatus(String sign) {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String s = ToolsUtil.getDataModOrderStatus("0629", sign, this.random);
		params.put("inputStr", s);
		Log.e("requestParams--mrdz--", "" + params);
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						if (!json.equals("{\"pfKey\" : \"4\"}")&&!json.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(json);
							String msg = jsonObject.getString("msg");
							int flag = jsonObject.getInt("flag");
							// flag 1 closes the screen, flag 3 shows the server's msg, and any
							// other flag is ignored without a message.
							if (flag == 1) {
								finish();
							} else if (flag == 3) {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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

	private void deleteOrder() {
		// 签名删除订单
		sign = RSAUtils.getSigndeleteOrder(BaseApplication.getUserID(), random, orderId);
		// Signs the user id, random and orderId just before sending, so the sign field ends up
		// holding the delete signature.
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		String s = ToolsUtil.getDataDelOrder("0635", sign, this.random);
		params.put("inputStr", s);
		Log.e("requestParams-dz----", "" + params);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						if (!json.equals("{\"pfKey\" : \"4\"}")&&!json.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(json);
							String msg = jsonObject.getString("msg");
							int flag = jsonObject.getInt("flag");
							// finish() only schedules the close, so the toast after it still
							// shows; any flag other than 1 is ignored silently.
							if (flag == 1) {
								finish();
								Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT).show();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			// Failures here are ignored with no log and no message.
			@Override
			public void onFailure(String json) {}
		});
	}

	/**
	 * Only request code 8, which comes from the comment screen, is handled; it closes this screen
	 * regardless of resultCode or data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8:
			finish();
			break;
		}
	}
}
