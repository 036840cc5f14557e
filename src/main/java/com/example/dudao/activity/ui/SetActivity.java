/*
 * Shows and edits the signed-in user's profile settings: avatar, nickname, signature, gender,
 * location and phone binding, with links to address, security, message and privacy screens, and
 * logout. Every server call posts one "inputStr" form field to Contants.URL_SHAOPU. ToolsUtil
 * builds that field from a numeric interface code, an RSAUtils sign over the user id, and the
 * random string created once in onCreate. Profile data is reloaded in onResume, so edits made on
 * the screens opened from onClick appear on return. Camera, gallery and location-picker results
 * come back through onActivityResult, which shrinks the image with getimage and compressImage,
 * writes it with saveBitmapFile and uploads it, or sends the chosen city with modifyLocal. Each
 * response handler ignores two fixed literal bodies and changes views only when "flag" is "1".
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.CityAdapter;
import com.example.dudao.adapter.ProvinceAdapter;
import com.example.dudao.bean.CityList;
import com.example.dudao.bean.ProvinceList;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick method handles every row and button by
 * switching on the view id.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// The camera writes to the file named by path, and the activity can be rebuilt while the
		// camera is open. Restoring path here lets the TAKE_PICTURE branch of onActivityResult
		// still find the photo.
		if (savedInstanceState != null) {
			path = savedInstanceState.getString("path", "");
		}

		findViewById(R.id.img_back).setOnClickListener(this);
		context=this;
		// These are cached here, but the request methods below call BaseApplication.getUserID()
		// again each time they build a sign.
		userId = BaseApplication.getUserID();
		userMobile = BaseApplication.getMobile();//登录的手机号

		// Created once per activity instance. The same value goes into every sign and request body
		// sent from this screen, and a rebuilt activity gets a new one.
		random = RandomActivity.createRandom(numberDecimal, 32);

		initView();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes back to the front, including after the edit screens and
		// after onActivityResult, so the shown profile is refetched.
		getSetInfo();

	}

	private void initView() {
		title = (TextView) this.findViewById(R.id.tv_title);
		title.setText("设置");
		imgAvator = (ImageView) this.findViewById(R.id.my_avator);
		nickName =(TextView)this.findViewById(R.id.my_nickname);
		tvIntro = (TextView)this.findViewById(R.id.my_signature);
		tvMyLocality = (TextView)this.findViewById(R.id.tv_tv_my_locality);
		tvSex =(TextView)this.findViewById(R.id.my_sex);
		tvTel=(TextView)this.findViewById(R.id.tv_tel);
		layoutPhoto=(RelativeLayout)this.findViewById(R.id.Layout_photo);
		layoutSex = (RelativeLayout)this.findViewById(R.id.Layout_sex);
		// These rows keep no field of their own; a tap on any of them reaches onClick, which
		// dispatches on the id.
		findViewById(R.id.Layout_nick_name).setOnClickListener(this);
		findViewById(R.id.Layout_signature).setOnClickListener(this);
		findViewById(R.id.Layout_locality).setOnClickListener(this);
		findViewById(R.id.Layout_sh_address).setOnClickListener(this);
		findViewById(R.id.Layout_account_security).setOnClickListener(this);
		findViewById(R.id.Layout_phone).setOnClickListener(this);
		findViewById(R.id.Layout_msg_set).setOnClickListener(this);
		findViewById(R.id.Layout_privacy).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		layoutPhoto.setOnClickListener(this);
		layoutSex.setOnClickListener(this);

		imgAvator.setOnClickListener(this);



	}

	//设置页面
	private void getSetInfo() {
		// The sign is computed again on every call from the current user id and the shared random,
		// so it follows a user id changed since onCreate.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();

		String inputString="0613";//查询个人信息的接口号
		String params= ToolsUtil.getDataStrgSetInfo(inputString,sign,random);
		requestParams.put("inputStr", params);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content!=null){
					try {
						// The comparison is on the exact text, spacing included. Any other
						// non-null body is parsed as JSON, and a malformed body or a missing key
						// throws JSONException, which is printed, leaving the views unchanged.
						if (!content.equals("{\"pfKey\" : \"4\"}")
								&& !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject object = new JSONObject(content);
							// getString throws when a key is absent, so all six profile keys must
							// be present for any view to update.
							String msg=object.getString("msg");
							String flag= object.getString("flag");
							if(flag.equals("1")){
								userImage=object.getString("userImage");
								nickname=object.getString("nickName");
								profile=object.getString("profile");
								gender=object.getString("gender");
								mobileNo=object.getString("mobileNo");
								userLocation=object.getString("userLocation");

								// substring(1) drops the first character before the DUDAO prefix
								// is added, so a value such as "/a/b.jpg" is loaded as DUDAO +
								// "a/b.jpg". An empty value skips loading and leaves the previous
								// image.
								if(!userImage.equals("")){
									ImageLoader.getInstance().displayImage(Contants.DUDAO + userImage.substring(1,
											userImage.length()), imgAvator);
								}

								nickName.setText(nickname);
								tvIntro.setText(profile);
								tvSex.setText(gender);
								tvMyLocality.setText(userLocation);
								// An empty mobile number is shown as the "未绑定" label instead of a
								// blank field.
								if(!mobileNo.equals("")){
									tvTel.setText(mobileNo);
								}else{
									tvTel.setText("未绑定");
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			// A failed request only logs; every view keeps what it showed before.
			public void onFailure(String content) {
				Log.e("onFailure","请求失败=============");
			}
		});
	}

	//获取省区域的网络请求
	private void getProvince() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		//03_주소조회 조건:국가id(0:전국)

		String inputString="0117";//区域码查询的接口号
		// Only the first page of ten rows is requested, so regions past the tenth are not loaded.
		int pageNO = 1;//当前页号
		int pageSize =10 ;//页大小
		String nationId="0" ;//国家id(0:全国)
		String params= ToolsUtil.getCityData(inputString, random,pageNO,pageSize,nationId);
		requestParams.put("inputStr", params);
		Log.e("requestParams--city--", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content!=null) {
					try {
						Log.e("json=","json="+content);
						if (!content.equals("{\"pfKey\" : \"4\"}")
								&& !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject object = new JSONObject(content);
							Log.e("object-city===","object-city==="+object);
							String rows = object.getString("rows");
							JSONArray array2 = new JSONArray(rows);
							// Each row's id and name are copied into a new ProvinceList and
							// appended to the existing list without clearing it first.
							for (int i2 = 0; i2 < array2.length(); i2++) {
								ProvinceList info = new ProvinceList();
								JSONObject object2 = array2.getJSONObject(i2);
								info.setId(object2.getString("id"));
								info.setName(object2.getString("name"));
								mProvinceList.add(info);

							}
							// The adapter receives the same list object the loop filled, and
							// notifyDataSetChanged redraws it.
							mProvinceAdapter.setList(mProvinceList);
							mProvinceAdapter.notifyDataSetChanged();


						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			public void onFailure(String content) {
				Log.e("onFailure","请求失败=============");
			}
		});
	}

	//向服务器获取所有城市
	protected void getCity() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();

		String inputString="0117";//区域码查询的接口号
		int pageNO = 1;//当前页号
		int pageSize =10 ;//页大小
		// Sends provinceId in the slot that getProvince fills with "0", so the same 0117 query
		// returns that province's children.
		String nationId=provinceId ;//省id
		String params= ToolsUtil.getCityData(inputString, random,pageNO,pageSize,nationId);
		requestParams.put("inputStr", params);
		Log.e("requestParams--city--", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content!=null) {
					try {
						Log.e("json=","json="+content);
						if (!content.equals("{\"pfKey\" : \"4\"}")
								&& !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject object = new JSONObject(content);
							String rows = object.getString("rows");
							JSONArray array2 = new JSONArray(rows);
							for (int i2 = 0; i2 < array2.length(); i2++) {
								CityList info = new CityList();
								JSONObject object2 = array2.getJSONObject(i2);
								info.setId(object2.getString("id"));
								info.setName(object2.getString("name"));
								mCityList.add(info);

							}
							mCityAdapter.setList(mCityList);
							mCityAdapter.notifyDataSetChanged();


						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}

			}

			public void onFailure(String content) {
				Log.e("onFailure","请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Layout_photo:
			Log.e("lt11=","lt11="+BaseApplication.getLoginType());
			// Only login type "0" may change the avatar. Any other value shows a toast and opens
			// no popup.
			if(BaseApplication.getLoginType().equals("0")){
				new PopupWindows(this, layoutPhoto);
			}else {
				Toast.makeText(context,"当前登陆状态不能修改头像",Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.my_avator:
			if (CheckNetwork.isNetworkAvailable(context)) {
				// userImage starts as "", so a tap before the profile has loaded shows the toast
				// instead of calling substring.
				if(!userImage.equals("")){
					String photoUrl = Contants.DUDAO + userImage.substring(1, userImage.length());
					String[] userPhotoUrl = new String[]{photoUrl};
					imageBrower(1, userPhotoUrl);
				}else{
					Toast.makeText(context, "还没有设置头像，不能查看！", Toast.LENGTH_LONG).show();
				}


			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.Layout_nick_name:
			if (CheckNetwork.isNetworkAvailable(context)) {
				// Uses the same login-type rule as the avatar row, checked after the network test.
				if(BaseApplication.getLoginType().equals("0")){
					Intent intent = new Intent(context,ModifyNickNameActivity.class);
					Bundle bundle=new Bundle();
					// Passes the currently shown nickname in a nested Bundle under the key
					// "bundle". The value is null if getSetInfo has not yet succeeded.
					bundle.putString("nickName",nickname);
					intent.putExtra("bundle",bundle);
					startActivity(intent);
				}else {
					Toast.makeText(context,"当前登陆状态不能修改昵称",Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.Layout_sex:
			// No network or login check is made here; the popup sends the change request itself
			// when a choice is tapped.
			new sexPopupWindows(this, layoutSex);
			break;

		case R.id.Layout_signature:
			if (CheckNetwork.isNetworkAvailable(context)) {
				Intent intent = new Intent(context,ModifySignatureActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("profile", profile);
				intent.putExtra("bundle",bundle);
				startActivity(intent);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.Layout_locality:
			Intent intent = new Intent(this, GetProviceActivity.class);
			// The picked city comes back in onActivityResult under BEGIN_CODE, which then calls
			// modifyLocal.
			startActivityForResult(intent, BEGIN_CODE);

			break;

		case R.id.Layout_sh_address:
			if (CheckNetwork.isNetworkAvailable(context)) {
				Intent intent4 = new Intent(context,ChoiceReceiveAddressActivity.class);
				startActivity(intent4);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.Layout_account_security:
			if (CheckNetwork.isNetworkAvailable(context)) {
				Intent intent5 = new Intent(context,AccountSecurityActivity.class);
				startActivity(intent5);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.Layout_phone:
			if (CheckNetwork.isNetworkAvailable(context)) {
				Intent intent6 = new Intent(context,BoundPhoneActivity.class);
				Bundle bundle=new Bundle();
				// mobileNo can still be null here if the profile request has not succeeded.
				bundle.putString("mobileNo", mobileNo);
				intent6.putExtra("bundle",bundle);
				startActivity(intent6);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.Layout_msg_set:
			if (CheckNetwork.isNetworkAvailable(context)) {
				Intent intent7 = new Intent(context,MessageSetActivity.class);
				startActivity(intent7);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.Layout_privacy:
			if (CheckNetwork.isNetworkAvailable(context)) {
				Intent intent8 = new Intent(context,PrivacyActivity.class);
				startActivity(intent8);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		// 点击退出登录，结束这个activity
		case R.id.btn_exit:
			// An empty user id is taken to mean nobody is logged in, so only the toast is shown.
			if(BaseApplication.getUserID().equals("")){
				Toast.makeText(context, "您还没有登录，请先登录再退出！", Toast.LENGTH_LONG).show();
			}else {
				new AlertDialog.Builder(context).setTitle("退出登录").setMessage("确定要退出登录吗？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// 清空数据库数据
								LoginDB loginbd = new LoginDB(context);
								User user = new User();
								user.setUserID("");
								user.setLineId("");
								//logout the environment mobile to hx
								exitHx();
								// The blank user is saved after exitHx is called, and
								// BaseApplication is cleared right after, so both the stored and
								// the in-memory login are emptied before finish().
								loginbd.saveUser(user);
								BaseApplication.setLineId("");
								BaseApplication.setUserID("");
								((Activity) context).finish();
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).show();
			}
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	//when click the btn_exti ,the environment exit the hx server
	protected void exitHx() {
		// All three callbacks are empty, so nothing waits on the logout or reports its result.
		EMClient.getInstance().logout(true,new EMCallBack() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onProgress(int i, String s) {
			}
			@Override
			public void onError(int i, String s) {
			}
		});
	}

	/**
	 * 设置头像图查看
	 */
	private void imageBrower(int position, String[] urls) {
		// The viewer gets the URL array under "image_urls" and the index under "image_index".
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);

		context.startActivity(intent);
	}

	/**
	 * 显示弹出窗口
	 */
	private void showLocalPop() {
		mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	// PopupWindow
	public class PopupWindows extends PopupWindow {

		/**
		 * The constructor shows the window itself, so onClick only needs to construct it and keeps
		 * no reference.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			// The window covers the whole screen, and the inner ll_popup panel slides in with
			// push_bottom_in_2 while the outer view fades in.
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Launches the camera through photo() and then closes the sheet; the result
					// arrives with TAKE_PICTURE.
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Opens the system picker over external images. startActivityForResult is the
					// outer activity's method, so the result reaches SetActivity.onActivityResult
					// as RESULT_LOAD_IMAGE.
					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(i, RESULT_LOAD_IMAGE);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}
	
	//性别弹出框的类
	public class sexPopupWindows extends PopupWindow{
		/**
		 * Built and shown the same way as PopupWindows, but sized to its content and anchored at
		 * the bottom.
		 */
		public sexPopupWindows(Context mContext ,View parent){
			View view= View.inflate(mContext, R.layout.sex_chice_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup=(LinearLayout)view.findViewById(R.id.sex_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
			// This second call replaces the BitmapDrawable set just above with a fully transparent
			// ColorDrawable.
			setBackgroundDrawable(new ColorDrawable(0));
			setContentView(view);
			
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			
			final Button popMan = (Button)view.findViewById(R.id.pop_man);
			final Button popWoman = (Button)view.findViewById(R.id.pop_woman);
			Button popCancel = (Button)view.findViewById(R.id.pop_cancel);
			
			popMan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The sign is built over the user id, the shared random and the field m ("m");
					// the 0 only chooses which label chiceSex shows on success.
					signm =RSAUtils.getSignm(BaseApplication.getUserID(),random,m);
//					m: 男
//					f: 女
					chiceSex(signm,0);
					dismiss();
				}
			});
			popWoman.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same as the male button but with the field f ("f") and label index 1.
					signf =RSAUtils.getSignf(BaseApplication.getUserID(),random,f);
					chiceSex(signf,1);
					dismiss();
				}
			});
			popCancel.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
		}
		
		//选择男女后，和服务器交互
		public void chiceSex(String sign, final int sex) {
			// The label changes only after the server answers with flag "1": sex 0 shows "男", any
			// other value shows "女". On failure the old label stays.
			String url = Contants.URL_SHAOPU;
			Log.e("url=提交=", "" + url);
			RequestParams requestParams = new RequestParams();
			String inputString="0616";//提升修改性别的接口号
			// The body carries only the interface code, the sign and random; the chosen sex
			// reaches the server only through the sign built by the caller.
			String params= ToolsUtil.getDataStrgSex(inputString,sign,random);
			requestParams.put("inputStr", params);
			Log.e("requestParams==", "" + requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String content) {
					if(content!=null){
						try {
							if (!content.equals("{\"pfKey\" : \"4\"}")
									&& !content.equals("{\"sign\" : \"4\"}")) {
								JSONObject object = new JSONObject(content);
								String msg=object.getString("msg");
								String flag= object.getString("flag");
								if(flag.equals("1")){
									if (sex==0) {
										tvSex.setText("男");
									}else {
										tvSex.setText("女");
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}

				}

				public void onFailure(String content) {
					Log.e("onFailure","请求失败=============");
				}
			});
		}
		
		
		
	}
	//拍照方法
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file goes into the public DCIM directory, named by the current time in epoch
		// milliseconds plus ".jpg", so each shot gets a new name.
		File file = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath(), Calendar.getInstance()
				.getTimeInMillis() + ".jpg");
		// The path is stored before the camera starts because EXTRA_OUTPUT makes the camera write
		// to this file. onActivityResult finds the photo through this field, not through the
		// returned intent.
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// TAKE_PICTURE routes the result to the camera branch of onActivityResult.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/** Keeps the photo's path when the screen is made again behind the camera, as when the phone turns. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}
	
	
	//想服务器上传图片方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only the camera branch checks resultCode; the gallery and location branches act
			// whenever data is non-null.
			switch (requestCode) {
			case TAKE_PICTURE:
				Log.e("data==","data=="+data);
				Log.e("path==","path=="+path);
				Log.e("resultCode==","resultCode="+resultCode);
				Log.e("requestCode==","requestCode="+requestCode);
				// A cancelled camera returns a code other than RESULT_OK, so nothing is uploaded.
				if(resultCode==RESULT_OK){
					RequestParams params=new RequestParams();
					// The name concatenates to "/1_DUDAO0.jpg" at the external storage root, so
					// every upload overwrites the same file. The image is scaled and compressed by
					// getimage and then encoded again at quality 70 by saveBitmapFile.
					File newfile = saveBitmapFile(getimage(path),Environment.getExternalStorageDirectory()+ "/1_DUDAO"+ 0+".jpg");
					try {
						// A FileNotFoundException is only printed, and the request below is still
						// sent without the file part.
						params.put("uploadfile",newfile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// A fresh sign over the current user id and the shared random is made for the
					// 0614 upload.
					sign1 =RSAUtils.getSign(BaseApplication.getUserID(),random);
					String url = Contants.URL_SHAOPU;
					Log.e("url=提交=", "" + url);
					String inputString="0614";//提升修改头像的接口号
					String param= ToolsUtil.getDataStrgp(inputString,sign1,random);
					params.put("inputStr", param);
					Log.e("requestParams==", "" + params);
					HttpUtil.httpclient(url, params, new HttpHandler() {
						@Override
						public void onSuccess(String content) {
				
							if(content!=null){
								try {
									if (!content.equals("{\"pfKey\" : \"4\"}")
											&& !content.equals("{\"sign\" : \"4\"}")) {
										JSONObject object = new JSONObject(content);
										String msg=object.getString("msg");
										String flag= object.getString("flag");
										if(flag.equals("1")){
											imageUrl =object.getString("imageUrl");
											// Shows the returned imageUrl with its first character
											// dropped, as getSetInfo does for userImage.
											ImageLoader.getInstance().displayImage(Contants.DUDAO + imageUrl.substring(1,imageUrl.length()), imgAvator);
										}

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							else{
								Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
							}

						}

						public void onFailure(String content) {
							Log.e("onFailure","请求失败=============");
						}
					});	
				}
				break;
			case RESULT_LOAD_IMAGE:
				// A cancelled pick returns null data, so nothing happens.
				if (data != null) {
					Uri originalUri=data.getData();
					String[] proj = {
							MediaStore.Images.Media.DATA
					};
					// Looks up the file path of the picked image through the MediaStore DATA
					// column of the returned content URI.
					Cursor cursor = getBaseContext().getContentResolver().query(
							originalUri, proj, null, null, null);
					//获得用户选择的图片的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					//将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					String pathdata = cursor.getString(column_index);//最后根据索引值获取图片路径
					// Without a file path the image cannot be decoded, so a toast is shown and
					// break leaves the switch.
					if (pathdata == null) {
						Toast.makeText(context, "图片处理失败,请重新选择头像", Toast.LENGTH_SHORT).show();
						break;
					}
					RequestParams params1=new RequestParams();
					// Written to the same fixed file as the camera branch, then uploaded with the
					// same 0614 request.
					File newfile1 = saveBitmapFile(getimage(pathdata),Environment.getExternalStorageDirectory()+ "/1_DUDAO"+ 0+".jpg");
					try {
						params1.put("uploadfile",newfile1);
					}  catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					sign1 =RSAUtils.getSign(BaseApplication.getUserID(),random);
					String url =Contants.URL_SHAOPU;
					Log.e("url=提交=", ""+url);
					String inputStr="0614";//提升修改头像的接口号
					String param= ToolsUtil.getDataStrgp(inputStr,sign1,random);
					params1.put("inputStr", param);
					Log.e("requestParams==", "" + params1);
					HttpUtil.httpclient(url,params1, new HttpHandler() {
						@Override
						public void onSuccess(String content) {
							if(content!=null){
								try {
									if (!content.equals("{\"pfKey\" : \"4\"}")
											&& !content.equals("{\"sign\" : \"4\"}")) {
										JSONObject object = new JSONObject(content);
										String msg=object.getString("msg");
										String flag= object.getString("flag");
										if(flag.equals("1")){
											imageUrl=object.getString("imageUrl");
											ImageLoader.getInstance().displayImage(
													Contants.DUDAO + imageUrl.substring(1,imageUrl.length()), imgAvator);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							else{
								Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
							}
						}
					public void onFailure(String content) {
						Log.e("onFailure","请求失败=============");
					}
					});
				}
				break;
			case BEGIN_CODE:
				//onActivityResult这个方法第一个参数是上面一个方法请求的一个标记,也就是请求的ID,用做分类使用的
				//第二个参数是RESULT_OK这个结果码,是判断第二个页面回传数据处理结果成功与否的标识
				//第三个参数是Intent,所要传回的数据
                if (data!=null) {
                    //通过data.getExtras()获得Bundle数据包
                    Bundle  bundle=data.getExtras();
                    //Bundle数据包中获取字符串
                    String cityId=bundle.getString("cityId");
                    // The names are stored in fields before modifyLocal runs, because its success
                    // handler reads them to build the location label.
                    cityName=bundle.getString("cityName");
                    proviceName= bundle.getString("proviceName");
                    // Only the city id is sent; the province name is used for display alone.
                    modifyLocal(cityId);
                }
			}

	}

	// 按比例缩放读取图片
	private Bitmap getimage(String srcPath) {
		// Decodes twice: first with inJustDecodeBounds to read only the size, then with a sample
		// size chosen from that size.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Landscape images scale by width and portrait images by height. For 3000x2000, 3000/480 =
		// 6.25 gives be 6; for 1080x1920, 1920/800 = 2.4 gives be 2. A square image matches
		// neither branch and stays at 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1 when the division above truncates to zero or below.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	// 压缩方法
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first encode is at quality 70. If that is still too big, the loop re-encodes from
		// quality 100 and lowers it by 10 each pass: 100, 90, 80 and so on.
		image.compress(Bitmap.CompressFormat.JPEG, 70, baos);// 质量压缩方法，把压缩后的数据存放到baos中
		int options = 100;
		// Integer division means the loop stops once the size is under 101 × 1024 = 103,424 bytes.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		// The compressed bytes are decoded back into a new Bitmap, which the callers pass to
		// saveBitmapFile.
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory
				.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	
	/**
	 * 保存文件
	 * 
	 * @param bitmap
	 * @param load
	 * @return 保存失败时返回null
	 */
	public File saveBitmapFile(Bitmap bitmap, String load) {
		// An existing file at this path is overwritten. On any IOException the method returns null
		// instead of the File.
		File file = new File(load);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}
	//选择完地区后和服务器交互
	protected void modifyLocal(String localCode) {
		// Unlike the profile query, this sign also covers the chosen city code.
		signl =RSAUtils.getSignL(BaseApplication.getUserID(),random,localCode);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String inputString="0618";//위치 수정
		// Reuses the body builder from the sex change with interface code 0618 and this sign.
		String params= ToolsUtil.getDataStrgSex(inputString,signl,random);
		requestParams.put("inputStr", params);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if(content!=null){
					try {
						if (!content.equals("{\"pfKey\" : \"4\"}")
 								&& !content.equals("{\"sign\" : \"4\"}")) {
								JSONObject object = new JSONObject(content);
								String msg=object.getString("msg");
								String flag= object.getString("flag");
								if(flag.equals("1")){
									// Shows province and city joined by "、", from the fields set
									// in onActivityResult just before this request.
									tvMyLocality.setText(proviceName+"、"+cityName);
								}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String content) {
				Log.e("onFailure","请求失败=============");
			}
		});
	}
	
	
	/**
	 * Set from the location picker's result and read by modifyLocal's success handler.
	 */
	private String cityName;
	private String proviceName;
	private ImageView imgAvator;
	/**
	 * Holds the nickname from the last profile load; it is passed to the nickname editor.
	 */
	protected String nickname;
	/**CityAdapter的适配器*/
	private CityAdapter mCityAdapter;
	/**cityList的listView*/
	private ListView mCityListView;
	/**ProvinceAdapter的适配器*/
	private ProvinceAdapter mProvinceAdapter;
	/**省的listView*/
	private ListView mProvinceListView;
	
	/** 传递参数的键值 */
	private final static int BEGIN_CODE=2;
	/**性别的序号值*/
	public String m="m";
	/**
	 * Passed with m into the sex signs; the sign methods receive these field values, not literals.
	 */
	public String f="f";
	/**城市集合*/
	private List<CityList>mCityList=new ArrayList<CityList>();
	/**
	 * Filled by getProvince, which appends and never clears it.
	 */
	private List<ProvinceList>mProvinceList=new ArrayList<ProvinceList>();
	
	/**
	 * TAKE_PICTURE 0, RESULT_LOAD_IMAGE 1 and BEGIN_CODE 2 must stay distinct, because
	 * onActivityResult tells results apart only by these codes.
	 */
	private static final int TAKE_PICTURE =0 ;//相机返回码
	private static final int RESULT_LOAD_IMAGE =1 ;//相册返回码
	private String userMobile;
	private TextView tvIntro;
	private boolean numberDecimal;
	private TextView tvTel;
	private PopupWindow mPopWindow;
	private TextView nickName;
	private TextView title;
	private TextView mTitle;
	private String userId;
	/**
	 * Starts as "" so the avatar tap and the display code can test emptiness before the first
	 * load.
	 */
	protected String userImage = "";
	protected String gender;
	protected String mobileNo;
	protected String imageUrl;
	protected String profile;
	protected String cityName_str;
	protected String provinceName_str;
	protected String userLocation;
	private View parent;
	private RelativeLayout layoutPhoto;
	private RelativeLayout layoutSex;
	/**
	 * Empty until photo() sets it; kept across activity recreation through onSaveInstanceState and
	 * onCreate.
	 */
	private String path ="";
	/**
	 * Set once in onCreate and shared by every sign and request body built in this activity.
	 */
	private String random;
	private String sign;
	public String signSex;
	public String signf;
	public String signm;
	private String sign1;
	private String signl;
	private String [] photoUrl;
	private TextView tvSex;
	/**
	 * Filled from userLocation on load and replaced after a successful location change.
	 */
	private TextView tvMyLocality;//我的位置tv
	private Intent intent;
	/**
	 * Read by getCity as the parent region id for the 0117 query.
	 */
	private String provinceId; //省id
	/**
	 * The activity itself, set in onCreate; callbacks use it for toasts, intents, LoginDB and
	 * finish().
	 */
	Context context;

	
	
	
	
}
