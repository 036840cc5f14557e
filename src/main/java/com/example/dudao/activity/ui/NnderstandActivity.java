/*
 * Shows a two-page ViewPager: a reading-notes page whose button opens either the login screen or
 * NnderstandBookActivity, and a medals page filled from a server request. onCreate stores the
 * saved user ID, makes a 32-length random value and a signature from it, then builds both pages;
 * building the medals page sends the request at once when online and logged in. http_xz parses the
 * response rows into Nnderstandw objects, which GridAdapte shows as a grid. Tapping a medal copies
 * four of its fields into activity fields that showPopupWindow then reads. Every activity here is
 * started with request code 0, so any return goes to onActivityResult, which renews random and
 * sign and reloads the medals.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.ViewAdapter;
import com.example.dudao.bean.Nnderstandw;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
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

//获奖记录
public class NnderstandActivity extends Activity implements OnClickListener {

	ImageView iv_back;

	private ViewPager understand_wu;
	private ViewAdapter viewAdapter;
	/**
	 * Page order is fixed by insertion in onCreate: index 0 is the reading-notes page and index 1
	 * is the medals page.
	 */
	private List<View> viewList = null; // 定义一个List用于承装页面
	/**
	 * One shared field, reused by every navigation in this class, including those from the grid
	 * adapter.
	 */
	private Intent intent;
	/** 阅读笔记 **/
	private View bjView;
	private TextView tv_dsbj;
	String params = "";
	/**
	 * Written only by the page listener: true while the pager is dragging or settling.
	 */
	private boolean isPageScrolling;
	/**
	 * Created in onCreate before the pages are built, because getreadingNotes dismisses it and
	 * getMymedal shows it.
	 */
	private Dialog loadingDialog;

	private View xzView; /** 我的勋章 **/
	GridView gv_xz;
	
	/**
	 * Sent as the page and rows arguments of every medal request.
	 */
	String page = "1", rows = "300";
	/**
	 * Backs the grid adapter. http_xz clears and refills it, and onActivityResult replaces it with
	 * a new empty list.
	 */
	private List<Nnderstandw> nnderstandw = new ArrayList<Nnderstandw>();
	GridAdapte gridAdapte;
	private float density;
	/**
	 * Not assigned in this class, so createRandom always gets the default false.
	 */
	private boolean numberDecimal;
	String random;
	/**
	 * Made from the user ID and random, so both are rebuilt together whenever the user may have
	 * changed.
	 */
	String sign;
	Bitmap bitmaps = null;
	Dialog dialog1 = null;
	/**
	 * "1" means the rule panel in the popup is hidden and "0" means it is shown. It is reset to
	 * "1" each time the popup opens.
	 */
	String toggleState = "1";/*"1" 关  "0" 开*/
	/**
	 * Copied from the tapped medal just before showPopupWindow runs, which reads them.
	 */
	String getrule,isget,infohead,imgurl;
	View contentView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_understand);
		loadingDialog = Z_PopuWindou.createLoadingDialog(this, "");

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		LoginDB loginbd = new LoginDB(this);
		// Copies the stored user ID into the application-wide holder that every login check in
		// this class reads. An empty ID counts as not logged in.
		BaseApplication.setUserID(loginbd.getUser().getUserID());
		// random must exist before sign, and both must exist before getMymedal below, which may
		// call http_xz and send them.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		// The add order sets the page positions.
		viewList.add(getreadingNotes()); // 阅读笔记
		viewList.add(getMymedal()); // 我的勋章
		// 设置自定义的适配器
		understand_wu = (ViewPager) findViewById(R.id.understand_wu);
		viewAdapter = new ViewAdapter(viewList);
		understand_wu.setAdapter(viewAdapter);
		
		// 添加页面改变事件监听器
		understand_wu.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 1表示正在滑动，2表示滑动完毕了，0表示什么都没做就是停在那。
				if (arg0 != 0) {// 正在滑动
					isPageScrolling = true;
				} else {
					isPageScrolling = false;
				}
			}
		});

	}
	
	//阅读笔记
	private View getreadingNotes() {
		bjView = LayoutInflater.from(this).inflate(R.layout.activity_bj, null);
		loadingDialog.dismiss();//取消Progrss对话框
		tv_dsbj = (TextView) bjView.findViewById(R.id.tv_dsbj);
		tv_dsbj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline shows a toast. Online without a user ID opens login, and online with one
				// opens the book activity. Both use request code 0, so either return triggers a
				// medal reload in onActivityResult.
				if (BaseApplication.isNetworkConnected(NnderstandActivity.this) == true) {
					if (BaseApplication.getUserID().equals("")
							|| BaseApplication.getUserID().length() == 0) {
						intent = new Intent(NnderstandActivity.this, LoginActivity.class);
						startActivityForResult(intent, 0);
					} else {
						intent = new Intent(NnderstandActivity.this, NnderstandBookActivity.class);
						startActivityForResult(intent, 0);
					}
				} else {
					Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		return bjView;
	}
	
	/** 我的勋章 */
	private View getMymedal() {
		xzView = LayoutInflater.from(this).inflate(R.layout.activity_xz, null);
		gv_xz = (GridView) xzView.findViewById(R.id.gv_xz);
		gv_xz.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Runs during onCreate, so a logged-out user is sent to login as soon as this activity
		// opens.
		if (BaseApplication.isNetworkConnected(NnderstandActivity.this) == true) {
			if (BaseApplication.getUserID().equals("")
					|| BaseApplication.getUserID().length() == 0) {
				intent = new Intent(NnderstandActivity.this, LoginActivity.class);
				startActivityForResult(intent, 0);
			} else {
				// The dialog is dismissed in both the success and failure callbacks of http_xz.
				loadingDialog.show();//触发Progrss对话框
				http_xz();// 自定义的一个方法
			}
		} else {
			Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		return xzView;
	}
	
	
	/**
	 * Builds one inputStr value from the code "0511", sign, random, page, rows and the user ID,
	 * posts it to Contants.URL_SHAOPU, and rebuilds the grid from the reply.
	 */
	private void http_xz() {
		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String str = ToolsUtil.getDataStrDktvwuxz("0511", sign,
				random, page, rows, BaseApplication.getUserID());
		requestParams.put("inputStr", str);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("0511=", "0511==" + content);
				loadingDialog.dismiss();//取消Progrss对话框
				if (content != null) {
					JSONObject respObj;
					try {
						// The keys message, status, total and rows are all required. A missing key
						// throws JSONException, which is only printed, so the grid keeps its
						// current adapter. The dialog was already dismissed above.
						respObj = new JSONObject(content);
						String message = respObj.getString("message");
						String statusResp = respObj.getString("status");
						// total is not kept, but reading it still makes its absence throw.
						respObj.getString("total");
						// This local rows hides the field of the same name and holds the rows
						// array as text, which is parsed again below.
						String rows = respObj.getString("rows");

						// Cleared before the status check, so a reply whose status is not "1"
						// still empties the list the current adapter holds.
						nnderstandw.clear();

						// Only status "1" is treated as success. Any other status shows the
						// server's message.
						if (statusResp.equals("1")) {
							JSONArray array = new JSONArray(rows);
							for (int i = 0; i < array.length(); i++) {
								Nnderstandw info = new Nnderstandw();
								// All eleven keys are read with getString, so one missing key in,
								// say, row 3 stops the loop. Rows 1 and 2 stay in the list, but no
								// new adapter is set.
								JSONObject obj = array.getJSONObject(i);
								info.setCreateDate(obj.getString("createDate"));
								info.setId(obj.getString("id"));
								info.setImgurl(obj.getString("imgurl"));
								info.setName(obj.getString("name"));
								info.setIsget(obj.getString("isget"));
								info.setGetrule(obj.getString("getrule"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setHeadimg(obj.getString("headimg"));
								info.setRemarks(obj.getString("remarks"));
								info.setIsNewRecord(obj.getString("isNewRecord"));
								info.setInfohead(obj.getString("infohead"));
								nnderstandw.add(info);
							}
							// A new adapter is made on each success, over the same list object.
							gridAdapte = new GridAdapte(NnderstandActivity.this, nnderstandw);
							gv_xz.setAdapter(gridAdapte);
						} else {
							Toast.makeText(NnderstandActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(NnderstandActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();//取消Progrss对话框
				}
			}

			@Override
			public void onFailure(String content) {
				loadingDialog.dismiss();//取消Progrss对话框
				Toast.makeText(NnderstandActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//勋章
	 public void showPopupWindow(final View parent) {
	        //一个自定义的布局，作为显示的内容
	        contentView =LayoutInflater.from(this).inflate(R.layout.pop_ckm_xz, null);
	        // A focusable popup sized to fill the screen, built from the pop_ckm_xz layout.
	        final PopupWindow window = new PopupWindow(contentView,WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
	        window.showAtLocation(parent, Gravity.CENTER, 0, 0); 
	        window.setBackgroundDrawable(new ColorDrawable());//不设置的话，触摸时，背景会不会变灰
	        window.setOutsideTouchable(true);
	        window.showAsDropDown(parent);
	        window.setFocusable(true);
	        window.update();
	        window.setAnimationStyle(R.style.AnimationFade);
	        //设置背景层透明度渐变
	        ColorDrawable dw = new ColorDrawable(0xB0000000);
	        window.setBackgroundDrawable(dw);
	        // Dims the activity window to alpha 0.7 while the popup is open. The dismiss listener
	        // below puts it back to 1.
	        WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.alpha = 0.7f;
	        getWindow().setAttributes(lp);
	        window.setOnDismissListener(new OnDismissListener() {
	                       @Override  
	                       public void onDismiss() {  
	                           WindowManager.LayoutParams lp = getWindow().getAttributes();  
	                           lp.alpha = 1f;  
	                           getWindow().setAttributes(lp);  
	                       }  
	                   });  
	        //放大动画
	        AnimationUtils rotateAnim = new AnimationUtils();
	        // The image_enlarge animation plays on iv_xzbj. setFillAfter keeps the enlarged end
	        // state instead of snapping back.
	        Animation magnifyAnim = rotateAnim.loadAnimation(this, R.anim.image_enlarge);
	        
	        magnifyAnim.setFillAfter(true);
	        
	        //获取控件
	        ImageView iv_quxiao_dq=(ImageView) contentView.findViewById(R.id.iv_quxiao_dq);
	        ImageView iv_bj=(ImageView) contentView.findViewById(R.id.iv_bj);
	        ImageView iv_xzbj=(ImageView) contentView.findViewById(R.id.iv_xzbj);
	        final RelativeLayout ll_tk=(RelativeLayout) contentView.findViewById(R.id.ll_tk);
	        TextView tv_tsb=(TextView) contentView.findViewById(R.id.tv_tsb);
	        
	        Log.e("getrule00=", "getrule00=="+getrule);
	        // getrule is the value copied from the tapped medal. For example, "5" is shown inside
	        // the text as 5 coins.
	        tv_tsb.setText("累计获取图书币"+getrule+"个");
	        
	        // Hiding the panel and resetting toggleState together keeps the first bt_hd tap
	        // consistent with what is on screen.
	        ll_tk.setVisibility(View.GONE);
	        toggleState = "1";
	        
	        iv_xzbj.startAnimation(magnifyAnim);
	        Button bt_hd=(Button) contentView.findViewById(R.id.bt_hd);
	       
	        // The first character of the path is dropped before it is appended to Contants.DUDAO,
	        // so "/a.png" loads DUDAO + "a.png". When isget is "0", a saturation-0 matrix shows
	        // the image in grayscale.
	        if(!"".equals(infohead)){
	        			if(isget.equals("0")){
	        				ImageLoader.getInstance().displayImage(Contants.DUDAO+infohead.substring(1, infohead.length()),iv_xzbj);
	        	        	ColorMatrix cm = new ColorMatrix();   
	        	            cm.setSaturation(0);   
	        	            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); 
	        	            iv_xzbj.setColorFilter(f);
	        			}else{
	        				ImageLoader.getInstance().displayImage(Contants.DUDAO+infohead.substring(1, infohead.length()),iv_xzbj);
	        			}
		        }
	        	// The same rule applies to imgurl on iv_bj: strip the first character, and use
	        	// grayscale when isget is "0".
	        	if(!"".equals(imgurl)){
	        			if(isget.equals("0")){
	        				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgurl.substring(1, imgurl.length()),iv_bj);
	        	        	ColorMatrix cm = new ColorMatrix();   
	        	            cm.setSaturation(0);   
	        	            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); 
	        	            iv_bj.setColorFilter(f);
	        			}else{
	        				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgurl.substring(1, imgurl.length()),iv_bj);
	        			}
		        }
	        	iv_quxiao_dq.setOnClickListener(new OnClickListener() {
	            	@Override
	                public void onClick(View v) {
	            		window.dismiss();
	            	}
	            });
	        	bt_hd.setOnClickListener(new OnClickListener() { 
	                @Override
	                public void onClick(View v) {
	                	// Each tap flips between showing and hiding the rule panel and keeps
	                	// toggleState in step.
	                	if(toggleState.equals("1")){
		                    	//改变布局
		                		ll_tk.setVisibility(View.VISIBLE);
		                		toggleState = "0";
		                	}else{
		                		ll_tk.setVisibility(View.GONE);
		                		toggleState = "1";
		                	}

	                }
	            });
	    }
	
	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, and it closes the activity.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the
	 * connectivity service or its network array is null, or when none is connected.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		boolean is = false;
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理.一般都是在服务层中在，有联网操作的是无法阻止执行的，只能阻止你对网络的连接操作）
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			// 获取网络连接信息，包括wi-fi,net等连接的管理
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						is = true;
						return is;
					}
				}
			}
		}
		return is;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
			// Request code 0 covers the returns from both login and the book activity. random and
			// sign are rebuilt because login may have set a new user ID.
			if (requestCode == 0) {
				random = RandomActivity.createRandom(numberDecimal, 32);
				sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
				if (BaseApplication.isNetworkConnected(NnderstandActivity.this) == true) {
					if (BaseApplication.getUserID().equals("") || BaseApplication.getUserID().length() == 0) {
						Toast.makeText(NnderstandActivity.this, "请您先登录或注册账户", Toast.LENGTH_LONG).show();
					} else {// 连接网络成功,并已登录
						// The success callback reads the nnderstandw field when it runs, so it
						// fills whichever list the field holds at that moment.
						http_xz();
						nnderstandw = new ArrayList<Nnderstandw>();
						gridAdapte = new GridAdapte(NnderstandActivity.this, nnderstandw);
						gv_xz.setAdapter(gridAdapte);
						gridAdapte.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
				}
			}
	}

	/** 勋章 */
	private class GridAdapte extends BaseAdapter {

		/**
		 * Grid adapter over medal items. Each row shows the name and headimg image, and a tap
		 * opens the medal popup.
		 */
		private LayoutInflater myInflater;
		private Context context;
		private List<Nnderstandw> list;

		public GridAdapte(Context context, List<Nnderstandw> list) {
			this.myInflater = LayoutInflater.from(context);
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// position is final so the click listener below can read the same item later.
			final Nnderstandw nt = list.get(position);
			ViewHolde holde;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.w_pro_list,null);
				holde = new ViewHolde();

				holde.w_brand = (ImageView) convertView.findViewById(R.id.w_brand);
				holde.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}

			holde.tv_name.setText(nt.getName());
			String path = nt.getHeadimg();
			Log.e("nt.getIsget()=", "nt.getIsget()==" + nt.getIsget());
			// The image is cleared with a null URI and the color filter is removed first, so a
			// recycled row does not keep the previous medal's image or grayscale.
			ImageLoader.getInstance().displayImage(null, holde.w_brand);
			holde.w_brand.setColorFilter(null);
			// An empty headimg shows the empty_photo placeholder as the background.
			if (path.equals("")) {
				holde.w_brand.setBackgroundResource(R.drawable.empty_photo);
			} else if (path.equals(null)) {
				holde.w_brand.setBackgroundResource(R.drawable.empty_photo);
			} else {
				// isget "0" shows the medal in grayscale. Any other value shows it in full color.
				// In both cases the path loses its first character before DUDAO is prepended.
				if(nt.getIsget().equals("0")){
					String userImages = (path.substring(1, path.length()));
					ImageLoader.getInstance().displayImage(Contants.DUDAO+userImages,holde.w_brand);
		        	ColorMatrix cm = new ColorMatrix();   
		            cm.setSaturation(0);   
		            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); 
		            holde.w_brand.setColorFilter(f);
				}else{
					String userImages = (path.substring(1, path.length()));
					ImageLoader.getInstance().displayImage(Contants.DUDAO+userImages,holde.w_brand);
				}
			}
			holde.w_brand.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkConnected(NnderstandActivity.this) == true) {
						 if (BaseApplication.getUserID().equals("")
								|| BaseApplication.getUserID().length() == 0) {
							intent = new Intent(NnderstandActivity.this, LoginActivity.class);
							startActivityForResult(intent, 0);
						} else {
							 // Copies the tapped medal's fields into the activity fields that
							 // showPopupWindow reads, so these assignments must come before that
							 // call.
							 imgurl = list.get(position).getImgurl();
							 infohead = list.get(position).getInfohead();
							 getrule = list.get(position).getGetrule();
							 isget = list.get(position).getIsget();
							 showPopupWindow(v);
							
						}
					} else {
						Toast.makeText(NnderstandActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the two row views on convertView through setTag, so recycled rows skip findViewById.
	 */
	public final class ViewHolde {
		public ImageView w_brand;
		TextView tv_name;

	}



}
