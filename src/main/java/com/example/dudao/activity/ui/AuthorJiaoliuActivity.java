/*
 * Shows one discussion post and the comments under it, and lets the user add, like, unlike and
 * delete comments through one server endpoint. onCreate reads the post from the "bundle" extra of
 * the launching Intent, fills the header views and starts the first comment load. Every request
 * goes to Contants.URL_SHAOPU as a single "inputStr" parameter built by ToolsUtil with a
 * four-digit operation code. Each successful add, like, unlike or delete calls http_pinglunView
 * again, which refills braProlist and gives the list a new DkscplAdapter. The random value and
 * sign are made in onCreate and made again in onActivityResult, and every mutating request reuses
 * them between those two points.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Dkscpl;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.imagecache.AsyncImageLoader;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.ObservableScrollView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.DqScrollView;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles its own clicks and receives scroll events from scrollView1, so scrolling
 * the page can close the comment input panel.
 */
public class AuthorJiaoliuActivity extends BaseActivity implements View.OnClickListener,DqScrollView.ScrollViewListener{
	private ImageView iv_back;
	TextView tv_pl_pinglun,dasf_pl_name,dasf_pl_title,dasf_pl_neirong,dasf_pl_time,tv_fs_club;
	CircleImageView tuxiang_pl_my;
	LinearLayout ss_ll;
	Intent intent;
	Bundle bundle;
	/**
	 * rl_srk is the comment input panel, hidden at start. rl_ss is the empty-list placeholder,
	 * shown only when the server reports a total of "0", and tapping it opens rl_srk.
	 */
	RelativeLayout rl_srk,rl_ss;
	EditText et_neirong_add;
	InputMethodManager imm;
	MyListView lv_wtpl;
	ImageView dasf_pl_jinghua,dasf_pl_zhaopian;
	Context context;
	/**
	 * Loading dialog shown before requests and dismissed in their callbacks. onActivityResult
	 * replaces it with a new instance.
	 */
	Dialog pb;
	Bitmap bitmap = null;
	Bitmap bitmaps = null;
	ObservableScrollView scrollView1;
	
