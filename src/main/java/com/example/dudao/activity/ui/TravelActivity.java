/*
 * Displays a list of travel lines fetched from the server and lets the user open or enter one.
 * gethttp_lb sends request code 0301, signed over the user id and a random string, and fills
 * travellist from the JSON "rows" array. The list is shown through TravelAdapter, which renders
 * each row according to its lineStatus. A tap on a row dispatches on the same lineStatus: "1"
 * opens a popup whose confirm button calls gethttp_kq (request 0302), while "2" and "3" go
 * straight to TravelXLActivity. The random string is made once in onCreate and reused by both
 * requests, and lineId and lineStatus carry the tapped row's values into gethttp_kq.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Travel;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.image.RoundCornerImageView;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back button itself through onClick and reloads the list whenever a request-code-0
 * launch returns.
 */
public class TravelActivity extends BaseActivity implements View.OnClickListener {
	ListView lv_jt ;
	/**
	 * This same list object is handed to every TravelAdapter, so the row positions in the adapter
	 * match the indexes used by the item click listener.
	 */
	private List<Travel> travellist = new ArrayList<Travel>();
	public TravelAdapter travelAdapter ;
	ImageView iv_back;
	/**
	 * Stays "0" when no user is logged in; gethttp_lb resets it on each call, and gethttp_kq
	 * overwrites it with the stored user id.
	 */
	String userId = "0" ;
	/**
	 * Sent as strings to ToolsUtil.getDataStrSearch together with rows.
	 */
	String page = "1";
	String rows = "100";
	String sign = "";
	String signs = "";
	/**
	 * Filled once in onCreate, then used by every signature and request body this activity builds.
	 */
	String random = "";
	/**
	 * Set only when a row with lineStatus "1" is tapped by a logged-in user, and read later by
	 * gethttp_kq.
	 */
	String lineId = "";
	Intent intent;
	/**
	 * Holds the status of the last tapped row; gethttp_kq signs it and forwards it in the bundle.
	 */
	String lineStatus = "";
	/**
	 * Never assigned here, so createRandom always receives the default false.
	 */
	private boolean numberDecimal;
	String paces = "0";
	/**
	 * Passed as "pace" for status "2" and "3" rows and included in the 0302 signature.
	 */
	String pace = "0";
	/**
	 * Loading dialog; the success and failure callbacks of both requests dismiss it.
	 */
	Dialog pb;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_travel);
		pb=Z_PopuWindou.createLoadingDialog(this, "");

		lv_jt = (ListView) findViewById(R.id.lv_search) ;
		iv_back = (ImageView) findViewById(R.id.iv_back) ;
		iv_back.setOnClickListener(this) ;
		
		// The arguments false and 32 go to RandomActivity.createRandom; the result must exist
		// before gethttp_lb builds its signature.
		random = RandomActivity.createRandom(numberDecimal, 32);
		// With no connection, no request is sent, so the list stays empty until onActivityResult
		// triggers a reload.
		if (BaseApplication.isNetworkConnected(this)) {
			gethttp_lb() ;
			pb.show();
		} else {
    		Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}

		
		
		
		// Routes a tap on a row by its lineStatus. A status other than "1", "2" or "3" does
		// nothing.
		lv_jt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				if (BaseApplication.isNetworkConnected(TravelActivity.this)) {
					
					// position indexes travellist directly, which is correct only because the
					// adapter wraps this same list.
					lineStatus = travellist.get(position).getLineStatus() ;
					
					// 根据lineStatus 确定去往哪个页面
					if (lineStatus.equals("1")) {
						// 锁，状态
						if (BaseApplication.getUserID().equals("")) {
							intent = new Intent(TravelActivity.this,
									LoginActivity.class);
							startActivityForResult(intent, 0);
						}else{
							// Starts a list reload and shows the confirm popup; lineId is stored
							// before the user can press confirm, which is what gethttp_kq reads.
							gethttp_lb();
							showPopupWindow(view); 
							lineId = travellist.get(position).getLineId() ;
							
							
							
						}
						
					}else if(lineStatus.equals("2")){
						
						if (BaseApplication.getUserID().equals("")) {
							intent = new Intent(TravelActivity.this,
									LoginActivity.class);
							startActivityForResult(intent, 0);
						}else{
							
							// Before navigating, the current BaseApplication user fields and the
							// chosen lineId are saved through LoginDB.
							intent = new Intent(TravelActivity.this,
									TravelXLActivity.class);
							LoginDB loginbd = new LoginDB(TravelActivity.this);
							User user = new User();
							user.setLineId(travellist.get(position).getLineId());
							user.setFlag(BaseApplication.getFlag());
							user.setUserID(BaseApplication.getUserID());
							user.setPfkey(BaseApplication.getPfkey());
							user.setLoginType(BaseApplication.getLoginType());  
							user.setImageurl(BaseApplication.getImageurl());
							user.setIsvip(BaseApplication.getIsvip());
							user.setNickName(BaseApplication.getNickName());
							user.setSex(BaseApplication.getSex());
							user.setMobile(BaseApplication.getMobile());
							user.setUserPwd(BaseApplication.getUserPwd());
							user.setTime(BaseApplication.getTimes());
							loginbd.saveUser(user);
							BaseApplication.setLineId(travellist.get(position).getLineId());
							
							// TravelXLActivity receives lineStatus, pace and lineId inside one
							// Bundle stored under the extra key "bundle".
							Bundle bundle = new Bundle();
							bundle.putString("lineStatus", travellist.get(position).getLineStatus());
							bundle.putString("pace", pace);
							bundle.putString("lineId", travellist.get(position).getLineId());
							intent.putExtra("bundle", bundle);
							startActivityForResult(intent, 0);
							
							// Closes this list, so the only way back to it is through a new
							// launch.
							finish();
						}
						
					}else if(lineStatus.equals("3")){
						
						if (BaseApplication.getUserID().equals("")) {
							intent = new Intent(TravelActivity.this,
									LoginActivity.class);
							startActivityForResult(intent, 0);
						}else{
						// 完成XL
						intent = new Intent(TravelActivity.this,
								TravelXLActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("lineStatus", travellist.get(position).getLineStatus());
						bundle.putString("pace", pace);
						bundle.putString("lineId", travellist.get(position).getLineId());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
						finish();
						}
					}
				} else {
		    		Toast.makeText(TravelActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		    	}	
				
			}
			
		});
	}
	private PopupWindow windows;
	// 锁，可开启线路点击的弹出window
	private void showPopupWindow(View view) {    
        // 一个自定义的布局，作为显示的内容    
        View contentView = LayoutInflater.from(this).inflate(         
                R.layout.pop_ckm_xl, null);    
        windows = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,    
                ViewGroup.LayoutParams.MATCH_PARENT, true);    
        windows.setBackgroundDrawable(new ColorDrawable()); 
        windows.setOutsideTouchable(true);   
        windows.setAnimationStyle(R.style.AnimationFade) ;
        
        
        // Replaces the empty background set just above with a translucent dark one; a non-null
        // background lets outside touches dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        windows.setBackgroundDrawable(dw);
        windows.showAtLocation(view, Gravity.CENTER, 0, 0);   
        windows.showAsDropDown(view);    
        windows.setFocusable(true);    
        windows.update();  
        // Dims the activity to alpha 0.7 while the popup is up; the dismiss listener below
        // restores it to 1, whichever way the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        windows.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        TextView tv_kaiqi = (TextView) contentView.findViewById(R.id.tv_kaiqi);
        TextView tv_quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
        // 取消
        tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the popup only when BaseApplication reports a connection;
				// otherwise it shows a toast and the popup stays open.
				if (BaseApplication.isNetworkConnected(TravelActivity.this)) {
	    			windows.dismiss();
				} else {
		    		Toast.makeText(TravelActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		    	}
				
			}
		});
        // 开启
        tv_kaiqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm checks the network with isNetworkAvailable instead of BaseApplication,
				// dismisses the popup, shows the loading dialog, and then sends 0302.
				if (isNetworkAvailable(TravelActivity.this)) {
					windows.dismiss();
					pb.show();
					gethttp_kq() ;
				} else {
		    		Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
		    	}
				
			}
		});
	}

	/*
	 * 检查网络是否连接
	 * @param activity
	 * @return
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

	// 开启线路
	private void gethttp_kq() {
		userId = BaseApplication.getUserID() ;
		Log.e("0302=lineId=", "0302=lineId=" + lineId);
		
		sign = RSAUtils.getSign(userId,random,lineId,lineStatus,pace);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String data = "";
		data = ToolsUtil.getDataStrSearchkq("0302", sign, random);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("03020=", "03020=" + content);
						// Either of these two exact response strings is ignored here, with no
						// toast and no navigation; only the dialog dismissal above takes effect.
						if (content.equals("{\"pfKey\" : \"4\"}")
								|| content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject modle = new JSONObject(content);

							String msg = modle.getString("msg");
							String flag = modle.getString("flag") ;
							String data = modle.getString("data");
							
							// Only flag "1" acts; any other flag leaves the activity as it is.
							if (flag.equals("1")) {
								
								// The "data" value is itself a JSON string holding at least lineId
								// and paces; a missing key throws and ends up in the catch below.
								JSONObject json_data = new JSONObject(data) ;
								gethttp_lb();
								
								intent = new Intent(TravelActivity.this,TravelXLActivity.class);
								
								LoginDB loginbd = new LoginDB(TravelActivity.this);
								User user = new User();
								user.setLineId(json_data.getString("lineId"));
								user.setFlag(flag);
								user.setUserID(BaseApplication.getUserID());
								user.setPfkey(BaseApplication.getPfkey());
								user.setMobile(BaseApplication.getMobile());
								user.setUserPwd(BaseApplication.getUserPwd());
								user.setLoginType(BaseApplication.getLoginType());  
								user.setImageurl(BaseApplication.getImageurl());
								user.setIsvip(BaseApplication.getIsvip());
								user.setNickName(BaseApplication.getNickName());
								user.setSex(BaseApplication.getSex());
								user.setTime(BaseApplication.getTimes());
								loginbd.saveUser(user);
								
								BaseApplication.setLineId(json_data.getString("lineId")) ;
								
								Bundle bundle = new Bundle();
								// Here pace comes from the server's "paces", while the direct
								// status "2" and "3" paths send the pace field instead.
								bundle.putString("pace", json_data.getString("paces"));
								bundle.putString("lineStatus", lineStatus);
								bundle.putString("lineId", json_data.getString("lineId"));
								intent.putExtra("bundle", bundle);
								startActivityForResult(intent, 0);
								
								finish();
								
							}
							

							
						}
					} catch (JSONException e) {
						// Parse failures are only printed, so the user sees no message on this
						// path.
						e.printStackTrace();
					}
				} else {
		    		Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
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
	 * Fetches the line list and replaces the adapter contents. It is called from onCreate, after
	 * login, before the unlock popup, after a successful unlock, and from onActivityResult.
	 */
	private void gethttp_lb() {
		if (BaseApplication.getUserID().equals("")) {
			userId = "0" ;
		}else{
			userId = BaseApplication.getUserID() ;
		}
		
		// The list request signs only userId and random, unlike 0302, which also signs the line
		// fields.
		signs = RSAUtils.getSign(userId,random);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String data = "";
		data = ToolsUtil.getDataStrSearch("0301", signs, random, page, rows);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0301=", "0301=" + content);
						// These two exact responses produce a toast and leave the current list
						// unchanged.
						if (content.equals("{\"pfKey\" : \"4\"}")
								|| content.equals("{\"sign\" : \"4\"}")) {
							Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
						} else {
							JSONObject modle = new JSONObject(content);

							// getString throws when any of these four keys is missing, which sends
							// control to the catch toast before the list is cleared.
							String rows = modle.getString("rows");
							String total = modle.getString("total");
							String flag = modle.getString("flag");
							String msg = modle.getString("msg");
							
							JSONArray arr_rows = new JSONArray(rows);  
							// Clearing first makes repeated calls replace the rows instead of
							// appending duplicates; a failure inside the loop leaves the list only
							// partly filled.
							travellist.clear() ;
							for (int i = 0; i < arr_rows.length(); i++) {
								Travel info = new Travel();
								JSONObject json = arr_rows.getJSONObject(i);
								info.setEndStationName(json.getString("endStationName"));
								info.setHeadingImage(json.getString("headingImage"));
								info.setLineDesc(json.getString("lineDesc"));
								info.setLinePaces(json.getString("linePaces"));
								info.setLineStations(json.getString("lineStations"));
								info.setLineStatus(json.getString("lineStatus"));
								info.setLineTag(json.getString("lineTag"));
								info.setStartStationName(json.getString("startStationName"));
								
								info.setLineId(json.getString("lineId"));
								travellist.add(info);
							}
							
							// A new adapter is created on every successful load rather than
							// notifying the old one.
							travelAdapter = new TravelAdapter(TravelActivity.this, travellist);
							lv_jt.setAdapter(travelAdapter);

							
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				} else {
		    		Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String error) {

				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(TravelActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Renders each Travel row as an item_travel_list view and reuses inflated views through the
	 * ViewltHolde tag.
	 */
	private class TravelAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<Travel> list;
		private Context context;

		/**
		 * Keeps a reference to the caller's list, not a copy, so later changes to travellist show
		 * up once the view is refreshed.
		 */
		public TravelAdapter(Context view, List<Travel> list) {
			super();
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
			// The row position doubles as its id, since Travel exposes no numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Travel nt = list.get(position);
			final ViewltHolde holder;

			// Finds the child views only when the row is inflated for the first time; recycled
			// views get their holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_travel_list, null);
				holder = new ViewltHolde();
				holder.iv_dbtp = (RoundCornerImageView) convertView.findViewById(R.id.iv_dbtp);
				holder.tv_mdd = (TextView) convertView.findViewById(R.id.tv_mdd) ;
				holder.tv_nr = (TextView) convertView.findViewById(R.id.tv_nr) ;
				holder.tv_zd = (TextView) convertView.findViewById(R.id.tv_zd) ;
				holder.tv_bs = (TextView) convertView.findViewById(R.id.tv_bs) ;
				holder.tv_dz = (TextView) convertView.findViewById(R.id.tv_dz) ;
				holder.iv_kaisuo = (ImageView) convertView.findViewById(R.id.iv_kaisuo) ;
				
				holder.iv_wancheng = (ImageView) convertView.findViewById(R.id.iv_wancheng) ;
				
				convertView.setTag(holder);
			} else {
				holder = (ViewltHolde) convertView.getTag();
			}
			holder.tv_mdd.setText(nt.getLineDesc());
			holder.tv_nr.setText(nt.getStartStationName()+"——"+nt.getEndStationName());
			holder.tv_zd.setText("途径"+nt.getLineStations()+"站");
			holder.tv_bs.setText("共"+nt.getLinePaces()+"步") ;
			holder.tv_dz.setText(nt.getLineTag());
			String path = nt.getHeadingImage();
			// A recycled view may still carry the grayscale filter from a locked row, so the
			// filter is cleared before the status branch runs.
			holder.iv_dbtp.clearColorFilter();

			// 锁，已完成，正常
			
			if (nt.getLineStatus().equals("1")) {
				// 锁，状态
				
				holder.iv_kaisuo.setVisibility(View.VISIBLE);
				holder.iv_wancheng.setVisibility(View.GONE) ;
				// Drops the first character of headingImage and appends the rest to
				// Contants.DUDAO; for example, "/img/a.png" becomes "img/a.png".
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath,holder.iv_dbtp);
				
				// A saturation of 0 turns the image grayscale, which marks status "1" rows along
				// with the visible lock icon.
				ColorMatrix matrix=new ColorMatrix();    
		        matrix.setSaturation(0);        
		        ColorMatrixColorFilter filter=new ColorMatrixColorFilter(matrix);   
		        holder.iv_dbtp.setColorFilter(filter);
		        
			}else if(nt.getLineStatus().equals("2")){
				holder.iv_wancheng.setVisibility(View.GONE) ;
				holder.iv_kaisuo.setVisibility(View.GONE);
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath,holder.iv_dbtp);
				
			}else if(nt.getLineStatus().equals("3")){
				holder.iv_wancheng.setVisibility(View.VISIBLE) ;
				holder.iv_kaisuo.setVisibility(View.GONE);
				String imgPath = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO + imgPath,
						holder.iv_dbtp);
			}
			return convertView;
		}

		
	}
	

	/**
	 * Caches the child views of one row so getView does not repeat its findViewById calls.
	 */
	public final class ViewltHolde {
		RoundCornerImageView iv_dbtp; 
		public TextView tv_mdd;
		public TextView tv_nr;
		public TextView tv_zd;
		public TextView tv_bs;
		public TextView tv_dz;
		ImageView iv_kaisuo;
		ImageView iv_wancheng;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish() ;
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (BaseApplication.isNetworkConnected(TravelActivity.this)) {
				gethttp_lb() ;
			} else {
	    		Toast.makeText(TravelActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
	    	}
			break;
		}
	}	
}
