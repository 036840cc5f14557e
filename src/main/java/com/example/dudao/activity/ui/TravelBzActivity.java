/*
 * Fetches a list of question items with code "0316" and shows each as "rank.question". Tapping a
 * row opens TravelBzJdActivity with that item's id. The list is requested once from onCreate, only
 * when a network is reported, and it is not signed. The click handler reads travellist by
 * position, and the adapter shows that same list, so row positions and list indexes line up.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.bean.Travelbz;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelBzActivity extends BaseActivity  implements View.OnClickListener {
	ListView lv_bz;
	Intent intent;
	ImageView iv_back;
	 Dialog pb;
	 /**
	  * Items are appended and never cleared. It is filled only by the single load started in
	  * onCreate.
	  */
	 private List<Travelbz> travellist = new ArrayList<Travelbz>();
	 public TravelbzAdapter travelAdapter;
	 String page="1";
	 String rows="100";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_travelbz);
		
		pb = Z_PopuWindou.createLoadingDialog(TravelBzActivity.this, "");
		lv_bz=(ListView) findViewById(R.id.lv_bz);
		 iv_back=(ImageView) findViewById(R.id.iv_back);
		 iv_back.setOnClickListener(this);
		 // With no network, only a toast is shown and the list stays empty.
		 boolean isNetConn = BaseApplication.isNetworkConnected(this);
			if (isNetConn) {
				gethttp_lb();
				pb.show();
			} else {
				 Toast.makeText(TravelBzActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show(); 
			}
			// Registered after the request starts. A tap before the response arrives finds no rows
			// to click.
			lv_bz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				   @Override
				   public void onItemClick(AdapterView<?> parent, View view,
				     int position, long id) {
					   boolean isNetConn = BaseApplication.isNetworkConnected(TravelBzActivity.this);
								  if(isNetConn){
									 intent=new Intent(TravelBzActivity.this,TravelBzJdActivity.class);
									 Bundle bundle = new Bundle();
									 // The id travels under "id" inside a Bundle stored as the
									 // "bundle" extra, which is how the next screen receives it.
									 bundle.putString("id", travellist.get(position).getId());								
									 intent.putExtra("bundle", bundle);	
									 // Started with request code 0.
									 startActivityForResult(intent,0);
										
								  }else{
									  Toast.makeText(TravelBzActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show(); 
								  } 
		      		    
				   }		   	    			
			});
	}
	private void gethttp_lb() {
		final String url = Contants.URL_SHAOPU ;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
	
		// Only the code, page and rows go into inputStr. No sign or random is sent, unlike the
		// requests in TravelAddActivity.
		String s=ToolsUtil.getDataStrSearbz("0316",page,rows);			
		
		requestParams.put("inputStr",s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {

					try {
						Log.e("0316=", "0316="  + content);
						// These exact bodies, spacing included, end handling quietly. The dialog
						// is already dismissed.
						if (content.equals("{\"pfKey\" : \"4\"}")) {
							return;
						} else if (content.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {
							JSONObject jObject = new JSONObject(content);
							// If "data", "flag" or "msg" is missing, getString throws
							// JSONException, and the catch only prints it, so no rows appear.
							String data = jObject.getString("data");
							String flag=jObject.getString("flag");
							String msg=jObject.getString("msg");
							JSONArray jsonAry = new JSONArray(data);

							for (int i = 0; i < jsonAry.length(); i++) {
								Travelbz braPro = new Travelbz();
								JSONObject jsonObj = jsonAry.getJSONObject(i);				

								braPro.setId(jsonObj.getString("id"));
								braPro.setQuestion(jsonObj.getString("question"));
								braPro.setRank(jsonObj.getString("rank"));					
							

								// Appended in response order. That order is the row position later
								// used to pick the id.
								travellist.add(braPro);
							}
							
							travelAdapter =new TravelbzAdapter(TravelBzActivity.this,travellist);
							lv_bz.setAdapter(travelAdapter);	
							
			
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else {
					// A null body shows a retry toast. A failed request only logs.
					Toast.makeText(TravelBzActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(String error) {
				pb.dismiss();
				Log.e("onFailure", "请求失败=============");
			}
		});
	}	
	/**
	 * Holds the activity's travellist object itself, so adapter positions are the same indexes the
	 * click handler uses.
	 */
	private class TravelbzAdapter extends BaseAdapter{
		private LayoutInflater myInflater;
		private Context context;
		private List<Travelbz> list_ballot;
		
		
		public TravelbzAdapter(Context context, List<Travelbz> list) {
			super();
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list_ballot = list;
		}

		@Override
		public int getCount() {
			return list_ballot.size();
		}

		@Override
		public Object getItem(int position) {
			return list_ballot.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			Travelbz tlbz = list_ballot.get(position);
			ViewltHolde holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.item_travelbz_list, null);
				holder = new ViewltHolde();
				holder.tv_wt = (TextView) convertView.findViewById(R.id.tv_wt);				
		
				convertView.setTag(holder);
			} else {
				holder = (ViewltHolde) convertView.getTag();
			}			 	
			// Joins rank and question with a dot. For example, rank "3" and question "Q" show as
			// "3.Q".
			holder.tv_wt.setText(tlbz.getRank()+"."+tlbz.getQuestion());
						
			return convertView;
		}
			
	}
	/**
	 * Stored as the row view's tag so recycled rows reuse the found TextView.
	 */
	public final class ViewltHolde {
		public TextView tv_wt;
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
	
		default:
			break;
		}
	}
	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * ConnectivityManager or no network info.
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
