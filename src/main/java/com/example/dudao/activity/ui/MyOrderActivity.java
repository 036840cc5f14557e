/*
 * Shows the signed-in user's orders in four swipeable pages: all orders, plus three pages whose
 * requests differ only in the third argument given to the signer. onCreate reads an optional start
 * page from the intent, places the tab cursor and the pager, and wires item clicks. onResume then
 * sends four independent requests, and each reply replaces one backing list and binds a new
 * adapter over it. The cursor image slides between four equal slots using the shared offset, bmpW
 * and currIndex fields, so InitImageView must run before the page listener is built. Row buttons
 * open payment, review or logistics screens depending on each order's status code.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.DfkOrderBean;
import com.example.dudao.bean.DshOrderBean;
import com.example.dudao.bean.OrderBean;
import com.example.dudao.bean.TkShOrderBean;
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

/**
 * Holds four pages. Each page's ListView, backing list and adapter are touched only by that page's
 * init method, its request method and its adapter.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Start page read from the intent bundle. Values 1, 2 and 3 select that page and move the
	 * cursor; any other value, including the 0 that getInt returns when the key is absent, leaves
	 * page 0.
	 */
	private int mode;
	/**
	 * Left margin in pixels that centres the cursor image inside the first quarter of the screen;
	 * set once in InitImageView.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits over. onPageSelected animates from this slot and then
	 * overwrites it, so it must match where the cursor really is.
	 */
	private int currIndex=0;
	/**
	 * Width in pixels of the cursor drawable, read once in InitImageView.
	 */
	private int bmpW;
	private ImageView imageView;
	private TextView tvAll;
	private TextView tvDfk;
	private TextView tvDsh;
	private TextView tvTkSh;
	private ViewPager viewPager;
	/**
	 * Page views in pager order. The pager adapter indexes into this list, so its order decides
	 * which tab index shows which page.
	 */
	private List<View> views;
	private View view1,view2,view3,view4;//4个页面
	private ListView lvAllOrder,lvDfkOrder,lvDshOrder,lvTkShOrder;
	/**
	 * These lists and adapters belong to this activity instance. Item clicks index into them, so
	 * they must stay in step with what the ListViews show.
	 */
	private List<OrderBean> allOrderLv = new ArrayList<OrderBean>();
	private List<DfkOrderBean> dfkOrderLv = new ArrayList<DfkOrderBean>();
	private List<DshOrderBean> dshOrderLv = new ArrayList<DshOrderBean>();
	private List<TkShOrderBean> tkShOrderLv = new ArrayList<TkShOrderBean>();
	private AllOrderAdapter allOrderAdapter;
	private DfkOrderAdapter dfkOrderAdapter;
	private DshOrderAdapter dshOrderAdapter;
	private TkShOrderAdapter tkShOrderAdapter;
	private String userId;

	/**
	 * One TextView with the id text from each page layout; all four are hidden at setup.
	 */
	private TextView text1,text2,text3,text4;
	
	/**
	 * random is made once per activity instance and reused by every request. sign is overwritten
	 * by each request method just before that method builds its request string.
	 */
	private String sign,random;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean  numberDecimal;
	private TextView title;
	/**
	 * The activity itself, kept so the anonymous callbacks and adapters below can show toasts and
	 * start activities.
	 */
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// One value for the whole life of this instance: every request from every onResume is
		// signed with it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("我的订单");
		// Callers pass the start page inside a nested Bundle under the key "bundle", not as a
		// plain extra.
		Bundle mbundle = getIntent().getBundleExtra("bundle");  
        if(mbundle != null){  

            // 获取bundle中的值  
            mode = mbundle.getInt("mode");  
        } 
        
        
		// Order matters. InitImageView sets offset and bmpW, which the page listener created in
		// initViewPager copies into its field one when it is constructed. initViewPager also
		// inflates view1 to view4, which init_all and the other init methods search.
		InitImageView();
		
		initViewPager();
		
		// Tab labels only change the page; the cursor then moves through onPageSelected.
		initTextView();
	}
	
	
	 
	@Override
	protected void onResume() {
		// Runs on every return to this screen, so all four pages reload after a payment, review or
		// logistics screen closes. The four requests are independent and may answer in any order;
		// each reply touches only its own list and ListView.
		getAllInfo();
		getDfkInfo();
		getDshInfo();
		getTkShInfo();
		super.onResume();
	}

	/**
	 * 初始化imageView
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor)
				.getWidth();// 图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: a screen width of 1080 and a cursor width of 120 give (270 - 120) / 2 = 75. The
		// cursor then starts 75 px in, centred in the first 270 px slot. A cursor wider than a
		// quarter of the screen gives a negative offset.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The start position is set through the image matrix, so later TranslateAnimations move
		// the whole view relative to this already shifted image.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
		// Width of one slot. With the numbers above, 75 * 2 + 120 = 270, which equals screenW / 4
		// apart from integer rounding; with a cursor width of 121, (270 - 121) / 2 = 74 and 74 * 2
		// + 121 = 269.
		int one = offset * 2 + bmpW;// 移动一页的偏移量

		// mode 1、2、3 时游标直接移到对应页卡
		if(mode == 1 ||mode == 2 ||mode == 3 ){
			// For mode 2 and one = 270, this slides from 0 to 540. currIndex is set to mode so
			// that the next page change starts from the slot reached here.
			Animation animation = new TranslateAnimation(one*0, one*mode , 0, 0);
			currIndex = mode;  
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// 300 ms, the same duration onPageSelected uses.
			animation.setDuration(300);  
			imageView.startAnimation(animation);  
		}
	}
	
	private void initViewPager(){
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with a null parent so the pager adapter can attach and detach them. They stay
		// in views for the life of the activity, so their ListViews keep their adapters while a
		// page is detached.
		view1 = inflater.inflate(R.layout.all_order_listview, null);
		view2 = inflater.inflate(R.layout.dfk_order_listview, null);
		view3 = inflater.inflate(R.layout.dsh_order_listview, null);
		view4 = inflater.inflate(R.layout.tk_sh_order_listview, null);
		
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		
		// The adapter keeps this views list itself.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// Registered before the start page is chosen below.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		  // Same mapping as InitImageView: mode 1, 2 or 3 opens that page, and any other mode
		  // opens page 0.
		  if(mode==1){  
              viewPager.setCurrentItem(1);  
          }else if(mode==2){  
              viewPager.setCurrentItem(2);  
          }else if(mode==3){  
              viewPager.setCurrentItem(3);  
          }else{  
              viewPager.setCurrentItem(0);  
          } 
		
		
		//allOrderLv
		init_all();
		//dfkOrderLv
		init_dfk();
		//dshOrderLv
		init_dsh();
		//tksh
		init_tk_sh();
		
		// Each page layout has a TextView with the id text; all four start hidden and nothing in
		// this class shows them again.
		text1 = (TextView) view1.findViewById(R.id.text);
		text1.setVisibility(View.GONE);
		text2 = (TextView) view2.findViewById(R.id.text);
		text2.setVisibility(View.GONE);
		text3 = (TextView) view3.findViewById(R.id.text);
		text3.setVisibility(View.GONE);
		text4 = (TextView) view4.findViewById(R.id.text);
		text4.setVisibility(View.GONE);
	}
	
	/**
	 * Tab i selects pager index i, which matches the order in which initViewPager added the views.
	 */
	private void initTextView(){
		tvAll = (TextView) findViewById(R.id.tv_all);
		tvDfk = (TextView) findViewById(R.id.tv_dfk);
		tvDsh = (TextView) findViewById(R.id.tv_dsh);
		tvTkSh = (TextView) findViewById(R.id.tv_tk_sh);
		tvAll.setOnClickListener(new MyOnClickListener(0));
		tvDfk.setOnClickListener(new MyOnClickListener(1));
		tvDsh.setOnClickListener(new MyOnClickListener(2));
		tvTkSh.setOnClickListener(new MyOnClickListener(3));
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
	
	private void init_all(){
		lvAllOrder = (ListView) view1.findViewById(R.id.lv_all_order);
		// A transparent ColorDrawable removes the pressed-row highlight.
		lvAllOrder.setSelector(new ColorDrawable(0));
		lvAllOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					// position is used directly as an index into allOrderLv. This ListView
					// adds no headers, so the two match. The order number is sent under the key
					// "orderId".
					orderNo = allOrderLv.get(position).getOrderNo();
					
					Intent intent = new Intent();
					intent.setClass(context, OrderDetailStatusActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderId",orderNo);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Wires the awaiting-payment page the same way as init_all. position indexes dfkOrderLv
	 * directly because this ListView adds no headers.
	 */
	private void init_dfk(){
		lvDfkOrder = (ListView) view2.findViewById(R.id.lv_dfk_order);
		lvDfkOrder.setSelector(new ColorDrawable(0));
		lvDfkOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The order number goes through the shared orderNo field before it is put into the
				// bundle under "orderId".
				orderNo = dfkOrderLv.get(position).getOrderNo();
				
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailStatusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId",orderNo);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Wires the awaiting-receipt page the same way, indexing dshOrderLv by position.
	 */
	private void init_dsh(){
		lvDshOrder = (ListView) view3.findViewById(R.id.lv_dsh_order);
		lvDshOrder.setSelector(new ColorDrawable(0));
		lvDshOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				orderNo = dshOrderLv.get(position).getOrderNo();
				
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailStatusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId",orderNo);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * Wires the refund and after-sale page the same way, indexing tkShOrderLv by position.
	 */
	private void init_tk_sh(){
		lvTkShOrder = (ListView) view4.findViewById(R.id.lv_tk_sh_order);
		lvTkShOrder.setSelector(new ColorDrawable(0));
		lvTkShOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				orderNo = tkShOrderLv.get(position).getOrderNo();
				
				Intent intent = new Intent();
				intent.setClass(context, OrderDetailStatusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderId",orderNo);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * 全部订单
	 */
	private void getAllInfo(){
		
		// The signer's third argument is the only input that differs among the four request
		// methods: -2 here, and 0, 9 and 25 in the others. The signature goes into the request
		// string at once, so the next method overwriting the shared sign field does not change
		// this request.
		sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(), random, "-2");
		
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Uses the same service code and the same fixed arguments 1 and 100 as the other three
		// requests. The result is sent as the single form field inputStr.
		String s = ToolsUtil.getDataStrMyOrder("0602",sign,random,1,100 );
		requestParams.put("inputStr", s);
		
		Log.e("requestParams-dz----", requestParams + "");
		// Asynchronous: this method returns before the reply arrives, and the handler below runs
		// later.
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {

				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						// A reply equal, character for character, to either of these two strings
						// ends handling silently: no toast is shown and the list keeps its old
						// rows. Any other spacing or key order falls through to normal parsing.
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject object = new JSONObject(json);
						// msg and flag are read but do not steer the flow. Their lookups still
						// throw JSONException when a key is missing, which skips the clear below
						// and keeps the old rows.
						String msg = object.getString("msg");
						int result = object.getInt("flag");
						
						// If data holds an array, getString returns its JSON text, which JSONArray
						// parses back into an array.
						String data = object.getString("data");
							
							JSONArray list = new JSONArray(data);
							
							// Clearing only after the envelope has parsed keeps the old rows when
							// the envelope is malformed. An empty array leaves the page with no
							// rows.
							allOrderLv.clear();
								for (int i = 0; i < list.length(); i++) {
									OrderBean info = new OrderBean();
									JSONObject obj = list.getJSONObject(i);
									// Every row needs all eight keys. A missing key throws and
									// ends the loop, leaving only the earlier rows in the list.
									// orderStatus must be an int or text that converts to one.
									info.setOrderNo(obj.getString("orderNo"));
									info.setCommodityNum(obj.getString("commodityNum"));
									info.setOrderStatus(obj.getInt("orderStatus"));
									info.setOrderPrice(obj.getString("orderPrice"));
									info.setCommodityPrice(obj.getString("commodityPrice"));
									info.setCommodityLogo(obj.getString("commodityLogo"));
									info.setCommodityName(obj.getString("commodityName"));
									info.setCommodityId(obj.getString("commodityId"));
									allOrderLv.add(info);
								}
							// A new adapter is bound on every reply, over the same list.
							allOrderAdapter = new AllOrderAdapter(context, allOrderLv);
							lvAllOrder.setAdapter(allOrderAdapter);
							allOrderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						// Parse errors are only logged; the user sees no message.
						e.printStackTrace();
					}

				} else {
					// A null reply shows this message. A failed request goes to onFailure,
					// which shows the same message.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}

			}

			// Shows a message; the page keeps showing its previous rows.
			@Override
			public void onFailure(String json) {
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}
	
	
	

	/**
	 * 待付款订单
	 */
	private void getDfkInfo() {
		// Same request as getAllInfo except that the signer's third argument is 0; the reply fills
		// dfkOrderLv and lvDfkOrder.
		sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(), random, "0");
		
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrMyOrder("0602",sign,random,1,100 );
		requestParams.put("inputStr", s);

		Log.e("requestParams-dz----", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {

				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject object = new JSONObject(json);
						String msg = object.getString("msg");
						int result = object.getInt("flag");
						
						String data = object.getString("data");
							
							JSONArray list = new JSONArray(data);
							
							// Same clear-then-refill rule as getAllInfo: a malformed envelope
							// keeps the old rows, and an empty array empties the page.
							dfkOrderLv.clear();
								for (int i = 0; i < list.length(); i++) {
									DfkOrderBean info = new DfkOrderBean();
									JSONObject obj = list.getJSONObject(i);
									info.setOrderNo(obj.getString("orderNo"));
									info.setCommodityNum(obj.getString("commodityNum"));
									info.setOrderStatus(obj.getInt("orderStatus"));
									info.setOrderPrice(obj.getString("orderPrice"));
									info.setCommodityPrice(obj.getString("commodityPrice"));
									info.setCommodityLogo(obj.getString("commodityLogo"));
									info.setCommodityName(obj.getString("commodityName"));
									info.setCommodityId(obj.getString("commodityId"));
									
									dfkOrderLv.add(info);
								}
								dfkOrderAdapter = new DfkOrderAdapter(context, dfkOrderLv);
								lvDfkOrder.setAdapter(dfkOrderAdapter);
								dfkOrderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// A null reply shows the network toast.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}

			}

			// A failed request shows no message and leaves this page's rows as they were.
			@Override
			public void onFailure(String json) {

			}
		});
	}
	

	/**
	 * 待收货订单
	 */
	private void getDshInfo() {
		// Awaiting-receipt request: the signer's third argument is 9, and the reply fills
		// dshOrderLv and lvDshOrder.
		sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(), random, "9");
		
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrMyOrder("0602",sign,random,1,100 );
		requestParams.put("inputStr", s);

		Log.e("requestParams-dz----", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {

				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject object = new JSONObject(json);
						String msg = object.getString("msg");
						int result = object.getInt("flag");
						
						String data = object.getString("data");
							
							JSONArray list = new JSONArray(data);
							
							// Old rows are dropped only once the envelope has parsed.
							dshOrderLv.clear();;
								for (int i = 0; i < list.length(); i++) {
									DshOrderBean info = new DshOrderBean();
									JSONObject obj = list.getJSONObject(i);
									info.setOrderNo(obj.getString("orderNo"));
									info.setCommodityNum(obj.getString("commodityNum"));
									info.setOrderStatus(obj.getInt("orderStatus"));
									info.setOrderPrice(obj.getString("orderPrice"));
									info.setCommodityPrice(obj.getString("commodityPrice"));
									info.setCommodityLogo(obj.getString("commodityLogo"));
									info.setCommodityName(obj.getString("commodityName"));
									info.setCommodityId(obj.getString("commodityId"));
									dshOrderLv.add(info);
								}
							dshOrderAdapter = new DshOrderAdapter(context, dshOrderLv);
							lvDshOrder.setAdapter(dshOrderAdapter);
							dshOrderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// A null reply shows the network toast.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}

			}

			// A failed request shows no message and leaves this page's rows as they were.
			@Override
			public void onFailure(String json) {

			}
		});
	}
	
	
	
	/**
	 * 退款售后
	 */
	private void getTkShInfo() {
		// Refund and after-sale request: the signer's third argument is 25, and the reply fills
		// tkShOrderLv and lvTkShOrder.
		sign = RSAUtils.getSignOrderList(BaseApplication.getUserID(), random, "25");
		
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrMyOrder("0602",sign,random,1,100 );
		requestParams.put("inputStr", s);

		Log.e("requestParams-dz----", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {

				if (json != null) {
					try {
						Log.e("json=", "json=" + json);
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject object = new JSONObject(json);
						String msg = object.getString("msg");
						int result = object.getInt("flag");
						
						String data = object.getString("data");
							
							JSONArray list = new JSONArray(data);
							
							// Old rows are dropped only once the envelope has parsed.
							tkShOrderLv.clear();;
								for (int i = 0; i < list.length(); i++) {
									TkShOrderBean info = new TkShOrderBean();
									JSONObject obj = list.getJSONObject(i);
									info.setOrderNo(obj.getString("orderNo"));
									info.setCommodityNum(obj.getString("commodityNum"));
									info.setOrderStatus(obj.getInt("orderStatus"));
									info.setOrderPrice(obj.getString("orderPrice"));
									info.setCommodityPrice(obj.getString("commodityPrice"));
									info.setCommodityLogo(obj.getString("commodityLogo"));
									info.setCommodityName(obj.getString("commodityName"));
									info.setCommodityId(obj.getString("commodityId"));
									
									tkShOrderLv.add(info);
								}
							tkShOrderAdapter = new TkShOrderAdapter(context, tkShOrderLv);
							lvTkShOrder.setAdapter(tkShOrderAdapter);
							tkShOrderAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// A null reply shows the network toast.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}

			}

			// A failed request shows no message and leaves this page's rows as they were.
			@Override
			public void onFailure(String json) {

			}
		});
	}
	
	
	/**
	 * 头部点击事件
	 */
	private class MyOnClickListener implements View.OnClickListener{
		/**
		 * Pager index this tab selects, fixed when the listener is constructed.
		 */
		private int index;
		
		
		public MyOnClickListener(int index) {
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
            // Only changes the page; the cursor animation follows from onPageSelected.
            viewPager.setCurrentItem(index);
			
			
		}
	};
	
	/**
	 * Slides the cursor image to the slot of the newly selected page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		 
		/**
		 * Copied once, when initViewPager creates this listener, so offset and bmpW must already
		 * be set by then. That is why InitImageView runs before initViewPager in onCreate.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
 
        @Override 
        public void onPageScrollStateChanged(int arg0) { 
 
 
        } 
  
        @Override 
        public void onPageScrolled(int position, float positionOffset, int arg2) { 
 
        } 
  
        @Override 
        public void onPageSelected(int arg0) { 
            // Both ends are absolute slot positions measured from the matrix start, so the cursor
            // lands on the right slot even when it jumps several pages. Example with one = 270:
            // moving from page 1 to page 3 animates from 270 to 810.
            Animation animation = new TranslateAnimation(one*currIndex, one*arg0, 0, 0);
            // Updated here so the next selection animates from this page.
            currIndex = arg0; 
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300); 
            imageView.startAnimation(animation); 
        } 
 
    } 
	
	
	/**
	 * Serves the four fixed page views. Pages are never created here, only attached to and
	 * detached from the pager.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view, but the views list still holds it, so its ListView and adapter
			// survive and are attached again later.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Attaches the stored view at child index 0; the pager places it by its own layout.
			container.addView(mListViews.get(position), 0);
			// The view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			// Four, the number of views added in initViewPager.
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 全部订单adapter
	 */
	@SuppressLint("NewApi")
	static class AllOrderAdapter extends BaseAdapter {
		
		/**
		 * Rows for the all-orders page. The adapter holds the activity's list itself, so
		 * clearing and refilling that list changes what getCount and getView return.
		 */
		Context context; 
		List<OrderBean> list;
		
		private LayoutInflater myInflater;
		/**
		 * Keeps the given list by reference, so the rows reflect later changes to it once a notify
		 * or a new adapter redraws the ListView.
		 */
		@SuppressWarnings("deprecation")
		public AllOrderAdapter(Context context, List<OrderBean> list) {
			super();
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}
		
		
		@Override
		public int getCount() {
			// Row count follows the shared list's current size.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; rows carry no stable id.
			return position;
		}

		/**
		 * Each call inflates a new row from all_order_list and fills it from the bean at position.
		 * convertView is not reused, so a button hidden or relabelled for one row never carries
		 * over to another.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// nt is captured as final so the action listener below reads this row's status.
			final OrderBean nt = list.get(position);
			
				View view = LayoutInflater.from(context).inflate(R.layout.all_order_list, null);
				final ViewHolde holder = new ViewHolde();
				holder.orderNo = (TextView) view.findViewById(R.id.add_order_num);
				holder.commodityNum = (TextView) view.findViewById(R.id.tv_4);
				holder.orderStatus = (TextView) view.findViewById(R.id.add_order_state);
				holder.orderPrice = (TextView) view.findViewById(R.id.tv_6);
				holder.commodityPrice = (TextView) view.findViewById(R.id.tv_all_o_price);
				holder.commodityLogo = (ImageView) view.findViewById(R.id.img_all_o_logo);
				holder.commodityName = (TextView) view.findViewById(R.id.all_o_title);
				holder.tvCkwl = (TextView) view.findViewById(R.id.tv_ckwl);
				holder.tvQrsh = (TextView) view.findViewById(R.id.tv_qrsh);
			
			view.setTag(holder);
			String path = nt.getCommodityLogo();
			holder.orderNo.setText(nt.getOrderNo());
			holder.commodityNum.setText(nt.getCommodityNum());
			holder.orderPrice.setText(nt.getOrderPrice());
			holder.commodityPrice.setText(nt.getCommodityPrice());
			holder.commodityName.setText(nt.getCommodityName());
			
			// An empty logo string shows the bundled placeholder as the background; any other
			// value is loaded from the server.
			if("".equals(list.get(position).getCommodityLogo())){
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else{
				// The first character of the stored path is dropped before it is joined to
				// Contants.DUDAO: a path "/img/a.jpg" is requested as Contants.DUDAO +
				// "img/a.jpg".
				ImageLoader.getInstance().displayImage(Contants.DUDAO
	       				 + path.substring(1, path.length()),
	       				holder.commodityLogo);
			}
			
			// Maps the status code to the status label and the action button text: -1 closed, 0
			// awaiting payment with a pay button, 1 and 4 awaiting shipment, 2 and 5 refunding, 3
			// and 6 refunded, 9 awaiting receipt, 10 awaiting review, 11 reviewed. The listed
			// codes from -1 to 6 hide the logistics button, and 9 to 11 label it. Any unlisted
			// code keeps the layout's own texts.
			switch(nt.getOrderStatus()){
			case -1:holder.orderStatus.setText("交易关闭");
					holder.tvQrsh.setText("交易关闭");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 0:holder.orderStatus.setText("待付款");
					holder.tvQrsh.setText("去支付");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 1:holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 2:holder.orderStatus.setText("退款中");
					holder.tvQrsh.setText("退款中");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 3:holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("退款成功");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 4:holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 5:holder.orderStatus.setText("退款中");
					holder.tvQrsh.setText("退款中");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 6:holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("退款成功");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 9:holder.orderStatus.setText("待收货");
					holder.tvQrsh.setText("等待收货");
					holder.tvCkwl.setText("查看物流");
					break;
			case 10:holder.orderStatus.setText("待评价");
					holder.tvCkwl.setText("查看物流");
					holder.tvQrsh.setText("去评价");
					break;
			case 11:holder.orderStatus.setText("已评价");
					holder.tvQrsh.setText("交易成功");
					holder.tvCkwl.setText("查看物流");
					break;
			}
			
			// Opens logistics for this row with the keys orderno and prologo. The button can only
			// be tapped while visible, which means for codes 9 to 11 or for codes the switch does
			// not list.
			holder.tvCkwl.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
 					Intent intent = new Intent(context, WuliuMessageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderno", list.get(position).getOrderNo());
					bundle.putString("prologo", list.get(position).getCommodityLogo());
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			});
			// Acts only for status 0, which opens payment with the order number and price, and
			// status 10, which opens the review screen with flag 11. For any other code, tapping
			// does nothing.
			holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
 					// The status comes from the captured bean, while the extras are read from the
 					// list again at position. Both refer to the same order as long as the list is
 					// not refilled between drawing the row and tapping it.
 					if(nt.getOrderStatus() == 0){
 						Intent intent = new Intent(context, GoPayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderno", list.get(position).getOrderNo());
						bundle.putString("orderprice", list.get(position).getOrderPrice());
						intent.putExtra("bundle", bundle);
						context.startActivity(intent);
 					}else if(nt.getOrderStatus() == 10){
 						Intent in = new Intent(context, MyCommentActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("commodityId", list.get(position).getCommodityId());
						bundle1.putString("proLogo", list.get(position).getCommodityLogo());
						bundle1.putString("strproName", list.get(position).getCommodityName());
						bundle1.putString("orderId", list.get(position).getOrderNo());
						bundle1.putInt("flag", 11);
						in.putExtra("bundle", bundle1);
						context.startActivity(in);
 					}
				}
			});
			
			
			return view;
		}

		
		
	}


	/**
	 * 待支付订单adapter
	 */
	@SuppressLint("NewApi") 
	static class DfkOrderAdapter extends BaseAdapter {
		
		/**
		 * Same layout, holder and status table as AllOrderAdapter, over the activity's dfkOrderLv,
		 * which it keeps by reference.
		 */
		Context context; 
		List<DfkOrderBean> list;
		
		private LayoutInflater myInflater;
		@SuppressWarnings("deprecation")
		public DfkOrderAdapter(Context context, List<DfkOrderBean> list) {
			super();
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}
		
		
		@Override
		public int getCount() {
			// Row count follows dfkOrderLv's current size.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call, as in AllOrderAdapter.
			final DfkOrderBean nt = list.get(position);
			
				View view = LayoutInflater.from(context).inflate(R.layout.all_order_list, null);
				final ViewHolde holder = new ViewHolde();
				holder.orderNo = (TextView) view.findViewById(R.id.add_order_num);
				holder.commodityNum = (TextView) view.findViewById(R.id.tv_4);
				holder.orderStatus = (TextView) view.findViewById(R.id.add_order_state);
				holder.orderPrice = (TextView) view.findViewById(R.id.tv_6);
				holder.commodityPrice = (TextView) view.findViewById(R.id.tv_all_o_price);
				holder.commodityLogo = (ImageView) view.findViewById(R.id.img_all_o_logo);
				holder.commodityName = (TextView) view.findViewById(R.id.all_o_title);
				holder.tvCkwl = (TextView) view.findViewById(R.id.tv_ckwl);
				holder.tvQrsh = (TextView) view.findViewById(R.id.tv_qrsh);
			
			view.setTag(holder);
			
			String path = nt.getCommodityLogo();
			
			holder.orderNo.setText(nt.getOrderNo());
			holder.commodityNum.setText(nt.getCommodityNum());
			holder.orderPrice.setText(nt.getOrderPrice());
			holder.commodityPrice.setText(nt.getCommodityPrice());
			holder.commodityName.setText(nt.getCommodityName());
			
			// An empty logo shows the placeholder; otherwise the path minus its first character is
			// loaded from Contants.DUDAO.
			if("".equals(nt.getCommodityLogo())){
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else{
				ImageLoader.getInstance().displayImage(Contants.DUDAO
	       				 + path.substring(1, path.length()),
	       				holder.commodityLogo);
			}
			
			// The same status table as AllOrderAdapter; the table does not depend on which page
			// this adapter serves.
			switch(nt.getOrderStatus()){
			case -1:holder.orderStatus.setText("交易关闭");
					holder.tvQrsh.setText("交易关闭");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 0:holder.orderStatus.setText("待付款");
					holder.tvQrsh.setText("去支付");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 1:holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 2:holder.orderStatus.setText("退款中");
					holder.tvQrsh.setText("退款中");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 3:holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("退款成功");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 4:holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 5:holder.orderStatus.setText("退款中");
					holder.tvQrsh.setText("退款中");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 6:holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("退款成功");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 9:holder.orderStatus.setText("待收货");
					holder.tvQrsh.setText("等待收货");
					holder.tvCkwl.setText("查看物流");
					break;
			case 10:holder.orderStatus.setText("待评价");
					holder.tvCkwl.setText("查看物流");
					holder.tvQrsh.setText("去评价");
					break;
			case 11:holder.orderStatus.setText("已评价");
					holder.tvQrsh.setText("交易成功");
					holder.tvCkwl.setText("查看物流");
					break;
			}
			
			holder.tvCkwl.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
 					Intent intent = new Intent(context, WuliuMessageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderno", list.get(position).getOrderNo());
					bundle.putString("prologo", list.get(position).getCommodityLogo());
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			});
			// Payment for status 0, review for status 10, nothing for any other code.
			holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
 					if(nt.getOrderStatus() == 0){
 						Intent intent = new Intent(context, GoPayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderno", list.get(position).getOrderNo());
						bundle.putString("orderprice", list.get(position).getOrderPrice());
						intent.putExtra("bundle", bundle);
						context.startActivity(intent);
 					}else if(nt.getOrderStatus() == 10){
 						Intent in = new Intent(context, MyCommentActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("commodityId", list.get(position).getCommodityId());
						bundle1.putString("proLogo", list.get(position).getCommodityLogo());
						bundle1.putString("strproName", list.get(position).getCommodityName());
						bundle1.putString("orderId", list.get(position).getOrderNo());
						bundle1.putInt("flag", 11);
						in.putExtra("bundle", bundle1);
						context.startActivity(in);
 					}
					
				}
			});
			
			
			return view;
		}

		
		
	}

	/**
	 * 待收货订单adapter
	 */
	@SuppressLint("NewApi")
	static class DshOrderAdapter extends BaseAdapter {
		
		/**
		 * Same layout, holder and status table as AllOrderAdapter, over the activity's dshOrderLv,
		 * which it keeps by reference.
		 */
		Context context; 
		List<DshOrderBean> list;
		
		private LayoutInflater myInflater;
		@SuppressWarnings("deprecation")
		public DshOrderAdapter(Context context, List<DshOrderBean> list) {
			super();
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}
		
		
		@Override
		public int getCount() {
			// Row count follows dshOrderLv's current size.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call, so nothing carries over from a recycled row.
			final DshOrderBean nt = list.get(position);
			
				View view = LayoutInflater.from(context).inflate(R.layout.all_order_list, null);
				final ViewHolde holder = new ViewHolde();
				holder.orderNo = (TextView) view.findViewById(R.id.add_order_num);
				holder.commodityNum = (TextView) view.findViewById(R.id.tv_4);
				holder.orderStatus = (TextView) view.findViewById(R.id.add_order_state);
				holder.orderPrice = (TextView) view.findViewById(R.id.tv_6);
				holder.commodityPrice = (TextView) view.findViewById(R.id.tv_all_o_price);
				holder.commodityLogo = (ImageView) view.findViewById(R.id.img_all_o_logo);
				holder.commodityName = (TextView) view.findViewById(R.id.all_o_title);
				holder.tvCkwl = (TextView) view.findViewById(R.id.tv_ckwl);
				holder.tvQrsh = (TextView) view.findViewById(R.id.tv_qrsh);
			
			view.setTag(holder);
			String path = nt.getCommodityLogo();
			holder.orderNo.setText(nt.getOrderNo());
			holder.commodityNum.setText(nt.getCommodityNum());
			holder.orderPrice.setText(nt.getOrderPrice());
			holder.commodityPrice.setText(nt.getCommodityPrice());
			holder.commodityName.setText(nt.getCommodityName());
			
			// An empty logo shows the placeholder; otherwise the path minus its first character is
			// loaded from Contants.DUDAO.
			if("".equals(nt.getCommodityLogo())){
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else{
				ImageLoader.getInstance().displayImage(Contants.DUDAO
	       				 + path.substring(1, path.length()),
	       				holder.commodityLogo);
			}
			
			// The same status table as AllOrderAdapter, so codes 9 to 11 keep the logistics button
			// and the listed lower codes hide it.
			switch(nt.getOrderStatus()){
			case -1:holder.orderStatus.setText("交易关闭");
					holder.tvQrsh.setText("交易关闭");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 0:holder.orderStatus.setText("待付款");
					holder.tvQrsh.setText("去支付");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 1:holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 2:holder.orderStatus.setText("退款中");
					holder.tvQrsh.setText("退款中");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 3:holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("退款成功");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 4:holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 5:holder.orderStatus.setText("退款中");
					holder.tvQrsh.setText("退款中");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 6:holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("退款成功");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 9:holder.orderStatus.setText("待收货");
					holder.tvQrsh.setText("等待收货");
					holder.tvCkwl.setText("查看物流");
					break;
			case 10:holder.orderStatus.setText("待评价");
					holder.tvCkwl.setText("查看物流");
					holder.tvQrsh.setText("去评价");
					break;
			case 11:holder.orderStatus.setText("已评价");
					holder.tvQrsh.setText("交易成功");
					holder.tvCkwl.setText("查看物流");
					break;
			}
			
			holder.tvCkwl.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
 					Intent intent = new Intent(context, WuliuMessageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderno", list.get(position).getOrderNo());
					bundle.putString("prologo", list.get(position).getCommodityLogo());
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			});
			// Payment for status 0, review for status 10, nothing for any other code.
			holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
 					if(nt.getOrderStatus() == 0){
 						Intent intent = new Intent(context, GoPayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderno", list.get(position).getOrderNo());
						bundle.putString("orderprice", list.get(position).getOrderPrice());
						intent.putExtra("bundle", bundle);
						context.startActivity(intent);
 					}else if(nt.getOrderStatus() == 10){
 						Intent in = new Intent(context, MyCommentActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("commodityId", list.get(position).getCommodityId());
						bundle1.putString("proLogo", list.get(position).getCommodityLogo());
						bundle1.putString("strproName", list.get(position).getCommodityName());
						bundle1.putString("orderId", list.get(position).getOrderNo());
						bundle1.putInt("flag", 11);
						in.putExtra("bundle", bundle1);
						context.startActivity(in);
 					}
					
				}
			});
			
			
			return view;
		}

		
		
	}
	
	/**
	 * 退款售后订单adapter
	 */
	@SuppressLint("NewApi") 
	static class TkShOrderAdapter extends BaseAdapter {
		
		/**
		 * Same layout, holder and status table as AllOrderAdapter, over the activity's
		 * tkShOrderLv, which it keeps by reference.
		 */
		Context context; 
		List<TkShOrderBean> list;
		
		private LayoutInflater myInflater;
		/**
		 * Stores the given list by reference, like the other three adapters.
		 */
		public TkShOrderAdapter(Context context, List<TkShOrderBean> list) {
			super();
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}
		
		
		@Override
		public int getCount() {
			// Row count follows tkShOrderLv's current size.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call, as in the other adapters.
			final TkShOrderBean nt = list.get(position);
			
				View view  = LayoutInflater.from(context).inflate(R.layout.all_order_list, null);
				final ViewHolde holder = new ViewHolde();
				holder.orderNo = (TextView) view.findViewById(R.id.add_order_num);
				holder.commodityNum = (TextView) view.findViewById(R.id.tv_4);
				holder.orderStatus = (TextView) view.findViewById(R.id.add_order_state);
				holder.orderPrice= (TextView) view.findViewById(R.id.tv_6);
				holder.commodityPrice= (TextView) view.findViewById(R.id.tv_all_o_price);
				holder.commodityLogo= (ImageView) view.findViewById(R.id.img_all_o_logo);
				holder.commodityName= (TextView) view.findViewById(R.id.all_o_title);
				holder.tvCkwl = (TextView) view.findViewById(R.id.tv_ckwl);
				holder.tvQrsh = (TextView) view.findViewById(R.id.tv_qrsh);
			
			view.setTag(holder);
			
			String path = nt.getCommodityLogo();
			
			holder.orderNo.setText(nt.getOrderNo());
			holder.commodityNum.setText(nt.getCommodityNum());
			holder.orderPrice.setText(nt.getOrderPrice());
			holder.commodityPrice.setText(nt.getCommodityPrice());
			holder.commodityName.setText(nt.getCommodityName());
			
			// An empty logo shows the placeholder; otherwise the path minus its first character is
			// loaded from Contants.DUDAO.
			if("".equals(nt.getCommodityLogo())){
				holder.commodityLogo.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
			}else{
				ImageLoader.getInstance().displayImage(Contants.DUDAO
	       				 + path.substring(1, path.length()),
	       				holder.commodityLogo);
			}
			
			
			
			// The same status table as AllOrderAdapter; after-sale codes such as 2, 3, 5 and 6
			// hide the logistics button.
			switch(nt.getOrderStatus()){
			case -1:holder.orderStatus.setText("交易关闭");
					holder.tvQrsh.setText("交易关闭");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 0:holder.orderStatus.setText("待付款");
					holder.tvQrsh.setText("去支付");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 1:holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 2:holder.orderStatus.setText("退款中");
					holder.tvQrsh.setText("退款中");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 3:holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("退款成功");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 4:holder.orderStatus.setText("待发货");
					holder.tvQrsh.setText("等待发货");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 5:holder.orderStatus.setText("退款中");
					holder.tvQrsh.setText("退款中");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 6:holder.orderStatus.setText("退款成功");
					holder.tvQrsh.setText("退款成功");
					holder.tvCkwl.setVisibility(View.GONE);
					break;
			case 9:holder.orderStatus.setText("待收货");
					holder.tvQrsh.setText("等待收货");
					holder.tvCkwl.setText("查看物流");
					break;
			case 10:holder.orderStatus.setText("待评价");
					holder.tvCkwl.setText("查看物流");
					holder.tvQrsh.setText("去评价");
					break;
			case 11:holder.orderStatus.setText("已评价");
					holder.tvQrsh.setText("交易成功");
					holder.tvCkwl.setText("查看物流");
					break;
			}
			holder.tvCkwl.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
 					Intent intent = new Intent(context, WuliuMessageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderno", list.get(position).getOrderNo());
					bundle.putString("prologo", list.get(position).getCommodityLogo());
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			});
			// Payment for status 0, review for status 10, nothing for any other code.
			holder.tvQrsh.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
 					if(nt.getOrderStatus() == 0){
 						Intent intent = new Intent(context, GoPayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderno", list.get(position).getOrderNo());
						bundle.putString("orderprice", list.get(position).getOrderPrice());
						intent.putExtra("bundle", bundle);
						context.startActivity(intent);
 					}else if(nt.getOrderStatus() == 10){
 						Intent in = new Intent(context, MyCommentActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putString("commodityId", list.get(position).getCommodityId());
						bundle1.putString("proLogo", list.get(position).getCommodityLogo());
						bundle1.putString("strproName", list.get(position).getCommodityName());
						bundle1.putString("orderId", list.get(position).getOrderNo());
						bundle1.putInt("flag", 11);
						in.putExtra("bundle", bundle1);
						context.startActivity(in);
 					}
				}
			});
			
			return view;
		}

		
		
	}
	
	/**
	 * Row view slots filled by every adapter's getView: tvCkwl is the logistics button and tvQrsh
	 * the status-dependent action button.
	 */
	public final static class ViewHolde {
        public TextView orderNo;
        public TextView commodityNum;
        public TextView orderStatus;
        public TextView orderPrice;
        public TextView commodityPrice;
        public ImageView commodityLogo;
        public TextView commodityName;
        public TextView tvCkwl;
        public TextView tvQrsh;
    }
	
	/**
	 * Same nine slots as ViewHolde; ViewHolde2 and ViewHolde3 below repeat them.
	 */
	public final static class ViewHolde1 {
        public TextView orderNo;
        public TextView commodityNum;
        public TextView orderStatus;
        public TextView orderPrice;
        public TextView commodityPrice;
        public ImageView commodityLogo;
        public TextView commodityName;
        public TextView tvCkwl;
        public TextView tvQrsh;
    }
	
	public final static class ViewHolde2 {
        public TextView orderNo;
        public TextView commodityNum;
        public TextView orderStatus;
        public TextView orderPrice;
        public TextView commodityPrice;
        public ImageView commodityLogo;
        public TextView commodityName;
        public TextView tvCkwl;
        public TextView tvQrsh;
    }
	
	public final static class ViewHolde3 {
        public TextView orderNo;
        public TextView commodityNum;
        public TextView orderStatus;
        public TextView orderPrice;
        public TextView commodityPrice;
        public ImageView commodityLogo;
        public TextView commodityName;
        public TextView tvCkwl;
        public TextView tvQrsh;
    }

	/**
	 * Written by the four item-click listeners just before each builds its intent, so it holds
	 * only the most recently tapped order number.
	 */
	protected String orderNo;
 
}
