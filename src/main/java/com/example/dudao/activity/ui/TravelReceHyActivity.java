/*
 * Shows the friend ranking for one walking line: the user's own rank, step count and avatar in a
 * header, with a ranked list of friends below. onCreate reads lineId, paces and lineStatus from
 * the "bundle" extra and makes a 32-character random value. When BaseApplication reports a
 * connection, it sends request 0311 and shows the loading dialog. The callback fills the header
 * from "mine" and, when "friends" holds entries, rebuilds glfriendslist and attaches a new
 * GLfriendsAdapter. Tapping a friend opens TravelRecentlyHyActivity with that friend's userId, and
 * the add icon opens TravelAddActivity with lineId, both through startActivityForResult with
 * request code 0.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.GLfriends;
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

public class TravelReceHyActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back,iv_add;
	Intent intent;
	Context context;
	Bundle bundle;
	Dialog pb;
	XCRoundRectImageView iv_zj_tx;//头部信息：头像
	TextView tv_zj_mc, tv_zj_bs;//头部信息：排名，步数
	MyListView lv_hy_lb;//好友列表
	ScrollView scrollView;
	/**
	 * Never assigned, so createRandom always receives false from this field.
	 */
	private boolean numberDecimal;
	public GLfriendsAdapter glfriendsAdapter;
	Bitmap bitmaps = null;
	/**
	 * Both come from the bundle and, with random and the user ID, feed the 0311 signature; they
	 * stay empty when no bundle is passed.
	 */
	public String paces = "",lineId="";
	String lineStatus;//行走状态
	/**
	 * Filled by the 0311 callback and shared with the adapter, so the click listener can index it
	 * with the tapped position and get the matching row's friend.
	 */
	private List<GLfriends> glfriendslist = new ArrayList<GLfriends>();
	/**
	 * page and rows never change, so only the first page, sized 1000, is requested; signs is set
	 * in http_friends.
	 */
	String page = "1",rows="1000", random = "", sign = "",signs="",signx="";
	/**
	 * userImage keeps the user's own avatar path from the last 0311 response.
	 */
	String userImage="",message="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_rechy_activity);
		context=TravelReceHyActivity.this;
		intent=getIntent();
		pb = Z_PopuWindou.createLoadingDialog(this, "");

		bundle=intent.getBundleExtra("bundle");
		// The random value must exist before http_friends runs, because that method signs with it
		// and also sends it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		if(bundle!=null){
			lineId=bundle.getString("lineId");
			paces=bundle.getString("paces");
			lineStatus=bundle.getString("lineStatus");
			
		}
		scrollView=(ScrollView) findViewById(R.id.scrollView);
		
		iv_add=(ImageView) findViewById(R.id.iv_add);
		lv_hy_lb=(MyListView) findViewById(R.id.lv_hy_lb);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);

		iv_zj_tx=(XCRoundRectImageView) findViewById(R.id.iv_zj_tx);
		tv_zj_mc=(TextView) findViewById(R.id.tv_zj_mc);
		tv_zj_bs=(TextView) findViewById(R.id.tv_zj_bs);
		
		// Offline taps only show a toast; online taps pass the tapped friend's userId as friendId
		// to the next screen.
		lv_hy_lb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int poaiton, long id) {
				if(!BaseApplication.isNetworkConnected(context)){
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}else{
					intent = new Intent(context, TravelRecentlyHyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("friendId", glfriendslist.get(poaiton).getUserId());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}
			}
		});
		
		if (BaseApplication.isNetworkConnected(context)) {
			http_friends();
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 请求好友排行（0311）
	 */
	private void http_friends() {
		// The signature covers the user ID, random, lineId and paces; the posted string carries
		// signs, random, page and rows under code 0311.
		signs = RSAUtils.getSigns(BaseApplication.getUserID(),random,lineId,paces);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=",""+url);
		RequestParams requestParams = new RequestParams();
		String inputStr=ToolsUtil.getDataStrDksffriends("0311",signs, random, page, rows);//好友
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==",""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String res) {
				pb.dismiss();
				if(res!=null){
					try {
						Log.e("0311=", "0311="+res);
						// These two exact response bodies are skipped without parsing and without
						// a toast, so the dialog closes and nothing on screen changes.
						if(!res.equals("{\"pfKey\" : \"4\"}") && !res.equals("{\"sign\" : \"4\"}")){
							JSONObject jsonObject=new JSONObject(res);
							// mine and msg are read with getString before flag is checked, so a
							// response missing either key throws JSONException and is only
							// printed, whatever its flag.
							String mine=jsonObject.getString("mine");
							jsonObject.getString("msg");
							String flag=jsonObject.getString("flag");
							if(flag.equals("1")){
										// optString with a null fallback lets a response without a
										// friends key reach the no-friends toast instead of
										// throwing.
										String friendss=jsonObject.optString("friends", null);

										JSONObject mines=new JSONObject(mine);
										userImage=mines.getString("userImage");
										mines.getString("userId");
										// The rank is shown as given, and paces get the step
										// suffix.
										tv_zj_mc.setText(mines.getString("rank"));
										tv_zj_bs.setText(mines.getString("paces")+"步");

										if(!"".equals(userImage)) {
											// The first character of the path is dropped before it
											// is appended to Contants.DUDAO; an empty path skips
											// the load.
											ImageLoader.getInstance().displayImage(Contants.DUDAO+userImage.substring(1,userImage.length()), iv_zj_tx);
											Log.e("iv1=",""+userImage);
										}
									// friendss is parsed once for the length check and again
									// below; an empty array shows the no-friends toast and leaves
									// glfriendslist and the adapter as they were.
									if(friendss!= null && new JSONArray(friendss).length() > 0) {
										JSONArray jsonArray = new JSONArray(friendss);
										// Clearing before refilling keeps a repeated response from
										// adding duplicate rows.
										glfriendslist.clear();
										for (int i = 0; i < jsonArray.length(); i++) {
											GLfriends evaluateInfo = new GLfriends();
											JSONObject jsonObject2 = jsonArray.getJSONObject(i);
											evaluateInfo.setNickName(jsonObject2.getString("nickName"));
											evaluateInfo.setUserId(jsonObject2.getString("userId"));
											evaluateInfo.setUserImage(jsonObject2.getString("userImage"));
											evaluateInfo.setRank(jsonObject2.getString("rank"));
											evaluateInfo.setPaces(jsonObject2.getString("paces"));
											glfriendslist.add(evaluateInfo);
										}
										// A new adapter is built on each successful response
										// instead of notifying the old one.
										glfriendsAdapter = new GLfriendsAdapter(TravelReceHyActivity.this, glfriendslist);
										lv_hy_lb.setAdapter(glfriendsAdapter);
									}else{
										Toast.makeText(TravelReceHyActivity.this, "很抱歉，您暂无好友", Toast.LENGTH_SHORT).show();
									}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(TravelReceHyActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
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
		case R.id.iv_add:
			// The add icon uses this class's own isNetworkAvailable rather than BaseApplication's
			// check.
			if ((isNetworkAvailable(TravelReceHyActivity.this))) {
				intent = new Intent(context, TravelAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lineId", lineId);
				intent.putExtra("bundle",bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show(); 
			}
			
			break;
		}
		
	}
	
	/**
	 * Binds each GLfriends entry to an item_glfriends_list row, reusing views through a ViewHoldes
	 * stored as the row's tag.
	 */
	private class GLfriendsAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<GLfriends> list;
		private Context context = null;
		public GLfriendsAdapter(Context context, List<GLfriends> list) {
			myInflater=LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int poaiton) {
			return list.get(poaiton);
		}
		@Override
		public long getItemId(int poaiton) {
			return poaiton;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoldes viewHolde=null;
			GLfriends gLfriends=list.get(position);
			// Views are looked up only when a row is first inflated; recycled rows reuse the
			// tagged holder.
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.item_glfriends_list, null);
				viewHolde=new ViewHoldes();
				viewHolde.iv_py_tx=(XCRoundRectImageView) convertView.findViewById(R.id.iv_py_tx);
				viewHolde.tv_paihang=(TextView) convertView.findViewById(R.id.tv_paihang);
				viewHolde.tv_py_name=(TextView) convertView.findViewById(R.id.tv_py_name);
				viewHolde.tv_py_bs=(TextView) convertView.findViewById(R.id.tv_py_bs);
				convertView.setTag(viewHolde);
			}else {
				viewHolde=(ViewHoldes) convertView.getTag();
			}
			// Ranks "1" to "3" get a badge drawable and empty text, while other ranks clear the
			// background with resource 0 and show the rank after two spaces, e.g. "12" becomes "
			// 12". Setting both background and text in every branch stops a recycled row from
			// showing another rank's badge.
			if(gLfriends.getRank().equals("1")){
				viewHolde.tv_paihang.setBackgroundResource(R.drawable.sx_diyi);
				viewHolde.tv_paihang.setText("");
			}else if(gLfriends.getRank().equals("2")){
				viewHolde.tv_paihang.setBackgroundResource(R.drawable.sx_dier);
				viewHolde.tv_paihang.setText("");
			}else if(gLfriends.getRank().equals("3")){
				viewHolde.tv_paihang.setBackgroundResource(R.drawable.sx_disan);
				viewHolde.tv_paihang.setText("");
			}else{
				viewHolde.tv_paihang.setBackgroundResource(0);
				viewHolde.tv_paihang.setText("  "+gLfriends.getRank());
			}


			viewHolde.tv_py_name.setText(gLfriends.getNickName());
			// Paces are shown as raw text here, without the step suffix used in the header.
			viewHolde.tv_py_bs.setText(gLfriends.getPaces());

			String UserImages=gLfriends.getUserImage();
			int length=UserImages.length();
			// An empty userImage skips the substring, because substring(1, 0) throws
			// StringIndexOutOfBoundsException. The first character is dropped, e.g. "/u/a.jpg"
			// becomes "u/a.jpg".
			if(length > 0) {
				String data = UserImages.substring(1, length);
				ImageLoader.getInstance().displayImage(Contants.DUDAO+data, viewHolde.iv_py_tx);
			} else {
				// An empty path still calls the loader, with null, so the recycled view is handed
				// over with no image instead of being left untouched.
				ImageLoader.getInstance().displayImage(null, viewHolde.iv_py_tx);
			}
			return convertView;
		}
		
	}
	/**
	 * Caches one row's views so getView avoids findViewById on recycled rows.
	 */
	public final class ViewHoldes {
		XCRoundRectImageView iv_py_tx;
		public TextView tv_paihang,tv_py_name,tv_py_bs;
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
