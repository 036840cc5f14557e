/*
 * Shows the users linked to one travel line and opens a user's page when a row is tapped. onCreate
 * reads lineId and lineStatus from the "bundle" extra and makes one 32-character random value. If
 * the network is up, it starts http_pinglunView, which signs the request and posts it as inputStr.
 * The response's data array is parsed into braProlist, and a TRunIntoAdapter bound to that same
 * list is attached to the ListView. The list click handler and each row's click handler both read
 * braProlist by position, so the list must not change without rebinding the adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.TRunInto;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelRunIntoActivity extends BaseActivity implements View.OnClickListener {
	Bundle bundle;
	Intent intent;
	Context context;
	ListView lv_oyhy;
	Dialog pb;
	private ImageView iv_back;
	/**
	 * Shared with the adapter and both click handlers. It is cleared and refilled on each parsed
	 * response.
	 */
	private List<TRunInto> braProlist = new ArrayList<TRunInto>();
	private boolean numberDecimal;

	/**
	 * Each request asks for the first page of at most 1000 rows.
	 */
	String lineId = "",page = "1",rows = "1000";
	String random = "", sign = "",lineStatus = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_oy_activity);
		context = this;
		intent = getIntent();
		// The loading dialog is created here but shown only once a request has been sent. Either
		// HTTP callback dismisses it.
		pb = Z_PopuWindou.createLoadingDialog(TravelRunIntoActivity.this, "");

		// The same random value goes into both the signature and the request parameters, so it
		// must exist before http_pinglunView runs. numberDecimal is never assigned, so
		// createRandom gets false.
		random = RandomActivity.createRandom(numberDecimal, 32);
		bundle = intent.getBundleExtra("bundle");
		// With no bundle, lineId and lineStatus keep "" and the request is still signed with those
		// empty values.
		if (bundle != null) {
			lineId = bundle.getString("lineId");
			lineStatus = bundle.getString("lineStatus");
			Log.e("lineId=", ""+lineId);
		}
		
		lv_oyhy = (ListView) findViewById(R.id.lv_oyhy);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		// position indexes braProlist directly, which matches the rows because the adapter holds
		// that same list.
		lv_oyhy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (BaseApplication.isNetworkConnected(context)) {
					// This reuses the activity's intent field, so getIntent's value is no longer
					// held here after a tap.
					intent = new Intent(context, TravelRecentlyHyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("friendId", braProlist.get(position).getUserId());
					intent.putExtra("bundle", bundle);
					TravelRunIntoActivity.this.startActivityForResult(intent,0);
				} else {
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
	 *行程中的好友 http 
	 */
	private void http_pinglunView() {
		// Only the user id, random, lineId and lineStatus are signed. page and rows are sent
		// alongside without being part of the signature.
		sign = RSAUtils.getSignz(BaseApplication.getUserID(),random,lineId,lineStatus);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String paramsString = ToolsUtil.getDataStrDksfpyphb("0313",sign,random,page,rows);
		requestParams.put("inputStr", paramsString);
		Log.e("requestParams==", ""+requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String response) {
				pb.dismiss();

				if (response == null) {
					Toast.makeText(TravelRunIntoActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				} else {
					try {
						Log.e("0313=", "0313=" + response);
						// Both checks are exact string matches, so the same reply with different
						// spacing would go on to JSON parsing instead.
						if (response.equals("{\"pfKey\" : \"4\"}")||response.equals("{\"sign\" : \"4\"}")) {
							// signature rejected by the server, nothing to show
						} else {
							// getString throws JSONException if msg, flag or data is absent. The
							// catch below then shows a toast, and braProlist and the adapter stay
							// as they were.
							JSONObject jobt0 = new JSONObject(response);
							String msg = jobt0.getString("msg");
							String flag = jobt0.getString("flag");
							String data = jobt0.getString("data");
							
							
							JSONArray jArray = new JSONArray(data);
							// Clearing first means that repeated responses replace the rows rather
							// than adding to them.
							braProlist.clear();
							for (int i = 0; i < jArray.length(); i++) {
							TRunInto ne =new TRunInto();
							JSONObject json = jArray.getJSONObject(i);
							
							// A single element missing any of these keys throws JSONException.
							// That stops the loop after the clear, and the adapter is left unbound
							// to the partial list.
							ne.setNickName(json.getString("nickName"));
							ne.setUserId(json.getString("userId"));

							ne.setUserImage(json.getString("userImage"));
							ne.setMeetCount(json.getString("meetCount"));
							ne.setMessageBody(json.getString("messageBody"));
							ne.setMessageTarget(json.getString("messageTarget"));
							ne.setMessageType(json.getString("messageType"));
							
							braProlist.add(ne);
							}
							

							// A new adapter is built over the same list for every successful
							// parse.
							TRunIntoAdapter_2 = new TRunIntoAdapter(TravelRunIntoActivity.this, braProlist);
							lv_oyhy.setAdapter(TRunIntoAdapter_2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(TravelRunIntoActivity.this,
								"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(String response) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});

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
	 * ConnectivityManager, when the array is null or empty, or when no entry is connected.
	 */
	public boolean isNetworkAvailable(Activity activity)   
	{  
	    Context context = activity.getApplicationContext();  
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if (connectivityManager == null) { 
	        return false;  
	    } else {
	        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();  
	        if (networkInfo != null && networkInfo.length > 0) {  
	            for (int i = 0; i < networkInfo.length; i++) {    
	            	if (networkInfo[i].getState() ==NetworkInfo.State.CONNECTED) {  
	                    return true;  
	                }
	            }    
	        }  
	    }  
	    return false;  
	} 
	
	/**
	 * Stays null until the first response is parsed.
	 */
	public TRunIntoAdapter TRunIntoAdapter_2;
	
	private class TRunIntoAdapter extends BaseAdapter {

		private LayoutInflater myInflater;

		private Context context;
		private List<TRunInto> list;

		public TRunIntoAdapter(Context context, List<TRunInto> list) {
			super();
			myInflater = LayoutInflater.from(context);
			this.context = context;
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

		/**
		 * Rows are recycled through a ViewHolde stored in the view's tag. Only a fresh inflate
		 * looks up the child views.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolde holder = null;
			final TRunInto nt = list.get(position);

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hyphb_list, null);
				holder = new ViewHolde();
				holder.iv_py_phb = (XCRoundRectImageView) convertView
						.findViewById(R.id.iv_py_phb);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_didian = (TextView) convertView
						.findViewById(R.id.tv_didian);
				holder.tv_py = (TextView) convertView.findViewById(R.id.tv_py);
				holder.rl_hyph = (RelativeLayout) convertView
						.findViewById(R.id.rl_hyph);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.tv_name.setText(nt.getNickName());
			holder.tv_didian.setText(nt.getMessageBody());
			holder.tv_py.setText(nt.getMeetCount());
			// 获取图片
			String str = nt.getUserImage();
			// Drops the first character before joining with Contants.DUDAO; for example,
			// "/a/b.png" becomes DUDAO + "a/b.png". An empty value loads no image.
			String path = str.length() > 0 ? Contants.DUDAO + str.substring(1, str.length()) : null;
			ImageLoader.getInstance().displayImage(path, holder.iv_py_phb);
			
			// The listener is set again on every bind, so a recycled row always opens the user at
			// its current position.
			holder.rl_hyph.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkConnected(context)) {
						intent = new Intent(context,TravelRecentlyHyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("friendId", braProlist.get(position).getUserId());
						intent.putExtra("bundle", bundle);
						TravelRunIntoActivity.this.startActivityForResult(intent,0);
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
			
			
			return convertView;
		}
	}

	/**
	 * Caches one row's child views so they are not looked up again on reuse.
	 */
	public final class ViewHolde {
		public TextView tv_name, tv_py, tv_didian;
		XCRoundRectImageView iv_py_phb;
		RelativeLayout rl_hyph;
	}	
}
