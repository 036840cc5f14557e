/*
 * Shows a grid of one shop's products, where the shop ID comes from the fragment arguments under
 * "shopId". onCreateView draws a random value and a sign, then initView sets up the grid, starts
 * getBrandPro and attaches the item click listener. On success, getBrandPro refills braProlist
 * from the reply and gives the grid a new BrandProAdapter built over that same list. A tapped
 * item's fields are copied into a Bundle and sent to BrandProDetailsActivity. BrandProAdapter
 * draws each cell through a ViewHolde tag.
 */
package com.example.dudao.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.bean.BrandProduct;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment{
	
	 /**
	  * The same list object is read by the click listener and wrapped by each adapter, so grid
	  * positions always index into it.
	  */
	 private   List<BrandProduct> braProlist = new ArrayList<BrandProduct>();
	 /**
	  * Replaced with a new instance after each successful response.
	  */
	 public   BrandProAdapter    myBraProAdapter;
	 private  MyGridView lv_brand_pro;
	 private  View layout;
	 private  String shopId;
	 private  String sign ;
	 private  String random; 
	 private  boolean numberDecimal;
	 protected Bundle fragmentArgs;
	 private Context  context;
	 
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
				// Nothing is cached, so each call builds a new view and sends a new request.
				layout = inflater.inflate(R.layout.activity_brand_pro, null);
		
				context = getActivity();
				
				random = RandomActivity.createRandom(numberDecimal, 32);
				
				sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
				
				fragmentArgs = getArguments();
			
				// getArguments() must return a Bundle here; without arguments, fragmentArgs is
				// null and this call throws NullPointerException.
				shopId = fragmentArgs.getString("shopId");
			
				initView();
	
				return layout;
		}
