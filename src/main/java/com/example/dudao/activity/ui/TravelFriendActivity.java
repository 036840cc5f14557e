/*
 * Shows one walking line's detail screen: the user's avatar, nickname and book-coin balance at the
 * top, with a list of walk records below. onCreate reads lineId from the "bundle" extra and makes
 * a 32-character random value. Only when BaseApplication reports a connection does it send request
 * 0303 and show the loading dialog. The response callback fills the header views, rebuilds
 * braProlist and attaches a new TravelfAdapter, which renders each Travelf row through a
 * ViewHolde. Either callback dismisses the dialog; a null response shows a toast, and JSON errors
 * are only printed.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Travelf;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelFriendActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back;
	Intent intent;
	Context context;
	Bundle bundle;
	Dialog pb;
	XCRoundRectImageView iv_tx;//头像
	TextView tv_tsb,tv_name;
	MyListView lv_dt;
	/**
	 * Never assigned, so createRandom always receives false from this field.
	 */
	private boolean numberDecimal;
	/**
	 * Filled by the 0303 callback; TravelfAdapter keeps this same list object, not a copy, so
	 * clearing it also empties the adapter's data.
	 */
	private  List<Travelf> braProlist=new ArrayList<Travelf>();//走亲的数据
	public TravelfAdapter travelfAdapter;//走亲的适配器
	/**
	 * lineId stays empty when no bundle is passed; page and rows never change, so only the first
	 * page, sized 1000, is ever requested.
	 */
	String lineId="",page="1",random="",sign="",rows="1000";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_friend_activity);
		context=TravelFriendActivity.this;
		intent=getIntent();
		pb = Z_PopuWindou.createLoadingDialog(this, "");

		// The random value must exist before http_pinglunView runs, because that method both signs
		// with it and sends it in the request.
		random = RandomActivity.createRandom(numberDecimal, 32);

		bundle=intent.getBundleExtra("bundle");
		if(bundle!=null){
			lineId=bundle.getString("lineId");
			Log.e("lineId=",""+lineId);
		}
		tv_tsb=(TextView) findViewById(R.id.tv_tsb);
		tv_name=(TextView) findViewById(R.id.tv_name);
		iv_tx=(XCRoundRectImageView) findViewById(R.id.iv_tx);
		lv_dt=(MyListView) findViewById(R.id.lv_dt);
		
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		// Item taps only warn when offline; with a connection they do nothing.
		lv_dt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!BaseApplication.isNetworkConnected(context)){
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		if (BaseApplication.isNetworkConnected(context)) {
			http_pinglunView();
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 请求走亲详情（0303）
	 */
	private void http_pinglunView() {
		// The signature covers the user ID, random and lineId, while the posted string carries
		// sign, random, page and rows under code 0303.
		sign = RSAUtils.getSignx(BaseApplication.getUserID(), random, lineId);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=",""+url);
		RequestParams requestParams = new RequestParams();
		String inputStr=ToolsUtil.getDataStrSearchdt("0303",sign, random, page, rows);//走亲详细
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==",""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String res) {
				pb.dismiss();
				if(res!=null){
					try {
						Log.e("0303=", "0303="+res);
						// These two exact response bodies are skipped without parsing and without
						// a toast, so the dialog closes and nothing on screen changes.
						if(!res.equals("{\"pfKey\" : \"4\"}") && !res.equals("{\"sign\" : \"4\"}")){
							JSONObject jsonObject=new JSONObject(res);
							// msg and total are discarded, but getString throws JSONException when
							// either key is missing, so both must be present for parsing to
							// continue.
							jsonObject.getString("msg");
							jsonObject.getString("total");
							String flag=jsonObject.getString("flag");
							// Any flag other than "1" leaves the screen unchanged.
							if(flag.equals("1")){
								String data=jsonObject.getString("data");
								JSONObject jsonObjectdata=new JSONObject(data);
								String userImages=jsonObjectdata.getString("userImage");
								String nickName=jsonObjectdata.getString("nickName");
								String bookCoin=jsonObjectdata.getString("bookCoin");
								// The header is set before walkRoutes is parsed, so a malformed
								// route array still leaves the header filled but the list
								// unchanged.
								tv_tsb.setText("图书币："+bookCoin+"枚");
								tv_name.setText(nickName);
								// walkRoutes is read from the top-level object, not from data.
								String walkRoutes=jsonObject.getString("walkRoutes");
								if (!userImages.equals("")){
									// The first character of the path is dropped before it is
									// appended to Contants.DUDAO, e.g. "/img/a.png" becomes
									// "img/a.png"; an empty path skips the load.
									ImageLoader.getInstance().displayImage(Contants.DUDAO+userImages.substring(1,userImages.length()), iv_tx);
								}
								JSONArray jsonArraydt=new JSONArray(walkRoutes);

								// Clearing before refilling keeps a repeated response from adding
								// duplicate rows.
								braProlist.clear();
								for (int i = 0; i < jsonArraydt.length(); i++) {
									Travelf evaluateInfo = new Travelf();
									JSONObject jsonObject2 = jsonArraydt.getJSONObject(i);
									evaluateInfo.setDonorName(jsonObject2.getString("donorName"));
									evaluateInfo.setWalkDate(jsonObject2.getString("walkDate"));
									evaluateInfo.setWalkPaces(jsonObject2.getString("walkPaces"));
									evaluateInfo.setWalkType(jsonObject2.getString("walkType"));
									evaluateInfo.setWalkBookCoin(jsonObject2.getString("walkBookCoin"));
									braProlist.add(evaluateInfo);
								}
								// A new adapter is built on each successful response instead of
								// notifying the old one.
								travelfAdapter = new TravelfAdapter(TravelFriendActivity.this, braProlist);
								lv_dt.setAdapter(travelfAdapter);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(TravelFriendActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String error) {
				Log.e("onFailure","请求失败=============");
				pb.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				break;
		}
		
	}
	
	/**
	 * Binds each Travelf to an a_item_jz row, reusing views through a ViewHolde stored as the
	 * row's tag.
	 */
	private class TravelfAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<Travelf> list;
		private Context context = null;
		public TravelfAdapter(Context context, List<Travelf> list) {
			myInflater=LayoutInflater.from(context);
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
			// The row position serves as the item ID.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde viewHolde=null;
			Travelf travelf=list.get(position);
			// Views are looked up only when a row is first inflated; recycled rows reuse the
			// tagged holder.
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.a_item_jz, null);
				viewHolde=new ViewHolde();
				viewHolde.iv_pb=(ImageView) convertView.findViewById(R.id.iv_jzb);
				viewHolde.tv_xz=(TextView) convertView.findViewById(R.id.tv_xzs);
				viewHolde.tv_zs=(TextView) convertView.findViewById(R.id.tv_zss);
				viewHolde.tv_zsbs=(TextView) convertView.findViewById(R.id.tv_zsbss);
				viewHolde.tv_time=(TextView) convertView.findViewById(R.id.tv_times);
				convertView.setTag(viewHolde);
			}else {
				viewHolde=(ViewHolde) convertView.getTag();
			}
			// walkType "1" shows the walking label and icon and "2" the donation ones; for any
			// other value neither is set, so a recycled row keeps what it showed before.
			if(travelf.getWalkType().equals("1")){
				viewHolde.tv_zs.setText("行走");
				viewHolde.iv_pb.setBackgroundResource(R.drawable.sx_xingzou);
			}else if(travelf.getWalkType().equals("2")){
				viewHolde.iv_pb.setBackgroundResource(R.drawable.sx_zengsong);
				viewHolde.tv_zs.setText("捐赠");
			}
			viewHolde.tv_zsbs.setText(travelf.getWalkPaces());
			// walkBookCoin gets the coin unit suffix, while walkPaces and walkDate are shown as
			// raw text.
			viewHolde.tv_xz.setText(travelf.getWalkBookCoin()+"枚");
			viewHolde.tv_time.setText(travelf.getWalkDate());

			return convertView;
		}
		
	}
	/**
	 * Caches one row's views so getView avoids findViewById on recycled rows.
	 */
	public final class ViewHolde {
		public ImageView iv_pb;
		public TextView tv_xz,tv_zs,tv_zsbs,tv_time;
	}
	
	/**
	 * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED; a missing
	 * ConnectivityManager or a null array gives false.
	 */
	public boolean isNetworkAvailable(Activity activity) {  
        Context context = activity.getApplicationContext();  
        ConnectivityManager connectivity = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity == null) {  
            return false;  
        } else {  
            NetworkInfo[] info = connectivity.getAllNetworkInfo();  
            if (info != null) {  
                for (int i = 0; i < info.length; i++) {  
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
                        return true;  
                    }  
                }  
            }  
        }  
        return false;  
    }
}
