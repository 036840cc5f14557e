/*
 * Loads a list of users from the server, shows one row per user, and lets a row's button send an
 * add request for that user. One random string is made in onCreate and reused to sign and build
 * every request. The loading dialog pb is shown around each request and dismissed by whichever
 * callback runs. A row click stores the user's id in friendId, then http_add reads it. When the
 * add succeeds with flag "1", http_pinglunView runs again and the rows are rebuilt from the new
 * data.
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
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Tadd;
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

public class TravelAddActivity extends BaseActivity implements View.OnClickListener {
	Intent intent;
	Context context;
	Bundle bundle;
	/**
	 * Shared with every TaddAdapter built here, so clearing or refilling it changes what the
	 * current adapter shows.
	 */
	private List<Tadd> braProlist = new ArrayList<Tadd>();
	public TaddAdapter TaddAdapter_2;
	 Dialog pb;
	 /**
	  * Stays "" unless the "bundle" extra carries a "lineId". It is signed together with the user
	  * id and random for the list request.
	  */
	 String lineId="";
	 String random="";
	 String sign="";
	 String signs="";
	 /**
	  * The list request always asks for page "1" with "100" rows. Nothing here changes either
	  * value.
	  */
	 String page="1";
	 String rows="100";
	 ListView lv_add;
	 private boolean numberDecimal;
	 private ImageView iv_back;
	 /**
	  * Written by a row's add button just before http_add runs. http_add and http_qx both sign
	  * with it.
	  */
	 String friendId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_add_activity);
		context=this;
		intent=getIntent();
		pb=Z_PopuWindou.createLoadingDialog(TravelAddActivity.this, "");
		bundle=intent.getBundleExtra("bundle");
		// Made once per activity instance, so all three requests use the same random value.
		random= RandomActivity.createRandom(numberDecimal,32);
		 if(bundle!=null){
				lineId=bundle.getString("lineId");
				Log.e("lineId=", "lineId="+lineId);
			}
	
		lv_add=(ListView) findViewById(R.id.lv_add);
		 iv_back=(ImageView) findViewById(R.id.iv_back);
		 iv_back.setOnClickListener(this);
		 
		lv_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean isNetConn = BaseApplication.isNetworkConnected(context);
				if (isNetConn) {
					
					
					
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}

			}
		});
		 // The first load only starts when a network is reported. Without one, a toast is shown
		 // and the list stays empty.
		 boolean isNetConn = BaseApplication.isNetworkConnected(context);
			if (isNetConn) {
				http_pinglunView();
				pb.show();
			} else {
				Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}			
	}
	/**
	 * Signs user id, random and lineId, then wraps the sign, random, page and rows with the code
	 * "0314" into the single inputStr parameter. On success it replaces the rows with the parsed
	 * "data" array.
	 */
	private void http_pinglunView() {
		sign= RSAUtils.getSignx(BaseApplication.getUserID(),random,lineId);
		final String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDksfpyadd("0314",sign,random,page,rows);	
		requestParams.put("inputStr",s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {

					try {
						Log.e("0314=", "0314="  + content);
						// These two exact bodies, spacing included, end handling with no message.
						// The dialog was already dismissed above.
						if (content.equals("{\"pfKey\" : \"4\"}")) {
							return;
						} else if (content.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {
							JSONObject jObject = new JSONObject(content);
							// getString throws JSONException when "msg", "flag" or "data" is
							// missing. The catch only prints it, so the old rows stay on screen.
							String msg=jObject.getString("msg");
							String flag=jObject.getString("flag");
							String data = jObject.getString("data");
							JSONArray jsonAry = new JSONArray(data);
							// Clearing first keeps a reload after an add from duplicating rows.
							// For example, 3 users loaded, then reloaded after an add, leaves 3
							// rows, not 6.
							braProlist.clear();
							for (int i = 0; i < jsonAry.length(); i++) {
								Tadd braPro = new Tadd();
								JSONObject jsonObj = jsonAry.getJSONObject(i);				
								braPro.setNickName(jsonObj.getString("nickName"));
								braPro.setUserId(jsonObj.getString("userId"));
								braPro.setUserImage(jsonObj.getString("userImage"));
								braPro.setAgree(jsonObj.getString("agree"));
								braProlist.add(braPro);
							}
							// A fresh adapter is set on every successful load instead of notifying
							// the old one.
							TaddAdapter_2 =new TaddAdapter(TravelAddActivity.this,braProlist);
							lv_add.setAdapter(TaddAdapter_2);
							
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else {
					Toast.makeText(TravelAddActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}
	/**
	 * Unlike the list request, this signs friendId in place of lineId and sends only the sign and
	 * random with code "0315". A flag of "1" reopens the dialog and reloads the list so the row's
	 * agree state is refreshed.
	 */
	private void http_add() {
		signs= RSAUtils.getSignx(BaseApplication.getUserID(),random,friendId);
		final String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDksfpyadds("0315",signs,random);	
		requestParams.put("inputStr",s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {

					try {
						Log.e("0315=", "0315="  + content);
						if (content.equals("{\"pfKey\" : \"4\"}")) {
							return;
						} else if (content.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {
							JSONObject jObject = new JSONObject(content);
							String msg=jObject.getString("msg");
							String flag=jObject.getString("flag");
							// Any other flag leaves the list as it is. The dialog is already
							// closed.
							if(flag.equals("1")){
								pb.show();
								http_pinglunView();
							}
							
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						// Here a malformed body also shows the retry toast, which the list load
						// does not do.
						Toast.makeText(TravelAddActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(TravelAddActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}
	/**
	 * Same flow as http_add, with code "0318" and ToolsUtil.getDataStrDksfpyqx building the input.
	 */
	private void http_qx() {
		signs= RSAUtils.getSignx(BaseApplication.getUserID(),random,friendId);
		final String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDksfpyqx("0318",signs,random);	
		requestParams.put("inputStr",s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {

					try {
						Log.e("0318=", "0318="  + content);
						if (content.equals("{\"pfKey\" : \"4\"}")) {
							return;
						} else if (content.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {
							JSONObject jObject = new JSONObject(content);
							String msg=jObject.getString("msg");
							String flag=jObject.getString("flag");
							if(flag.equals("1")){
								pb.show();
								http_pinglunView();
							}
							
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else {
					Toast.makeText(TravelAddActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}
	/**
	 * Holds the activity's braProlist object itself, not a copy, and binds nickname, avatar and
	 * the add button for each row.
	 */
	private class TaddAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<Tadd> list_ballot;

		public TaddAdapter(Context context, List<Tadd> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// position is final so the button's listener can look up the row's user when it is
			// clicked.
			Tadd tadds = list_ballot.get(position);
			ViewHolde holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.item_tradd_list, null);
				holder = new ViewHolde();
				holder.iv_py_tp=(XCRoundRectImageView) convertView.findViewById(R.id.iv_py_tp);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
				

				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			 	
			holder.tv_name.setText(tadds.getNickName());
			
			
			// "-1" gives the add drawable and a listener that starts http_add. "0" gives the added
			// drawable. Any other value changes neither the background nor the listener.
			if (tadds.getAgree().equals("-1")) {
				holder.tv_add.setBackgroundResource(R.drawable.sx_tianjia1);
				holder.tv_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isNetConn = BaseApplication.isNetworkConnected(context);
						if (isNetConn) {
							pb.show();
							// Read at click time from the shared list, so friendId matches the row
							// tapped even after views are recycled.
							friendId=list_ballot.get(position).getUserId();
							http_add();						
						} else {
							Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
				});
			} else if(tadds.getAgree().equals("0")){
				holder.tv_add.setBackgroundResource(R.drawable.sx_yitianijia);//已好友
				// a recycled row may still carry the add listener of another user
				holder.tv_add.setOnClickListener(null);
			}
			
			String imgs = tadds.getUserImage(); 
			// An empty image value loads nothing into the row's image view.
			if (!imgs.equals("")) {
				// Drops the first character before appending to Contants.DUDAO. For example,
				// "/u/a.png" becomes "u/a.png".
				String ads = imgs.substring(1, imgs.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+ads, holder.iv_py_tp);
			} 
			
			
			
			return convertView;

		}
	}
	/**
	 * Stored as the row view's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolde {
		XCRoundRectImageView iv_py_tp;
		public TextView tv_name,tv_add;
	}
	/**
	 * Only the back icon is handled, and it closes the activity.
	 */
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