	/**
	 * A new adapter is built on each successful list load. It wraps the same braProlist instance
	 * each time.
	 */
	public DkscplAdapter dkscplAdapter;
	/**
	 * imageurl and imgurl start as empty strings, and onCreate treats an empty string as no image,
	 * so the avatar and photo stay unset when no bundle is passed.
	 */
	public String rsid,commentnum,content,imageurl="",imgurl="",nickname,seenum,title,iselite,createDate,createbyId,imgPath="";
	String contents="";
	/**
	 * dzrid and qxdzrid hold the comment id for the next like or unlike request. The row click
	 * listeners set them just before calling httpdz or httpqxdz.
	 */
	public String authorId,dzrid,qxdzrid;
	/**
	 * Shared by the loader, the adapter and the item click handler. The item click reads from it
	 * by list position, so its order must match the rows on screen.
	 */
	private List<Dkscpl> braProlist = new ArrayList<Dkscpl>();
	/**
	 * createby holds the current user id and is compared with each comment's createbyId to decide
	 * whether to show delete. page "1" with rows "1000" asks for up to 1000 comments in a single
	 * page. id stays empty and is sent as-is in the 0209 request.
	 */
	String createby = "",scrid="",random = "", sign = "", id = "", page = "1", rows = "1000";
	/**
	 * Never assigned, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// With a network, tapping ll_ss closes the input panel, discards the draft and hides the
		// keyboard. Without one, the panel stays open and only a toast appears.
		case R.id.ll_ss:
			if(isNetworkAvailable(AuthorJiaoliuActivity.this)){
				rl_srk.setVisibility(View.GONE);
				et_neirong_add.setText("");
				imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); 
			}else{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rl_ss:
			rl_srk.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_pl_pinglun:
			rl_srk.setVisibility(View.VISIBLE);
			break;
		// Send button. The trimmed text is stored in contents because http_add reads that field
		// rather than taking a parameter. Empty or whitespace-only input only shows a toast and
		// sends nothing.
		case R.id.tv_jl_club:
			if (isNetworkAvailable(AuthorJiaoliuActivity.this)) {
			      	contents = et_neirong_add.getText().toString().trim();
			      	if(contents.equals("")){
			            Toast.makeText(AuthorJiaoliuActivity.this, "请填写内容",Toast.LENGTH_SHORT).show();
			      	}else{
			      		pb.show();
			      		 http_add();
			        	}
			} else {
			        Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}	
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode keeps the input panel above the soft keyboard. The hidden state stops the
        // keyboard from opening when the screen starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.dasf_wtpl_activity);
        context = this;
        intent = getIntent();
        pb = Z_PopuWindou.createLoadingDialog(this, "");
		// A 32-character random value and its sign over the user id. Requests 0209 to 0212 reuse
		// them until onActivityResult makes new ones.
		random = RandomActivity.createRandom(numberDecimal, 32); // 随机数
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random); // 签名
        bundle = intent.getBundleExtra("bundle");
    	if (bundle != null) {
    		createby = BaseApplication.getUserID();
    		rsid = bundle.getString("id");
    		authorId = bundle.getString("authorId");
    		commentnum = bundle.getString("commentnum");
    		content = bundle.getString("content");
    		imageurl = bundle.getString("imageurl");
    		imgurl = bundle.getString("imgurl");
    		nickname = bundle.getString("nickname");
    		seenum = bundle.getString("seenum");
    		title = bundle.getString("title");
    		iselite = bundle.getString("iselite");
    		createDate = bundle.getString("createDate");
    		createbyId = bundle.getString("createbyId");
    	}
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        scrollView1 = (ObservableScrollView) findViewById(R.id.scrollView_jl);
        scrollView1.setScrollViewListener(this);
        ss_ll = (LinearLayout) findViewById(R.id.ll_ss);
        ss_ll.setOnClickListener(this);
        rl_srk = (RelativeLayout) findViewById(R.id.rl_jl_srk);
        rl_ss = (RelativeLayout) findViewById(R.id.rl_ss);
        et_neirong_add = (EditText) findViewById(R.id.et_jl_club);
        tv_fs_club = (TextView) findViewById(R.id.tv_jl_club);
        rl_srk.setVisibility(View.GONE);
        tv_fs_club.setOnClickListener(this); 
        rl_ss.setOnClickListener(this); 
        lv_wtpl = (MyListView) findViewById(R.id.lv_wtpl);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tuxiang_pl_my = (CircleImageView) findViewById(R.id.tuxiang_pl_my);
        tv_pl_pinglun = (TextView) findViewById(R.id.tv_pl_pinglun);
        dasf_pl_name = (TextView) findViewById(R.id.dasf_pl_name);
        dasf_pl_title = (TextView) findViewById(R.id.dasf_pl_title);
        dasf_pl_neirong = (TextView) findViewById(R.id.dasf_pl_neirong);
        dasf_pl_time = (TextView) findViewById(R.id.dasf_pl_time);
        iv_back.setOnClickListener(this); 
        tv_pl_pinglun.setOnClickListener(this); 
        dasf_pl_jinghua = (ImageView) findViewById(R.id.dasf_pl_jinghua);
        dasf_pl_zhaopian = (ImageView) findViewById(R.id.dasf_pl_zhaopian);
        
        // Keeps the first ten characters. For a value shaped yyyy-MM-dd HH:mm:ss this leaves
        // yyyy-MM-dd.
        String beginTimes=createDate.substring(0, 10);
        // A missing nickname and the literal text "null" both show as an empty name.
        if(nickname == null){
        	 dasf_pl_name.setText("");
        }else if(nickname.equals("null")){
        	dasf_pl_name.setText("");
        }else{
        	dasf_pl_name.setText(nickname);
        }
        dasf_pl_title.setText(title);
        dasf_pl_neirong.setText(content);
        dasf_pl_time.setText(beginTimes);
        // Tapping a comment closes the input panel and opens AuthorhuifuActivity with request code
        // 0, so onActivityResult reloads the list on return. The local bundle hides the field of
        // the same name and carries the comment's fields plus rsid and authorId.
        lv_wtpl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (BaseApplication.isNetworkConnected(context)) {
					rl_srk.setVisibility(View.GONE);
		    		et_neirong_add.setText("");
		    		imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); 
					intent = new Intent(context, AuthorhuifuActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", braProlist.get(position).getId());
					bundle.putString("authorId",authorId);
					bundle.putString("rsid", rsid);
					bundle.putString("commentnum", braProlist.get(position).getCommentnum());
					bundle.putString("content", braProlist.get(position).getContent());
					bundle.putString("createDate", braProlist.get(position).getCreateDate());
					bundle.putString("imageurl", braProlist.get(position).getImageurl());
					bundle.putString("imgurl", braProlist.get(position).getImgurl());
					bundle.putString("islike", braProlist.get(position).getIslike());
					bundle.putString("isNewRecord", braProlist.get(position).getIsNewRecord());
					bundle.putString("likenum", braProlist.get(position).getLikenum());
					bundle.putString("nickname", braProlist.get(position).getNickname());
					bundle.putString("remarks", braProlist.get(position).getRemarks());
					bundle.putString("updateDate", braProlist.get(position).getUpdateDate());
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}

		});
        // "0" hides the highlight badge. Any other value shows it.
        if(iselite.equals("0")){
        	dasf_pl_jinghua.setVisibility(View.GONE);
        }else{
        	dasf_pl_jinghua.setVisibility(View.VISIBLE);
        }
        // An empty imgurl hides the photo. Otherwise the first character is dropped and the rest
        // is appended to Contants.DUDAO, so "/p/a.jpg" becomes DUDAO + "p/a.jpg".
        if("".equals(imgurl)){
        	dasf_pl_zhaopian.setVisibility(View.GONE);
       	}else{
       		dasf_pl_zhaopian.setVisibility(View.VISIBLE);
        	Log.e("imgurl0=", "imgurl0" + imgurl);
    		// This local imgPath hides the field of the same name. The field is not changed here.
    		String imgPath = imgurl.substring(1, imgurl.length());
    		String str = Contants.DUDAO + imgPath;
    		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(getApplicationContext());
    		// Caching to file is off, so the image is downloaded again on each visit. A null
    		// bitmap in the callback leaves the view unchanged.
    		asyncImageLoader.setCache2File(false);
    		asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());
    		asyncImageLoader.downloadImage(str, true, new AsyncImageLoader.ImageCallback() {
    			@Override
    			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
    				if (bitmap != null) {
    					dasf_pl_zhaopian.setImageBitmap(bitmap);
    				}		
    			}
    	 	});
       	}
    	// The avatar URL is built the same way as the photo URL: drop the first character and
    	// prefix DUDAO.
    	if(!"".equals(imageurl)) {
    		Log.e("iv1=", "" + imageurl);
    		String userImages = imageurl.substring(1, imageurl.length());
    		ImageLoader.getInstance().displayImage(Contants.DUDAO + userImages, tuxiang_pl_my);
    	}
    	// The dialog is shown after the request starts. That works because the request finishes
    	// asynchronously and the callback is what dismisses it.
    	if (BaseApplication.isNetworkConnected(context)) {
    		http_pinglunView(); // 讨论区评论 0208
    		pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
    }
	
	/**
	 * 讨论区评论
	 */
	private void http_pinglunView() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfpl("0208", page, rows, rsid, createby);
		requestParams.put("inputStr", data); // 参数
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {		
			public void onSuccess(String content) {
				// The dialog is dismissed before the body is checked, so every onSuccess path
				// closes it.
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0208=", "0208=" + content);
						// Either of these two exact bodies ends the handler silently, leaving the
						// list and the placeholder as they were.
						if(content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")){
							 return;
						}
						JSONObject obje = new JSONObject(content);
						// "rows" is read as text and parsed again as a JSONArray. This works
						// whether the server sends an array or a string that contains one.
						String rows = obje.getString("rows");// 返回的数据库所存储的值
						String total = obje.getString("total");
						String mesStr = obje.getString("message");
						String status = obje.getString("status");// 得到是否成功的状态
						JSONArray array = new JSONArray(rows);
						// Clearing first makes each reload replace the list instead of adding to
						// it. A missing key in any item throws into the catch, which skips
						// rebuilding the adapter for that response.
						braProlist.clear();
						for (int i = 0; i < array.length(); i++) {
							Dkscpl listItem = new Dkscpl();
							JSONObject json = array.getJSONObject(i);
							listItem.setCommentnum(json.getString("commentnum"));
							listItem.setContent(json.getString("content"));
							listItem.setCreateDate(json.getString("createDate"));
							listItem.setId(json.getString("id"));
							listItem.setImageurl(json.getString("imageurl"));
							listItem.setImgurl(json.getString("imgurl"));
							listItem.setIslike(json.getString("islike"));
							listItem.setIsNewRecord(json.getString("isNewRecord"));
							listItem.setLikenum(json.getString("likenum"));
							listItem.setNickname(json.getString("nickname"));
							listItem.setRemarks(json.getString("remarks"));
							listItem.setUpdateDate(json.getString("updateDate"));
							listItem.setCreatebyId(json.getString("createbyId"));
							braProlist.add(listItem);
						}
						// total is compared as text, so only the exact value "0" shows the empty
						// placeholder.
						if(total.equals("0")){
							rl_ss.setVisibility(View.VISIBLE);
						}else{
							rl_ss.setVisibility(View.GONE);
						}
						dkscplAdapter = new DkscplAdapter(AuthorJiaoliuActivity.this,braProlist);
						lv_wtpl.setAdapter(dkscplAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			// A failed load only closes the dialog. No message is shown and the old list stays on
			// screen.
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	/**
	 * 点赞0211
	 */
	private void httpdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfdz("0211", sign, random, dzrid, createby);
		requestParams.put("inputStr", data); // 参数
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {		
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0211=", "0211=" + content);
						if(content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")){
							 return;
						}
						JSONObject obje = new JSONObject(content);
						String mesStr = obje.getString("message");
						String status = obje.getString("status");// 得到是否成功的状态
						if (status.equals("1")) {
							http_pinglunView(); // 讨论区评论 0208
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
	 * 取消点赞0212
	 */
	private void httpqxdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfdz("0212", sign, random, qxdzrid, createby);
		requestParams.put("inputStr", data); // 参数
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {		
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0212=", "0212=" + content);
						if(content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")){
							 return;
						}
						JSONObject obje = new JSONObject(content);
						String mesStr = obje.getString("message");
						String status = obje.getString("status");// 得到是否成功的状态
						if (status.equals("1")) {
							http_pinglunView(); // 讨论区评论 0208
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
	 * 删除讨论区评论0210
	 */
	private void httpsc() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfsc("0210", sign, random, scrid);
		requestParams.put("inputStr", data); // 参数
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {		
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0210=", "0210=" + content);
						if(content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")){
							 return;
						}
						JSONObject obje = new JSONObject(content);
						String mesStr = obje.getString("message");
						String status = obje.getString("status");// 得到是否成功的状态
						if (status.equals("1")) {
							pb.show();
							Toast.makeText(AuthorJiaoliuActivity.this, mesStr, Toast.LENGTH_SHORT).show();
							http_pinglunView(); // 讨论区评论 0208
						} else {
							Toast.makeText(AuthorJiaoliuActivity.this, mesStr, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
	 * 添加讨论区评论
	 */
	private void http_add() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDkaddpl("0209", sign, random, id, rsid, contents, createby);
		requestParams.put("inputStr", data); // 参数
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {		
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0209=", "0209=" + content);
						if(content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")){
							 return;
						}
						JSONObject obje = new JSONObject(content);
						String mesStr = obje.getString("message");
						String status = obje.getString("status");// 得到是否成功的状态
						// On success the list reloads, then the draft is cleared and the panel and
						// keyboard are closed. A non-"1" status keeps the draft so the user can
						// send it again.
						if (status.equals("1")) {
							http_pinglunView(); // 讨论区评论 0208
							et_neirong_add.setText("");
							rl_srk.setVisibility(View.GONE);
							imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); 
						} else {
							Toast.makeText(AuthorJiaoliuActivity.this, mesStr, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			// Unlike the like and delete calls, a failed add both closes the dialog and shows a
			// toast.
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(AuthorJiaoliuActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 判断网络是否已经连接上
	 * @param context 
	 * @return
	 */
	public boolean isNetworkAvailable(Activity context){
		boolean isAvailable = false; 
		ConnectivityManager manager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager==null){
			return false;
		}else{ 
			NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
			if(networkInfo!=null && networkInfo.length > 0){
				for(int i=0; i < networkInfo.length; i++){
					if(networkInfo[i].getState() == NetworkInfo.State.CONNECTED){
						return true; 
					}
				}
			}
		}
		return isAvailable;
	} 

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (isNetworkAvailable(AuthorJiaoliuActivity.this)) {
				// A new dialog replaces pb, and the random value and sign are made again, so later
				// requests use new values.
				pb = Z_PopuWindou.createLoadingDialog(context, "");
				pb.show();
				random = RandomActivity.createRandom(numberDecimal, 32); // 随机数
				sign = RSAUtils.getSign(BaseApplication.getUserID(), random); // 签名
				// The intent field was replaced by the reply-screen Intent in the item click, so
				// the launching Intent is read again here.
				intent = getIntent();
		        bundle = intent.getBundleExtra("bundle");
		    	if (bundle != null) {
		    		createby = BaseApplication.getUserID();
		    		rsid = bundle.getString("id");
		    		authorId = bundle.getString("authorId");
		    		commentnum = bundle.getString("commentnum");
		    		content = bundle.getString("content");
		    		imageurl = bundle.getString("imageurl");
		    		imgurl = bundle.getString("imgurl");
		    		nickname = bundle.getString("nickname");
		    		seenum = bundle.getString("seenum");
		    		title = bundle.getString("title");
		    		iselite = bundle.getString("iselite");
		    		createDate = bundle.getString("createDate");
		    		createbyId = bundle.getString("createbyId");
		    		Log.e("imageurl=", "" + imageurl);
		    		Log.e("imgurl=", "" + imgurl);
		    		Log.e("id=", "" + rsid);
		    	}
		    	http_pinglunView();
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！",Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onScrollChanged(View view, int x, int y, int oldx, int oldy) {
		if (view == scrollView1) {
			rl_srk.setVisibility(View.GONE);
    		et_neirong_add.setText("");
    		imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); 
		} 	
	}
	/**
     * 讨论区评论适配器
     */
    private class DkscplAdapter extends BaseAdapter {
		private Context context; // 运行上下文
		private List<Dkscpl> list;
		private LayoutInflater myInflater;
		public DkscplAdapter(Context _context, List<Dkscpl> lis) {
			myInflater = LayoutInflater.from(_context);
		    context = _context;
		    list = lis;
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
		/**
		 * New rows are inflated once and their views cached in a ViewHolde tag, and recycled rows
		 * reuse that holder. Because rows are reused, every listener and visibility below is set
		 * again on each bind.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolde holder;
		    final Dkscpl item = list.get(position); 
		    if (convertView == null) {
		        holder = new ViewHolde();
		        convertView = LayoutInflater.from(context).inflate(R.layout.dksf_pl_list, null);
		        holder.tuxiang_pl_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_pl_my);
		        holder.dasf_pl_name = (TextView) convertView.findViewById(R.id.dasf_pl_name);
		        holder.dasf_pl_title = (TextView) convertView.findViewById(R.id.dasf_pl_title);
		        holder.dasf_pl_yue = (TextView) convertView.findViewById(R.id.dasf_pl_yue);
		        holder.dasf_pl_ri = (TextView) convertView.findViewById(R.id.dasf_pl_ri);
		        holder.dasf_pl_sc = (TextView) convertView.findViewById(R.id.dasf_pl_sc);
		        holder.iv_dasf_pl_dianzan = (ImageView) convertView.findViewById(R.id.iv_dasf_pl_dianzan);
		        holder.tv_dasf_pl_dianzan = (TextView) convertView.findViewById(R.id.tv_dasf_pl_dianzan);
		        holder.tv_dasf_pl_pinglun = (TextView) convertView.findViewById(R.id.tv_dasf_pl_pinglun);
		        convertView.setTag(holder);
		    } else {
		        holder = (ViewHolde) convertView.getTag();
		    }
		    // The delete control appears only on comments whose createbyId matches the current
		    // user id. Other rows get it set to GONE so a recycled row does not keep it visible.
		    if(createby.equals(item.getCreatebyId())){
		    	holder.dasf_pl_sc.setVisibility(View.VISIBLE);
		    	holder.dasf_pl_sc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNetworkAvailable(AuthorJiaoliuActivity.this)) {
							// Confirming sets scrid from the row's position and calls httpsc.
							// Choosing "no" only closes the dialog.
							new AlertDialog.Builder(context).setTitle("删除评论记录！").setMessage("确定要删除吗？").setPositiveButton("是",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												scrid = list.get(position).getId();
												Log.e("scrid1=", "scrid==" + scrid);
												httpsc(); // 删除讨论区评论 0210
											}
							}).setNegativeButton("否",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.cancel();
											}
							}).show();
						} else {
							Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
		    	});
		    }else{
		    	holder.dasf_pl_sc.setVisibility(View.GONE); 
		    }
		    holder.dasf_pl_name.setText(item.getNickname());
		    holder.dasf_pl_title.setText(item.getContent());
		    // Characters 5–10 and 11–16 of the creation time. For yyyy-MM-dd HH:mm:ss these give
		    // MM-dd and HH:mm.
		    String time = item.getCreateDate();
            String beginTimes=time.substring(5, 10);
            String beginTime=time.substring(11, 16);
		    holder.dasf_pl_yue.setText(beginTimes);
		    holder.dasf_pl_ri.setText(beginTime);
	    	holder.tv_dasf_pl_dianzan.setText(item.getLikenum());
	    	holder.tv_dasf_pl_pinglun.setText("共"+item.getCommentnum()+"条回复");
	    	String path=item.getImageurl();
	    	// islike "0" shows the not-liked icon and makes a tap send a like. Any other value
	    	// shows the liked icon and makes a tap send an unlike, so each bind sets the icon and
	    	// the action together.
	    	if(item.getIslike().equals("0")){
	    		holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.sr_like);
	    		holder.iv_dasf_pl_dianzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNetworkAvailable(AuthorJiaoliuActivity.this)) {
							dzrid=list.get(position).getId();
							Log.e("dzrid1=", "" + dzrid);
							httpdz(); // 点赞0211
						} else {
						 	Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
				});
	    	}else{
	    		holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.sr_like1);
	    		holder.iv_dasf_pl_dianzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNetworkAvailable(AuthorJiaoliuActivity.this)) {
							qxdzrid=list.get(position).getId();
							Log.e("qxdzrid=", "" + qxdzrid);
							httpqxdz(); // 取消点赞0212
						} else {
						 	Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
				});
	    	}
	    	// A non-empty avatar path loses its first character before being appended to
	    	// Contants.DUDAO. An empty path clears the avatar.
	    	String userImages = path.length() > 0 ? Contants.DUDAO + path.substring(1, path.length()) : "";
			ImageLoader.getInstance().displayImage(userImages, holder.tuxiang_pl_my);
		    return convertView;
		}
    }
    /**
     * Holds the views of one comment row so getView can skip findViewById on recycled rows.
     */
    public final class ViewHolde {
    	CircleImageView tuxiang_pl_my;
        public TextView //
        dasf_pl_name, dasf_pl_title, dasf_pl_yue, dasf_pl_ri, tv_dasf_jl_pinglun, dasf_pl_sc, tv_dasf_jl_chakan,tv_dasf_pl_dianzan, tv_dasf_pl_pinglun;
        public ImageView iv_dasf_pl_dianzan;
    }
}
