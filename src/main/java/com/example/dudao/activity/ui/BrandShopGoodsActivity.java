/*
 * Brand shop page. A header background is downloaded on a background thread, the logo and title
 * come from the launching bundle, and a ViewPager holds two pages. Page 0 is a product grid filled
 * by an asynchronous server request; page 1 is a WebView showing the shop's static HTML page. The
 * field mode tracks which page is current, and StickyLayout calls giveUpTouchEvent to learn
 * whether that page's content is scrolled to its top. random and sign are computed in onCreate
 * before init because the grid request sends them.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.ViewAdapter;
import com.example.dudao.bean.BrandProduct;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.StickyLayout;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandShopGoodsActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.OnGiveUpTouchEventListener {

	Context context;
	private ImageView brand_img, brand_img1, brand_img2;
	private TextView brand_name, brand_tv1, brand_tv2;
	private View brandProView, brandStoryView;
	private ViewPager vPager;
	private List<View> viewList = null;
	private ViewAdapter viewAdapter;
	private RelativeLayout story_layout, product_layout, novalue_pro;
	RelativeLayout no_network;
	private GridView lv_brand_pro;
	private LinearLayout sticky_header, fillvalues_brand_pro;
	private StickyLayout stickyLayout;
	private List<BrandProduct> braProlist = new ArrayList<BrandProduct>();
	private String shopId, shopLogoUrl, shopTitle, shopimgUrl;
	int pageIndex = 1, pageCount = 10;
	private Intent intent;
	/**
	 * in1 is written by onPageScrolled. numberDecimal is never assigned and stays false when
	 * passed to createRandom.
	 */
	private boolean in1, numberDecimal;
	private WebView webView;
	private Dialog pb;

	public BrandProAdapter myBraProAdapter;
	BrandShopGoodsActivity instance;
	private TextView tv;
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_goods_activity);

		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_car).setOnClickListener(this);

		context = this;
		instance = this;
		// These must be set before init runs, because init reaches getBrandPro through
		// getBrandStoryView and the request includes both values.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		tv = (TextView) findViewById(R.id.brand_shop_title);
		tv.setText("品牌");
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			shopId = bundle.getString("shopId");
			shopLogoUrl = bundle.getString("shopLogoUrl");
			shopTitle = bundle.getString("shopTitle");
			shopimgUrl = bundle.getString("shopimgUrl");
		}
		// When offline, init is skipped: no views are bound, no image is downloaded and no product
		// request is sent.
		if (BaseApplication.isNetworkAvailable(context)) {
			init();
		}

	}

	private void init() {

		brand_img = (ImageView) findViewById(R.id.brand_img);
		brand_name = (TextView) findViewById(R.id.brand_name);
		brand_img1 = (ImageView) findViewById(R.id.iv_ppgs);
		brand_tv1 = (TextView) findViewById(R.id.tv_ppgs);
		brand_img2 = (ImageView) findViewById(R.id.iv_ppcp);
		brand_tv2 = (TextView) findViewById(R.id.tv_ppcp);
		sticky_header = (LinearLayout) findViewById(R.id.sticky_header);
		DownloadImageTask task = new DownloadImageTask();
		// substring(1) drops the first character of the stored path before joining it to
		// Contants.DUDAO, e.g. "/a/b.jpg" becomes "a/b.jpg". shopimgUrl and shopLogoUrl must
		// therefore be non-null and at least one character long, or this throws.
		task.execute(Contants.DUDAO
				+ shopimgUrl.substring(1, shopimgUrl.length()));

		story_layout = (RelativeLayout) findViewById(R.id.story_layout);
		product_layout = (RelativeLayout) findViewById(R.id.product_layout);
		story_layout.setOnClickListener(listener);
		product_layout.setOnClickListener(listener);
		brandi_mg = shopLogoUrl.substring(1, shopLogoUrl.length());
		ImageLoader.getInstance().displayImage(Contants.DUDAO + brandi_mg,
				brand_img);
		brand_name.setText(shopTitle);

		vPager = (ViewPager) findViewById(R.id.viewPager);
		stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
		stickyLayout.setOnGiveUpTouchEventListener(this);
		viewList = new ArrayList<View>();
		// The order fixes the page indices: index 0 is the product grid built by
		// getBrandStoryView, and index 1 is the WebView built by getBrandProductView.
		// onPageSelected, the tab listener and giveUpTouchEvent all rely on this mapping through
		// mode.
		viewList.add(getBrandStoryView());
		viewList.add(getBrandProductView());
		viewAdapter = new ViewAdapter(viewList);
		vPager.setAdapter(viewAdapter);
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the index of the leftmost page on screen, so in1 stays true while any
				// part of page 0 is showing during a scroll.
				if (arg0 == 0) {
					in1 = true;
				} else {
					in1 = false;
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				// Page 0 gives the first tab its selected icon and the select_brand colour and
				// dims the second; page 1 does the reverse. mode is updated so giveUpTouchEvent
				// checks the matching child.
				if (arg0 == 0) {
					brand_img1.setBackgroundResource(R.drawable.sb_product);
					brand_tv1.setTextColor(getResources().getColor(
							R.color.select_brand));
					brand_img2.setBackgroundResource(R.drawable.sb_story);
					brand_tv2.setTextColor(getResources().getColor(
							R.color.tv_press));
					mode = 0;
				} else if (arg0 == 1) {
					brand_img1.setBackgroundResource(R.drawable.sb_product1);
					brand_tv1.setTextColor(getResources().getColor(
							R.color.tv_press));
					brand_img2.setBackgroundResource(R.drawable.sb_story1);
					brand_tv2.setTextColor(getResources().getColor(
							R.color.select_brand));
					mode = 1;
				}
			}

		});
	}

	/**
	 * doInBackground runs off the main thread and onPostExecute on the UI thread, so the header is
	 * only touched there. A failed download yields null, and setBackgroundDrawable(null) leaves
	 * the header without a background.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... urls) {

			return loadImageFromNetwork(urls[0]);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Drawable result) {
			sticky_header.setBackgroundDrawable(result);
		}
	}

	/**
	 * Opens a stream on the URL and decodes it into a Drawable. An IOException is logged and null
	 * is returned. The stream is closed in finally whether or not decoding succeeded, and errors
	 * from close are swallowed.
	 */
	private Drawable loadImageFromNetwork(String imageUrl) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			is = new URL(imageUrl).openStream();
			drawable = Drawable.createFromStream(
					is, null);
		} catch (IOException e) {

			Log.d("brandimage", "" + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		if (drawable == null) {
			Log.d("brandimage", "null drawable");
		} else {
			Log.d("brandimage", "not null drawable");
		}

		return drawable;
	}

	/**
	 * Tab taps switch the pager page and set mode at once; onPageSelected then sets the same mode
	 * again as the page changes.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.story_layout:
				vPager.setCurrentItem(0);
				mode = 0;
				break;
			case R.id.product_layout:
				vPager.setCurrentItem(1);
				mode = 1;
				break;
			}
		}
	};

	/**
	 * Despite its name, this builds the WebView page. For shopId "12" the URL ends in
	 * /userfiles/static-html/homeShop/12.html. The settings are applied after loadUrl has been
	 * issued.
	 */
	private View getBrandProductView() {
		brandStoryView = LayoutInflater.from(context).inflate(
				R.layout.activity_story_view, null);
		webView = (WebView) brandStoryView.findViewById(R.id.webview);
		webView.loadUrl(Contants.DUDAO
				+ "/userfiles/static-html/homeShop/" + shopId + ".html");
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		return brandStoryView;
	}

	private String brandi_mg;

	/**
	 * Despite its name, this builds the product grid page. The ColorDrawable(0) selector is fully
	 * transparent, so pressed items show no highlight. getBrandPro is asynchronous, so the grid
	 * gets its adapter only later, inside the request callback.
	 */
	private View getBrandStoryView() {
		brandProView = LayoutInflater.from(context).inflate(
				R.layout.activity_brand_pro, null);

		lv_brand_pro = (GridView) brandProView.findViewById(R.id.my_brand_pro);

		lv_brand_pro.setSelector(new ColorDrawable(0));

		getBrandPro();
		lv_brand_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The clicked position indexes braProlist directly. That matches the grid because
				// the adapter is built over this same list.
				if (BaseApplication.isNetworkConnected(context)) {

					Intent intent = new Intent();
					intent.setClass(context, BrandProDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("brandId", braProlist.get(arg2).getId());
					bundle.putString("brandName", braProlist.get(arg2)
							.getGoodsName());
					bundle.putString("brandPrice", braProlist.get(arg2)
							.getPrice());
					bundle.putString("brandLogoUrl", braProlist.get(arg2)
							.getLogoUrl());
					bundle.putString("brandImgUrl", braProlist.get(arg2)
							.getImgUrl());
					bundle.putString("brandFreight", braProlist.get(arg2)
							.getFreight());
					bundle.putString("iscollect", braProlist.get(arg2)
							.getIscollect());
					intent.putExtra("bundle", bundle);

					startActivity(intent);

				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		return brandProView;
	}
	/**
	 * Sends one request for up to 100 items from page 1, using the fields shopId, sign, random and
	 * the user ID packed by ToolsUtil.getDataStr2 into the "inputStr" parameter. Parsed rows are
	 * appended to braProlist without clearing it. That is safe only because this method runs once,
	 * from init.
	 */
	private void getBrandPro() {
		//查询品牌商品列表接口
		String url =Contants.URL_SHAOPU;
		Log.e("url=提交=", url+"");
		RequestParams requestParams = new RequestParams();
		String bran = ToolsUtil.getDataStr2(shopId,"0102",sign,random,1,100,BaseApplication.getUserID());
		requestParams.put("inputStr", bran);
		Log.e("requestParams==", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(final String json) {
				// A null body only shows a toast, so the grid stays empty.
				if (json != null) {
					try {
						Log.e("json_brandproduct","json_brandproduct"+ json);
						// These two exact bodies are skipped silently. The comparison is by exact
						// string, so any difference in spacing sends them on to the JSON parser
						// instead.
						if(json.equals("{\"pfKey\" : \"4\"}")||json.equals("{\"sign\" : \"4\"}")){
						}else{
							JSONObject obj = new JSONObject(json);
							Log.e("brandproduct=", "brandproduct="+obj);
						// "rows" must hold an array or its text form. "total" is read only so that
						// its absence throws. Each row needs all eight keys: a missing one throws
						// JSONException, which is printed, and the rows added so far stay in the
						// list without an adapter being set.
						String bran = obj.getString("rows");
						obj.getString("total");
						JSONArray arr_brand = new JSONArray(bran);
						for (int i = 0; i < arr_brand.length(); i++) {
							BrandProduct bb = new BrandProduct();
							JSONObject obj_home = arr_brand.getJSONObject(i);
							Log.e("brandproduct==", ""+obj_home);
							bb.setId(obj_home.getString("id")); 
							bb.setHomeShopId(obj_home.getString("homeShopId")); 
							bb.setGoodsName(obj_home.getString("goodsName")); 
							bb.setLogoUrl(obj_home.getString("logoUrl")); 
							bb.setImgUrl(obj_home.getString("imgUrl")); 
							bb.setPrice(obj_home.getString("price")); 
							bb.setFreight(obj_home.getString("freight")); 
							bb.setIscollect(obj_home.getString("iscollect")); 
	
							braProlist.add(bb);
						}
						// The adapter wraps the same braProlist that the item click listener
						// reads, keeping grid positions and list indices aligned.
						myBraProAdapter = new BrandProAdapter(context, braProlist);
						lv_brand_pro.setAdapter(myBraProAdapter);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();	
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Offline shows a toast. An empty user ID opens login with request code 0; otherwise the
		// cart opens.
		case R.id.img_car:
			if (CheckNetwork.isNetworkAvailable(context)) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyCartActivity.class);
					startActivity(intent);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * Grid adapter over the product list. getView reuses recycled rows through the ViewHolde kept
	 * in each row's tag.
	 */
	private class BrandProAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<BrandProduct> list;
		private Context context;
		private ImageLoader mImageLoader;

		public BrandProAdapter(Context view, List<BrandProduct> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BrandProduct nt = list.get(position);
			ViewHolde holder = null;
			// A new row is inflated and its child views are looked up only once. Recycled rows get
			// their holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.brand_pro_list, null);
				holder = new ViewHolde();
				holder.img_brand = (ImageView) convertView
						.findViewById(R.id.img_brand);
				holder.brand_name = (TextView) convertView
						.findViewById(R.id.brand_name);
				holder.brand_price = (TextView) convertView
						.findViewById(R.id.brand_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.brand_name.setText(nt.getGoodsName());
			holder.brand_price.setText(nt.getPrice());
			String path = nt.getLogoUrl();
			// Same leading-character strip as the header image, so each product's logo path must
			// be at least one character long.
			String imgPath = path.substring(1, path.length()); 
			ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath,
					holder.img_brand); 
			return convertView;
		}

	}

	public final class ViewHolde {
		public ImageView img_brand;
		public TextView brand_name;
		public TextView brand_price;
	}

	/**
	 * 0 while the product grid page is current, 1 while the WebView page is current. It starts at
	 * 0, matching the pager's first page.
	 */
	private int mode;
	/**
	 * Both stay empty until onCreate fills them. The product request reads them.
	 */
	String random = "";
	String sign = "";

	/**
	 * Returns true only when the current page's content is at its top. On the grid, the first item
	 * must be at position 0 with its top at or below the grid's top; an empty grid has no child
	 * and returns false. On the WebView, the scroll offset must be 0.
	 */
	@Override
	public boolean giveUpTouchEvent(MotionEvent paramMotionEvent) {
		if (mode == 0) {
			if (lv_brand_pro.getFirstVisiblePosition() == 0) {
				View localView = lv_brand_pro.getChildAt(0);
				if ((localView != null) && (localView.getTop() >= 0)) {
					return true;
				}
			}
		} else {
			if (webView.getScrollY() == 0) {
				if ((webView != null) && (webView.getTop() >= 0))
					return true;
			}
		}
		return false;
	}
}
