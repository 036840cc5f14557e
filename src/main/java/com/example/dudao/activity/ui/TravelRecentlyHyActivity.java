/*
 * Shows another user's profile and lets the viewer send a friend request, give steps, open a chat
 * or open that user's post list. onCreate reads the user ID from the "bundle" extra and, when a
 * network is present, fetches the profile with request code "0305". The response fills the labels
 * and sets isFriend, friendId and friendNickName, which later clicks read. The random value is
 * shared by all requests, and the sign built for the profile request is reused by the friend
 * request, so that request depends on the profile request having run first. Giving steps goes
 * through a popup that checks the input, then posts "0304" and refreshes the profile on some
 * result flags.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友主页：资料展示、加好友、赠送步数、聊天
 *
 */
public class TravelRecentlyHyActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_back;
	TextView tv_name,tv_gz,tv_fs,tv_tzs,tv_bs,tv_jj,tv_szd;
	private ImageView iv_tz,iv_ryhz;
	Context context;
	Dialog pb;
	Intent intent;
	/**
	 * Starts empty and is taken from the "bundle" extra. The profile response then replaces it
	 * with the server's friendId, and that value is what chat, the post list, friend requests and
	 * the step signature all use.
	 */
	String friendId = "";//用户ID
	ImageView iv_tx;
	RelativeLayout linearLayout01,linearLayout02;
	private RelativeLayout relativeLayout;
	private TextView tv_zsbs;
	/**
	 * A value of 1 makes the first action row open the give-steps popup. Any other value sends a
	 * friend request instead, including the default 0 that holds until the profile response
	 * arrives.
	 */
	private int isFriend;
	String friendNickName;//昵称
	String friendImage;//头像
	Bundle bundle;
	private LinearLayout linearLayout7;
	String friendPaces;//已有步数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_hy_activity);
		context=this;
		intent=getIntent();
		
		// The returned value is kept in random, and the signatures for all three request codes on
		// this screen are built from it, so it stays the same for the activity's lifetime.
		random=RandomActivity.createRandom(numberDecimal, 32);
		pb=Z_PopuWindou.createLoadingDialog(TravelRecentlyHyActivity.this, "");
		// When the extra has no bundle, friendId stays "" and the profile request is still sent
		// with that empty ID.
		bundle = intent.getBundleExtra("bundle");
		if(bundle!=null)
		{
			friendId = bundle.getString("friendId"); 
			Log.e("friendId=", "friendId="+friendId);
		}
		iv_back = (ImageView)this.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		iv_tx = (ImageView)this.findViewById(R.id.iv_tx);
		tv_name = (TextView)this.findViewById(R.id.tv_name);
		tv_gz = (TextView)this.findViewById(R.id.tv_gz);
		tv_fs = (TextView)this.findViewById(R.id.tv_fs);
		tv_tzs = (TextView)this.findViewById(R.id.tv_tzs);
		tv_bs = (TextView)this.findViewById(R.id.tv_bs);
		tv_jj = (TextView)this.findViewById(R.id.tv_jj);
		tv_szd = (TextView)this.findViewById(R.id.tv_szd);
		
		iv_ryhz = (ImageView)this.findViewById(R.id.iv_ryhz);
		iv_tz = (ImageView)this.findViewById(R.id.iv_tz);
		
		
		tv_zsbs = (TextView)this.findViewById(R.id.tv_zsbs);
		
		linearLayout01 = (RelativeLayout)this.findViewById(R.id.linearLayout01);
		linearLayout02 = (RelativeLayout)this.findViewById(R.id.linearLayout02);
		linearLayout7 = (LinearLayout)this.findViewById(R.id.linearLayout7);
		relativeLayout = (RelativeLayout)this.findViewById(R.id.rl_04);
		
		iv_tz.setOnClickListener(this);
		iv_ryhz.setOnClickListener(this);
		linearLayout01.setOnClickListener(this);
		linearLayout02.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		//**网络请求
		if(BaseApplication.isNetworkConnected(context)){
			http_pinglunView();//获取好友主页信息
			pb.show();
		}
		else{
			Toast.makeText(context, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
		}
		
	}
	
	String sign="";
	String random="";
	private boolean numberDecimal;
	private void http_pinglunView(){
		// The signature covers the current user ID, random and friendId. It is kept in the sign
		// field because AddFriend sends the same value, which is why AddFriend must run after this
		// method.
		sign = RSAUtils.getSignp(BaseApplication.getUserID(),random,friendId);
		String url=Contants.URL_SHAOPU;
		Log.e("url=提交=", url+""); 
		RequestParams params = new RequestParams();
		String inputStr = ToolsUtil.getDataStrDksfpy("0305", sign, random);
		params.put("inputStr",inputStr);
		Log.e("requestParams==", params+"");
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if(content!=null){
					try{
						Log.e("0305=", "0305="+content);
						// A body exactly equal to either of these two literal strings is skipped
						// with no toast and no change to the screen. Any other body is parsed as
						// JSON.
						if(!content.equals("{\"pfKey\" : \"4\"}") && !content.equals("{\"sign\" : \"4\"}")){
							JSONObject json=new JSONObject(content);
							// getString throws when a key is absent, so every key read here must
							// be present, even friendPaces when flag is not "1". A missing key
							// lands in the catch below and shows the error toast.
							friendPaces = json.getString("friendPaces");
							String msg=json.getString("msg");
							String flag=json.getString("flag");
							if(flag.equals("1"))
							{
								String friendLocation=json.getString("friendLocation");
								String fansNum=json.getString("fansNum");
								// Overwrites the ID that came from the intent, so later clicks use
								// the server's value.
								friendId=json.getString("friendId");
								isFriend=json.getInt("isFriend");
								if(isFriend==1)
								{
									tv_zsbs.setText("赠送步数");
								}else{
									tv_zsbs.setText("加好友");
								}
								String articleNum=json.getString("articleNum");
								friendNickName=json.getString("friendNickName");
								String friendProfile=json.getString("friendProfile");
								friendImage=json.getString("friendImage");
								// The result is discarded, but the call still requires a userId
								// key, so a response without one goes to the catch.
								json.getString("userId");
								String focusNum=json.getString("focusNum");
								iv_tx = (ImageView)TravelRecentlyHyActivity.this.findViewById(R.id.iv_tx);
								tv_name.setText(friendNickName);
								tv_gz.setText(focusNum);
								tv_fs.setText(fansNum);
								tv_tzs.setText(articleNum);
								tv_bs.setText(friendPaces);
								tv_jj.setText(friendProfile);
								tv_szd.setText(friendLocation);
								
								// Viewing your own profile hides both action rows and
								// linearLayout7, so you cannot add, gift or chat with yourself.
								if(friendId.equals(BaseApplication.getUserID())){
									linearLayout01.setVisibility(View.GONE);
									linearLayout02.setVisibility(View.GONE);
									linearLayout7.setVisibility(View.GONE);
								}else{
									linearLayout01.setVisibility(View.VISIBLE);
									linearLayout02.setVisibility(View.VISIBLE);
									linearLayout7.setVisibility(View.VISIBLE);
									
								}
								
								// The image path is appended to Contants.DUDAO after dropping its
								// first character, for example "/img/a.png" becomes "img/a.png".
								// The empty check skips loading and keeps substring(1, 0) from
								// throwing.
								if(!"".equals(friendImage)){
									//*http请求头像
									ImageLoader.getInstance().displayImage(Contants.DUDAO+friendImage.substring(1,friendImage.length()), iv_tx);
							   }
							}
						}				
					}catch(JSONException e){
						e.printStackTrace();
						Toast.makeText(TravelRecentlyHyActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
						}
					}else{
						// Only a null body reaches this branch; parse errors are logged and
						// reported above.
						Toast.makeText(TravelRecentlyHyActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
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
		case R.id.iv_tz:
			if (!isNetworkAvailable(this)){
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rl_04:
			if (isNetworkAvailable(this)){
				Intent intent =  new Intent(context,FriendTieziDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("friendId", friendId);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
			else{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		// The toast here appears as soon as the request is sent, before any reply. The server's
		// reply only changes the label and disables the row.
		case R.id.linearLayout01:
			if (isNetworkAvailable(this)){
				if(isFriend==1)
				{
					showPopupWindow(v);
				}
				else{
					AddFriend(friendId);
					Toast.makeText(getApplicationContext(), "添加好友信息已发送，请等待对方验证！", Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.linearLayout02:
			if (isNetworkAvailable(this)){
				Intent intent =  new Intent(context,ChatActivity.class);
				intent.putExtra("userId", friendId);
				intent.putExtra("chatToName", friendNickName);
				intent.putExtra("chatType", 1);
				startActivity(intent);
			}
			else{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_ryhz:
			if (!isNetworkAvailable(this)){
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			else{
				startActivity(new Intent(context,NnderstandActivity.class));
			}
			break;
		default:
			break;
		
		}
		
	}
	//添加好友0409
	private void AddFriend(String friendid){
			// A fresh array is built on every call, holding one object of the form
			// [{"friendId":"<id>"}], and its string form is what gets posted.
			jsonArray=null;
			jsonArray=new JSONArray();
			object2=new JSONObject();
			try {
				object2.put("friendId", friendid);
				jsonArray.put(object2);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			jsonString=null;
			jsonString=jsonArray.toString();
			String url=Contants.URL_SHAOPU;
			RequestParams params = new RequestParams();
			// Reuses the sign computed by the last http_pinglunView call. If that request was
			// never sent because there was no network at startup, sign is still "".
			String inputStr = ToolsUtil.addFriend("0409", sign, random,BaseApplication.getUserID(), jsonString);
			params.put("inputStr",inputStr);
			Log.e("requestParams-dz----", params+"");
			HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content)  {
				if(content!=null){
					try{
					   Log.e("json=", "json="+content);
					   if(!content.equals("{\"pfKey\" : \"4\"}") && !content.equals("{\"sign\" : \"4\"}")){
						   JSONObject json=new JSONObject(content);
						   String message=json.getString("message");
						   String status=json.getString("status");
						   // Status "1" switches the label and disables the row so the request
						   // cannot be sent twice. Any other status, a parse error or a failure
						   // leaves the row as it was.
						   if(status.equals("1")){
							   tv_zsbs.setText("添加中");
							   linearLayout01.setEnabled(false);
						   }
					   }
					}catch(JSONException e){
						e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(String content) {
					Log.e("onFailure", "请求失败=============");
				}
		      });
			
	}
	
	
	private JSONArray jsonArray;
	private JSONObject object2;
	private String jsonString;
	
	
	
	/**
	 * Holds the most recently created popup. http_juanzeng closes it through this field after a
	 * step gift.
	 */
	private PopupWindow windows;
	/**
	 * Creates a new full-screen popup on every call. It dims the activity window to alpha 0.7, and
	 * the dismiss listener puts it back to 1, so the dim lasts exactly as long as the popup is
	 * shown.
	 */
	private void showPopupWindow(View view) {
		  //**获取popupwindow布局文件，弹框布局
	      View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ckm_zs, null);
	      windows=new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
	      //设置popupwindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
	     
	      windows.showAtLocation(view, Gravity.CENTER, 0, 0);
	      // 设置空的背景
	      windows.setBackgroundDrawable(new ColorDrawable());
	      //设置 点击外边可以取消显示
	      windows.setOutsideTouchable(true);
	      windows.showAsDropDown(view);
	      windows.setFocusable(true);
	      windows.update();
	      windows.setAnimationStyle(R.style.AnimationFade);
	      //设置半透明
	      ColorDrawable dw = new ColorDrawable(0xB0000000);
	      windows.setBackgroundDrawable(dw);
	      //获取窗口对象的参数，获取对话框当前的参数值
		  WindowManager.LayoutParams lp = getWindow().getAttributes();
		  lp.alpha = 0.7f;
		  getWindow().setAttributes(lp);
		  windows.setOnDismissListener(new OnDismissListener()
	      {
	        @Override
	         public void onDismiss()
	         {
	          WindowManager.LayoutParams lp = getWindow().getAttributes();
	          lp.alpha = 1f;
	          getWindow().setAttributes(lp);
	          }
	       });
		  //**界面赋值
		  TextView tv_qrzs = (TextView) contentView.findViewById(R.id.tv_qrzs);
		  TextView  tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		  tv_name.setText(friendNickName);
		  et_zss = (EditText) contentView.findViewById(R.id.et_zss);
		  ImageView iv_quxiao = (ImageView) contentView.findViewById(R.id.iv_quxiao);
		  iv_quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				windows.dismiss();
			}
		});
		tv_qrzs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//**网络请求赠送步数
				if (isNetworkAvailable(TravelRecentlyHyActivity.this))
				{
					// Stored in a field, not a local, because http_juanzeng includes it in its
					// signature.
					paces = et_zss.getText().toString().trim();
					if(paces.equals(""))
					{
						Toast.makeText(context, "输入不能为空", Toast.LENGTH_LONG).show();
					}
					else
					{
						int jz;
						// For example, "600" shows the above-500 toast, "-3" shows the below-0
						// toast and "0" sends the gift. "99999999999" is too large for an int, so
						// it throws and also gets the above-500 message.
						try {
							jz  = Integer.valueOf(paces);
						} catch (NumberFormatException e) {
							Toast.makeText(context, "步数不能高于500", Toast.LENGTH_LONG).show();
							return;
						}
						if(jz>500)
						{
							Toast.makeText(context, "步数不能高于500", Toast.LENGTH_LONG).show();
						}
						else if(jz<0)
						{
							Toast.makeText(context, "步数不能低于0", Toast.LENGTH_LONG).show();
						}
						else
						{
							http_juanzeng();
							pb.show();
						}
						
					}	
				}
				else{
					Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	EditText et_zss;
	String paces="";
	String signs="";
	private void http_juanzeng(){
		// This signature also covers paces and goes into signs, which leaves the sign field used
		// by AddFriend untouched.
		signs = RSAUtils.getSignp(BaseApplication.getUserID(),random,friendId,paces);
		String url=Contants.URL_SHAOPU;
		Log.e("url=提交=", url+""); 
		RequestParams params = new RequestParams();
		String inputStr = ToolsUtil.getDataStrDksfjz("0304", signs, random);
		params.put("inputStr",inputStr);
		Log.e("requestParams==", params+"");
		HttpUtil.httpclient(url, params, new HttpHandler() {

			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if(content!=null){
					try{
						Log.e("0304=", "0304="+content);
						if(!content.equals("{\"pfKey\" : \"4\"}") && !content.equals("{\"sign\" : \"4\"}")){
							JSONObject json=new JSONObject(content);
							String msg=json.getString("msg");
							String flag=json.getString("flag");
							// Flags "1" to "7" each show the server's msg, clear the input and
							// close the popup, and "1" and "5" also reload the profile so the step
							// count refreshes. Any other flag leaves the popup open with its
							// input.
							if(flag.equals("1"))
							{
								Toast.makeText(TravelRecentlyHyActivity.this, msg, Toast.LENGTH_SHORT).show();
								//重新刷新数据
								http_pinglunView();
								et_zss.setText("");
								windows.dismiss();
							}else if (flag.equals("2"))
							{
								Toast.makeText(TravelRecentlyHyActivity.this, msg, Toast.LENGTH_SHORT).show();
								et_zss.setText("");
								windows.dismiss();
							}else if (flag.equals("3"))
							{
								Toast.makeText(TravelRecentlyHyActivity.this, msg, Toast.LENGTH_SHORT).show();
								et_zss.setText("");
								windows.dismiss();
							}else if (flag.equals("4"))
							{
								Toast.makeText(TravelRecentlyHyActivity.this, msg, Toast.LENGTH_SHORT).show();
								et_zss.setText("");
								windows.dismiss();
							}else if (flag.equals("5"))
							{
								Toast.makeText(TravelRecentlyHyActivity.this, msg, Toast.LENGTH_SHORT).show();
								et_zss.setText("");
								http_pinglunView();
								windows.dismiss();
							}else if (flag.equals("6"))
							{
								Toast.makeText(TravelRecentlyHyActivity.this, msg, Toast.LENGTH_SHORT).show();
								et_zss.setText("");
								windows.dismiss();
							}else if (flag.equals("7"))
							{
								Toast.makeText(TravelRecentlyHyActivity.this, msg, Toast.LENGTH_SHORT).show();
								et_zss.setText("");
								windows.dismiss();
							}
						}				
					}catch(JSONException e){
						e.printStackTrace();
					}
				}else{
					Toast.makeText(TravelRecentlyHyActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	
	}
	
	/**
	 * 判断是否有网络
	 * 
	 * @param act
	 * @return
	 */
	public boolean isNetworkAvailable(Activity act) {
		// Returns true as soon as any network reports CONNECTED. It returns false when the manager
		// is null, when no networks are listed or when none is connected. onCreate uses
		// BaseApplication.isNetworkConnected for its check instead.
		boolean flag = false;
		// **得到网络连接信息
		ConnectivityManager manager = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// **去进行判断网络是否连接
		if (manager != null) {
			NetworkInfo[] net = manager.getAllNetworkInfo();
			if (net != null && net.length > 0) {
				for (int i = 0; i < net.length; i++) {
					// **判断是否在连接状态中
					if (net[i].getState() == NetworkInfo.State.CONNECTED) {
						flag = true; // 网络连接正常
						return flag;
					}
				}
			}
		}
		return flag;
	}		
	
}
