/*
 * Shows the guide entries for the stations along a travel line and opens the details for the entry
 * tapped. onCreate reads passStations, lineId and paces from the "bundle" extra and makes a
 * 32-character random value. If isNetworkAvailable finds a connected network, it calls http_gongl,
 * which signs the user id, random, lineId and passStations and posts inputStr. The response's rows
 * array becomes braProlist, and a TravelglAdapter over that list fills the ListView. A tap on a
 * row checks the network again, then starts TravelStrategyDetailsActivity with the entry's id.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Travelgl;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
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

public class TravelStrategyActivity extends Activity implements
		View.OnClickListener {
	Bundle bundle;
	Intent intent;
	Context context;
	private ImageView iv_back;
	ListView lv_gongl;
	Dialog pb;
	/**
	 * The request asks for the first page of at most 200 entries. Without a bundle, these strings
	 * stay "".
	 */
	public String passStations = "",lineId = "",paces = "",rows = "200",page = "1";
	/**
	 * Cleared and refilled on each parsed response. The adapter and the row click handler read
	 * this same list.
	 */
	private List<Travelgl> braProlist = new ArrayList<Travelgl>();
	private boolean numberDecimal;
	
	String random = "", sign = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_gl_activity);
		context = this;
		intent = getIntent();
		pb = Z_PopuWindou.createLoadingDialog(TravelStrategyActivity.this, "");
		// This must run before http_gongl because the value goes into both the signature and the
		// parameters. numberDecimal stays false.
		random = RandomActivity.createRandom(numberDecimal, 32);
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			passStations = bundle.getString("passStations");//途径站点
			lineId = bundle.getString("lineId");
			paces = bundle.getString("paces");
		}
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		lv_gongl = (ListView) findViewById(R.id.lv_gl);

		// Uses this class's own isNetworkAvailable, so the check counts any network reporting
		// CONNECTED.
		if (isNetworkAvailable(TravelStrategyActivity.this)) {
			http_gongl();
			pb.show();
		} else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 攻略
	 */
	private void http_gongl() {
		// lineId and passStations are signed. page and rows are sent without being signed.
		sign = RSAUtils.getSignd(BaseApplication.getUserID(), random,
				lineId, passStations);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String paramsString = ToolsUtil.getDataStrSearchgl("0307",sign,random,page,rows);
		requestParams.put("inputStr", paramsString);
		Log.e("requestParams==", ""+requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String response) {
				pb.dismiss();

				if (response == null) {
					Toast.makeText(TravelStrategyActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				} else {
					try {
						Log.e("0307=", "0307=" + response);
						if (response.equals("{\"pfKey\" : \"4\"}")||response.equals("{\"sign\" : \"4\"}")) {
							// signature rejected by the server, nothing to show
						} else {
							JSONObject jobt0 = new JSONObject(response);
							String msg = jobt0.getString("msg");
							String flag = jobt0.getString("flag");
							// This local rows shadows the field, so the field still holds "200"
							// for any later request. The array's JSON text is read as a string and
							// parsed again on the next line.
							String rows = jobt0.getString("rows");
							JSONArray jArray = new JSONArray(rows);
							// If msg, flag or rows is missing, the exception is thrown before this
							// clear, so the old entries stay on screen.
							braProlist.clear();
							for (int i = 0; i < jArray.length(); i++) {
							Travelgl ne =new Travelgl();
							JSONObject json = jArray.getJSONObject(i);
							
							// Any element missing one of these keys aborts the whole loop. The
							// toast then shows, and the new adapter is not set.
							ne.setName(json.getString("name"));
							ne.setStationDesc(json.getString("stationDesc"));
							ne.setStationImage(json.getString("stationImage"));
							ne.setId(json.getString("id"));
							ne.setStationTitle(json.getString("stationTitle"));
							
							braProlist.add(ne);
							}
							
							TravelglAdapter_2 = new TravelglAdapter(TravelStrategyActivity.this, braProlist);
							lv_gongl.setAdapter(TravelglAdapter_2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(TravelStrategyActivity.this,
								"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(String response) {
				// A failed request only dismisses the dialog and logs. No message reaches the
				// user.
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
	 * Returns true for the first entry in CONNECTED state. It returns false with no
	 * ConnectivityManager, an empty or null array, or no connected entry.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 攻略列表 TravelglAdapter
	 */
	public TravelglAdapter TravelglAdapter_2;

	private class TravelglAdapter extends BaseAdapter {

		private LayoutInflater myInflater;

		private Context context;
		private List<Travelgl> list;

		public TravelglAdapter(Context context, List<Travelgl> list) {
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
		 * Recycles rows through the ViewHolde kept in the view's tag. A new row is inflated only
		 * when convertView is null.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolde holder = null;
			final Travelgl nt = list.get(position);

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.item_gl, null);
				holder = new ViewHolde();
				holder.tv_dmname = (TextView) convertView.findViewById(R.id.tv_dmname);
				holder.iv_zst = (ImageView) convertView.findViewById(R.id.iv_zst);
				holder.tv_tite = (TextView) convertView.findViewById(R.id.tv_tite);
				holder.tv_neirong = (TextView) convertView.findViewById(R.id.tv_neirong);
				holder.rl_gl = (RelativeLayout) convertView	.findViewById(R.id.rl_gl);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.tv_dmname.setText(nt.getName());
			holder.tv_tite.setText(nt.getStationTitle());
			holder.tv_neirong.setText(nt.getStationDesc());
			// 获取图片
			if (!nt.getStationImage().equals("")) {
				String str = nt.getStationImage();
				// Drops the leading character before joining with Contants.DUDAO, so "/img/x.jpg"
				// becomes DUDAO + "img/x.jpg".
				String strimg = str.substring(1, str.length());
				String path = Contants.DUDAO + strimg;
				ImageLoader.getInstance().displayImage(path, holder.iv_zst);
			}
			
			holder.rl_gl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The network is checked when the row is tapped, not when it was bound.
					if (isNetworkAvailable(TravelStrategyActivity.this)) {
						intent = new Intent(TravelStrategyActivity.this, TravelStrategyDetailsActivity.class);
						Bundle bundle = new Bundle();
						// braProlist.get(position) is the same entry as nt because the adapter
						// wraps this list.
						bundle.putString("id", braProlist.get(position).getId());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
						
					} else {
						Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one row's views so getView can reuse them without calling findViewById again.
	 */
	public final class ViewHolde {
		public TextView tv_dmname, tv_tite, tv_neirong;
		public ImageView iv_zst;
		RelativeLayout rl_gl;
	}
	
}