/*初始化控件*/
	private void initView() {

		lv_brand_pro = (MyGridView) layout.findViewById(R.id.my_brand_pro);

		lv_brand_pro.setFocusable(false);

		lv_brand_pro.setFocusableInTouchMode(false);

		// A ColorDrawable of 0 is fully transparent, so pressing a cell draws no highlight.
		lv_brand_pro.setSelector(new ColorDrawable(0));


		getBrandPro();

		lv_brand_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Position maps directly onto braProlist because the adapter wraps that same list.
				if (BaseApplication.isNetworkConnected(context)) {

					Intent intent = new Intent();
					
					intent.setClass(context,
							BrandProDetailsActivity.class);
					
					Bundle bundle = new Bundle();
					
					bundle.putString("brandId",
							braProlist.get(position).getId());
					
					bundle.putString("brandName",
							braProlist.get(position).getGoodsName());
					
					bundle.putString("brandPrice",
							braProlist.get(position).getPrice());
					
					bundle.putString("brandLogoUrl",
							braProlist.get(position).getLogoUrl());
					
					bundle.putString("brandImgUrl",
							braProlist.get(position).getImgUrl());
					
					bundle.putString("brandFreight",
							braProlist.get(position).getFreight());
					
					bundle.putString("iscollect",
							braProlist.get(position).getIscollect());
					
					intent.putExtra("bundle", bundle);
					
					startActivity(intent);

				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}

			}

		});
	}

	private void getBrandPro() {

		final String url = Contants.URL_SHAOPU;

		Log.e("url=提交=", "" + url);

		final RequestParams requestParams = new RequestParams();
		
		// The fixed values 1 and 100, together with the code string, are passed as given alongside
		// shopId, sign, random and the user ID.
		final String data = ToolsUtil.getDataStr2(shopId, "0102", sign, random, 1, 100, BaseApplication.getUserID());
		
		requestParams.put("inputStr", data);
		
		Log.e("requestParams==", "" + requestParams);
		
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			
		

			@Override
			public void onSuccess(String content) {
				
				if (content != null) {
					
					try {
						
						Log.e("json_brandproduct", "json_brandproduct" + content);
						
						// Matching is done on the exact text, and a match returns with the grid
						// untouched.
						if (content.equals("{\"pfKey\" : \"4\"}")
								||content.equals("{\"sign\" : \"4\"}")) {
							
							return;
						} else {
							
							JSONObject BrandProductJson = new JSONObject(content);
							
							Log.e("brandproduct=","brandproduct=" + BrandProductJson);
							
							// getString throws if "rows" or "total" is missing, and that exception
							// is caught below.
							String rows   = BrandProductJson.getString("rows");
							
							String total  = BrandProductJson.getString("total");
							
							JSONArray prolistJson = new JSONArray(rows);
							
							// braProlist is cleared first, so each successful response replaces
							// what the list already holds.
							braProlist.clear();
							for (int i = 0; i < prolistJson.length(); i++) {
								
								BrandProduct my_brandPro = new BrandProduct();
								
								JSONObject obj_pros = prolistJson.getJSONObject(i);
								
								Log.e("brandproduct==", "" + obj_pros);
								
								// A missing key in any row throws JSONException and stops the
								// loop, and no new adapter is set.
								my_brandPro.setId(obj_pros.getString("id"));
								
								my_brandPro.setHomeShopId(obj_pros.getString("homeShopId"));
								
								my_brandPro.setGoodsName(obj_pros.getString("goodsName"));
								
								my_brandPro.setLogoUrl(obj_pros.getString("logoUrl"));
								
								my_brandPro.setImgUrl(obj_pros.getString("imgUrl"));
								
								my_brandPro.setPrice(obj_pros.getString("price"));
								
								my_brandPro.setFreight(obj_pros.getString("freight"));
								
								my_brandPro.setIscollect(obj_pros.getString("iscollect"));
								

								
								braProlist.add(my_brandPro);
								
					
							}
							// A new adapter is made per response instead of notifying the old one.
							myBraProAdapter = new BrandProAdapter(context,
									braProlist);
							lv_brand_pro.setAdapter(myBraProAdapter);

						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else {
					// 获取信息失败
					Toast.makeText(context,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					// Reached only when the content is null.
					return;
				}

				
			}
			@Override
			public void onFailure(String failMsg) {
				
				Log.e("onFailure", "请求失败=============");
				
				
			}


			
	});
		
	}
	
	/**
	 * 品牌数据绑定的Adapter
	 * 
	 */
	private class BrandProAdapter extends BaseAdapter {
		private   List<BrandProduct> list;
		private LayoutInflater myInflater;
		private Context context;
		private ImageLoader mImageLoader;
	
		/**
		 * Keeps a reference to the caller's list rather than a copy, so any later change to
		 * braProlist is visible to this adapter.
		 */
		public BrandProAdapter(Context ctx, List<BrandProduct> list) {
			this.myInflater = LayoutInflater.from(ctx);
			this.context = ctx;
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
			// The position doubles as the ID, because the items have no stable numeric key.
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final BrandProduct entity = list.get(position);

			ViewHolde holde;
		
			// Only a newly inflated cell looks up its child views. A recycled cell reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.brand_pro_list, null);

				holde = new ViewHolde();

				holde.img_brand = (ImageView) convertView
						.findViewById(R.id.img_brand);

				holde.brand_name = (TextView) convertView
						.findViewById(R.id.brand_name);
				
				holde.brand_price = (TextView) convertView
						.findViewById(R.id.brand_price);

				
				convertView.setTag(holde);

			} else {

				holde = (ViewHolde) convertView.getTag();

			}
			holde.brand_name.setText(entity.getGoodsName());
			
			// The literal text "null" is shown as an empty price.
			if (!entity.getPrice().equals("null")
					&& !entity.getPrice().equals(null)) {
				
				holde.brand_price.setText(entity.getPrice());
			} else {
				holde.brand_price.setText("");
			}

				String path = entity.getLogoUrl();
				
				// The first character is dropped before Contants.DUDAO is prepended, so for
				// example "/p/x.png" becomes "p/x.png".
				String imgPath = path.substring(1, path.length());
				
			    ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath, holde.img_brand);
				
			return convertView;
		}

	}
	

	/**
	 * Holds a cell's three child views so that rebinding a recycled cell skips findViewById.
	 */
	public final class ViewHolde {
		public ImageView img_brand;
		public TextView  brand_name;
		public TextView  brand_price;
		
	}
	
}
