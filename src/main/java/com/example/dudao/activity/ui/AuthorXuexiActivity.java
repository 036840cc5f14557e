/*
 * Shows one article in a WebView with its comment list below, and lets the user post, like, unlike
 * and delete comments. onCreate reads the article id, author, creator and title from the "bundle"
 * extra, makes a random value and its signature, loads the page and fetches the comments with
 * request "0219". Every request posts an "inputStr" built by ToolsUtil to Contants.URL_SHAOPU
 * through HttpUtil. After a write with status "1", http_wenzhangView runs again to reload the
 * list. The adapter's click handlers store the target comment id in shared fields (dzrid, qxdzrid,
 * scrid) just before calling the request method that reads them.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Dksczj;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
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
 * Suppresses lint's warning about the object that http_wb registers with addJavascriptInterface.
 */
@SuppressLint("JavascriptInterface")
public class AuthorXuexiActivity extends Activity implements OnClickListener,DqScrollView.ScrollViewListener{
	public DksczjAdapter dksczjAdapter;
	CircleImageView tuxiang_pl_my;
	TextView tv_fs_club,tv_wz_title,tv_wz_pinglun;
	/**
	 * This field is never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	RelativeLayout rl_srk;
	Bitmap bitmap=null;
	Bitmap bitmaps=null;
	public 	String imageurl="";
	public 	String imgurl="";
	public 	String imgPath="";
	/**
	 * These come from the "bundle" extra and stay null when it is absent. In that case string
	 * concatenation in http_wb puts the text "null" into the page URL.
	 */
	public String articleId,authorId,createbyId,title;
	ImageView dasf_pl_jinghua,dasf_pl_zhaopian;
	LinearLayout ss_xx;
	EditText et_neirong_add;
	MyListView lv_wtpl;
	Intent intent;
	InputMethodManager imm;
	private ImageView iv_back;
	Context context;
	Bundle bundle;
	/**
	 * Holds the comment rows behind the list. The adapter holds this same list reference, and item
	 * clicks and the row buttons index into it by position, so it must stay in step with what the
	 * list view shows.
	 */
	private List<Dksczj> braProlist=new ArrayList<Dksczj>(); 
	String scrid="";//待删除评论id
	String contents="";//评论内容
	/**
	 * random and sign are set in onCreate and set again in onActivityResult. Every write request
	 * (0220 to 0223) sends the current pair.
	 */
	String random="";
	String sign="";
	/**
	 * This stays "" because nothing in this class reassigns it, and it is passed unchanged to
	 * request "0220".
	 */
	String id="";
	/**
	 * page stays "1" and rows stays "100", so the list only ever holds the first hundred comments
	 * the server returns.
	 */
	String page="1";//页
	String rows="100";//行数
	public String commentnum;
	public String content;
	public String createDate;
	public String iselite;
	public String nickname;
	/**
	 * Set by a row's like icon just before httpdz reads it. qxdzrid plays the same role for
	 * httpqxdz.
	 */
	public String dzrid;
	public String qxdzrid;
	public String seenum;
	RelativeLayout rl_ss;
	ObservableScrollView scrollView1;
    /**
     * The loading dialog. It is shown before the first fetch and before posting, dismissed in the
     * request callbacks, and replaced by a new dialog in onActivityResult.
     */
    Dialog pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and resizes the window when the keyboard appears, so
		// the input bar stays above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		setContentView(R.layout.dasf_wzxq_activity);
		context=this;
		intent=getIntent();
		// The signature is derived from the user id and this random value. Both are reused by
		// every later write until onActivityResult makes a new pair.
		random=RandomActivity.createRandom(numberDecimal,32);//随机数
		sign=RSAUtils.getSign(BaseApplication.getUserID(), random);//签名sing,
		pb=Z_PopuWindou.createLoadingDialog(this, "");
		bundle= intent.getBundleExtra("bundle");
		if (bundle!=null) {
			articleId=bundle.getString("id");
			authorId=bundle.getString("authorId");
			createbyId=bundle.getString("createbyId");
			title=bundle.getString("title");
			Log.e("wzid=", articleId+"");
				
		}
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		scrollView1=(ObservableScrollView) findViewById(R.id.scrollView_xx);
		scrollView1.setScrollViewListener(this);
		ss_xx=(LinearLayout) findViewById(R.id.ll_xx);
		ss_xx.setOnClickListener(this);
		
		rl_srk=(RelativeLayout) findViewById(R.id.rl_xx_srk);
		rl_ss=(RelativeLayout) findViewById(R.id.rl_ss);
		et_neirong_add=(EditText) findViewById(R.id.et_xx_club);
		tv_fs_club=(TextView) findViewById(R.id.tv_xx_club);
		tv_wz_title=(TextView) findViewById(R.id.tv_wz_title);
		tv_wz_title.setText(title);
		// The input bar starts hidden. Only taps on rl_ss or tv_wz_pinglun show it.
		rl_srk.setVisibility(View.GONE);
		tv_fs_club.setOnClickListener(this);
		rl_ss.setOnClickListener(this);
		lv_wtpl=(MyListView) findViewById(R.id.lv_wzpl);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_wz_pinglun=(TextView) findViewById(R.id.tv_wz_pinglun);
		iv_back.setOnClickListener(this);
		tv_wz_pinglun.setOnClickListener(this);
		// Tapping a comment clears and hides the input bar, then opens AuthorWzhuifuActivity. The
		// extras carry that row's fields plus the article context, and request code 0 matches the
		// case handled in onActivityResult.
		lv_wtpl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    if (BaseApplication.isNetworkConnected(context)) {
			    	et_neirong_add.setText("");
					rl_srk.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); //强制隐藏键盘
					// This overwrites the intent field with the outgoing intent. onActivityResult
					// therefore calls getIntent() to get the launch extras back.
					intent=new Intent(context,AuthorWzhuifuActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("id", braProlist.get(position).getId());
					bundle.putString("commentnum", braProlist.get(position).getCommentnum());
					bundle.putString("content", braProlist.get(position).getContent());
					bundle.putString("createbyId", braProlist.get(position).getCreatebyId());
					bundle.putString("createDate", braProlist.get(position).getCreateDate());
					bundle.putString("imageurl", braProlist.get(position).getImageurl());
					bundle.putString("imgurl", braProlist.get(position).getImgurl());
					bundle.putString("islike", braProlist.get(position).getIslike());
					bundle.putString("isNewRecord", braProlist.get(position).getIsNewRecord());
					bundle.putString("likenum", braProlist.get(position).getLikenum());
					bundle.putString("nickname", braProlist.get(position).getNickname());
					bundle.putString("remarks", braProlist.get(position).getRemarks());
					bundle.putString("updateDate", braProlist.get(position).getUpdateDate());
					bundle.putString("articleId",articleId);
					bundle.putString("authorId",authorId);
					bundle.putString("createbyId",createbyId);
					bundle.putString("title",title);///赋值title
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}	
				
			}
		});
		// Both requests start before the dialog shows. Only the 0219 callbacks dismiss it, and the
		// WebView load does not.
		if (BaseApplication.isNetworkConnected(context)) {
			http_wb();
			http_wenzhangView();
			pb.show();
		}else{
			Toast.makeText(context, "网络异常，请检查网络连接",
					Toast.LENGTH_LONG).show();
		}
		
	}
	
	
	private WebView myWebView;
	private WebSettings settings;





	/**
	 * Loads the article page into the WebView and configures it: cache mode, JavaScript, zoom,
	 * text size and a page client.
	 */
	private void http_wb() {
		         myWebView = (WebView) findViewById(R.id.webView_wenzhang);
		     Log.e("wz=", Contants.DUDAO_WB+articleId+".html");
		     // 加载需要显示的网页  
		     myWebView.loadUrl(Contants.DUDAO_WB+articleId+".html");
		     // 设置Web视图 
		     myWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		     myWebView.setWebViewClient(new WebViewClient()); 
		     WebSettings webSettings = myWebView.getSettings(); 
		     webSettings.setJavaScriptEnabled(true); //加载脚本 
		     // Makes WebAppInterface visible to the page's scripts as the global object "Android",
		     // so the page can call Android.showToast(text).
		     myWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
		     settings = myWebView.getSettings(); 
		     
		     settings.setSupportZoom(true);  //支持缩放       
		      settings.setTextSize(WebSettings.TextSize.NORMAL);//设置字体大小
		      myWebView.setSaveEnabled(true);
		      myWebView.setWebViewClient(new WebViewClient(){
		    	  @Override
		  		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		  			super.onPageStarted(view, url, favicon);
		  			Log.e("u==", "u="+url);
		  		}
		    	  @Override
		  		public void onPageFinished(WebView view, String url) {
		  			super.onPageFinished(view, url);
		  			int h = (int) (myWebView.getContentHeight() * myWebView.getScale()); // 得到webview高度
		  		}
		    	  @Override
		  		public void onReceivedError(WebView view, int errorCode,
		  				String description, String failingUrl) {
		  			super.onReceivedError(view, errorCode, description, failingUrl);
		  		}
		    	  @Override
		    	  @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
		  		public void onLoadResource(WebView view, String url) {
		  		}
		      });
		     }
		     
		     public class WebAppInterface {  
		     Context mContext;  
		  
		         /** Instantiate the interface and set the context */  
		         WebAppInterface(Context c) {  
		             // The context is the activity itself (passed as this in http_wb), so the
		             // toast is shown against it.
		             mContext = c;  
		         }  
		  
		         /** Show a toast from the web page */  
		         @JavascriptInterface
		         public void showToast(String toast) {  
		             Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();  
		         }  
		     }  
		     
		     class JavaScriptInterface{
		    	 /**
		    	  * Parses the text into the static webviewContentWidth. A value that is not
		    	  * numeric throws NumberFormatException, and null leaves the width unchanged.
		    	  */
		    	 public void getContentWidth(String value) {
		    	     if (value != null) {
		    	       webviewContentWidth = Integer.parseInt(value);
		    	     }
		    	 }

		    	}
		    	   // 网页可回退时回退网页，否则交给默认按键处理
		    	   public boolean onKeyDown1(int keyCode, KeyEvent event) 
		    	   { 
		    	     
		    	    // Back moves one step back in the WebView's history while there is one.
		    	    // Otherwise default handling finishes the activity.
		    	    if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) { 
		    	        //如果至少有一页缓存可以回退，就回退到上一页. 
		    	         myWebView.goBack(); 
		    	         return true; 
		    	      } 
		    	      return super.onKeyDown(keyCode, event); 
		    	 } 

		    	   @Override
		    	   public boolean onKeyDown(int keyCode, KeyEvent event) {
		    	       // myWebView is only set by http_wb, which does not run when onCreate finds
		    	       // no network. The null check lets back work normally in that case.
		    	       return myWebView != null ? onKeyDown1(keyCode, event) : super.onKeyDown(keyCode, event);
		    	   }
		    	   
		     	   private static final String LOG_TAG = "WebViewContentWidth";
		     	   /**
		     	    * Static, so all instances of the activity share this width.
		     	    */
		     	   private static int webviewContentWidth = 0;
		     	   private final Activity activity=this;

		    	   
	/**
	 * Fetches the comment list with request "0219" (page, rows, articleId, user id, no signature).
	 * It rebuilds braProlist and the adapter, and switches the empty-state view by the returned
	 * total.
	 */
	private void http_wenzhangView() {
		
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams;
		requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDkwzpl("0219",page,rows,articleId,BaseApplication.getUserID());
		requestParams.put("inputStr", data);
		
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				// Dismissed first, so every later path, including parse failures, leaves the
				// dialog closed.
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0219=", "0219="+json);
						// These two exact response strings are ignored and the list is left as it
						// was. The match is character for character, so different spacing falls
						// through to JSON parsing.
						if (json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}")) {
						}else {
							JSONObject object = new JSONObject(json);
							// getString throws JSONException if a key is missing. A reply without
							// message or status therefore lands in the catch block, even though
							// only rows and total are used.
							String  rowsS = object.getString("rows");
							String total=object.getString("total");
							String message = object.getString("message");
							String status = object.getString("status");
							
							// rows is read as text and parsed again here. getString on an array
							// value returns its JSON text.
							JSONArray list = new JSONArray(rowsS);
								// Clearing before the loop means a JSONException partway through
								// leaves only the rows parsed so far in the shared list.
								braProlist.clear();
								
							for (int i = 0; i < list.length(); i++) {
								Dksczj info = new Dksczj();
								JSONObject listjson = list.getJSONObject(i);
								info.setCommentnum(listjson.getString("commentnum"));
								info.setContent((listjson.getString("content")));
								info.setCreatebyId(listjson.getString("createbyId"));
								info.setIslike(listjson.getString("islike"));
								info.setId(listjson.getString("id"));
								info.setCreateDate(listjson.getString("createDate"));
								info.setImageurl(listjson.getString("imageurl"));
								info.setImgurl(listjson.getString("imgurl"));
								info.setIsNewRecord(listjson.getString("isNewRecord"));
								info.setLikenum(listjson.getString("likenum"));
								info.setNickname(listjson.getString("nickname"));
								info.setRemarks(listjson.getString("remarks"));
								info.setUpdateDate(listjson.getString("updateDate"));
								braProlist.add(info);
							} 
							// A new adapter is set on every reload instead of notifying the old
							// one. The new adapter wraps the same braProlist instance.
							dksczjAdapter = new DksczjAdapter(AuthorXuexiActivity.this, braProlist);
							lv_wtpl.setAdapter(dksczjAdapter);
							// When total is "0", rl_ss is shown. It is also a click target that
							// opens the input bar.
							if (total.equals("0")) {
								rl_ss.setVisibility(View.VISIBLE);
							}else {
								rl_ss.setVisibility(View.GONE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				} else {
					Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}
	//点赞
	private void httpdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams;
		requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfwzdz("0222",sign, random, dzrid,BaseApplication.getUserID());
		requestParams.put("inputStr", data);
		
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0222=", "0222="+json);
						if (json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}")) {
						}else {
							JSONObject object = new JSONObject(json);
							String message = object.getString("message");
							
							String status = object.getString("status");
							
							if (status.equals("1")) {
								http_wenzhangView();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				} else {
					Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				// This failure path only logs. The dialog is not shown for likes in the first
				// place.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	//取消点赞
	private void httpqxdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams;
		requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfqxwzdz("0223",sign, random, qxdzrid,BaseApplication.getUserID());
		requestParams.put("inputStr", data);
		
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0223=", "0223="+json);
						if (json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}")) {
						}else {
							JSONObject object = new JSONObject(json);
							String message = object.getString("message");
							
							String status = object.getString("status");
							
							if (status.equals("1")) {
								http_wenzhangView();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				} else {
					Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	//删除
	private void httpsc() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams;
		requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfwzsc("0221",sign, random, scrid);
		requestParams.put("inputStr", data);
		
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0221=", "0221="+json);
						if (json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}")) {
						}else {
							JSONObject object = new JSONObject(json);
							String message = object.getString("message");
							
							String status = object.getString("status");
							
							
							// The dialog is shown again before the reload because the 0219
							// callback dismisses it. The server's message is shown on success and
							// on failure.
							if (status.equals("1")) {
								pb.show();
								Toast.makeText(AuthorXuexiActivity.this, message,
										Toast.LENGTH_SHORT).show();
								http_wenzhangView();
							}else {
								Toast.makeText(AuthorXuexiActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				} else {
					Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_ss:
			rl_srk.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_wz_pinglun:
			rl_srk.setVisibility(View.VISIBLE);
			
			break;
		// Tapping ll_xx clears and hides the input bar, but only when isNetworkAvailable reports a
		// connection.
		case R.id.ll_xx:
			if(isNetworkAvailable(this)){
				et_neirong_add.setText("");
				rl_srk.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); //强制隐藏键盘
				
			}else {
				Toast.makeText(context, "网络异常，请检查网络连接",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.tv_xx_club:
			if(isNetworkAvailable(this))
			{
				// Trimming makes whitespace-only input count as empty, so "   " becomes "" and
				// triggers the prompt.
				contents =et_neirong_add.getText().toString().trim();
				if (contents.equals("")) {
					Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT)
					.show();
				}else {
					pb.show();
					http_add();
					
				}
				
				
			}else
			{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
		// The tv_xx_club case has no break and runs on into default, which only breaks.
		default:
			break;
		}
	}
	/**
	 * Posts a new comment with request "0220", sending id, articleId, the trimmed text, the user
	 * id, and the current sign and random.
	 */
	private void http_add() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams;
		requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDkaddwz("0220",sign, random, id,articleId,contents,BaseApplication.getUserID());
		requestParams.put("inputStr", data);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0220==", "0220=="+json); 
						if (json.equals("{\"pfKey\" : \"4\"}") || json.equals("{\"sign\" : \"4\"}")) {
						}else {
							JSONObject object = new JSONObject(json);
							String message = object.getString("message");
							
							String status = object.getString("status");
							
							
							// On status "1" the list reloads and the text, bar and keyboard are
							// cleared. Otherwise the server message is shown and the typed text is
							// kept.
							if (status.equals("1")) {
								http_wenzhangView();
								et_neirong_add.setText("");
								rl_srk.setVisibility(View.GONE);
								imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); //强制隐藏键盘
								
							}else {
								Toast.makeText(AuthorXuexiActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
				} else {
					Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				// This is the only write request whose failure path closes the dialog and tells
				// the user.
				pb.dismiss();
				Toast.makeText(AuthorXuexiActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Returns true as soon as any reported network is CONNECTED. It returns false if the service
	 * or the array is null, or if no network is connected.
	 */
	public boolean isNetworkAvailable(Activity activity) {
	    Context context = activity.getApplicationContext();
	    // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
	    ConnectivityManager connectivityManager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager == null) {
	        return false;
	    } else {
	        // 获取网络连接管理的对象
	        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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

	/**
	 * Binds each Dksczj to a dksf_wz_list row. The row's delete and like controls write the target
	 * id into activity fields and then call the activity's request methods.
	 */
	private class DksczjAdapter extends BaseAdapter {

			private LayoutInflater myInflater;
			private Context context;
			private List<Dksczj> list;

			public DksczjAdapter(Context view, List<Dksczj> list) {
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
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final Dksczj nt = list.get(position);
				ViewHolde holder;
				// A row is inflated only when there is no recycled view. Otherwise the ViewHolde
				// stored in the view's tag is reused.
				if (convertView == null) {
					// Inflating with a null parent means the row root's layout_ attributes are not
					// applied.
					convertView = LayoutInflater.from(context).inflate(R.layout.dksf_wz_list,null);// 实例化自定义listitem布局
					holder = new ViewHolde();
					holder.tuxiang_wz_my=(CircleImageView) convertView.findViewById(R.id.tuxiang_wz_my);
					holder.dasf_wz_name = (TextView) convertView.findViewById(R.id.dasf_wz_name);
					holder.dasf_wz_title = (TextView) convertView.findViewById(R.id.dasf_wz_title);
					holder.dasf_wz_yue=(TextView) convertView.findViewById(R.id. dasf_wz_yue);
					holder.dasf_wz_ri=(TextView) convertView.findViewById(R.id. dasf_wz_ri);
					holder.dasf_wz_sc=(TextView) convertView.findViewById(R.id. dasf_wz_sc);
					holder.iv_dasf_wz_dianzan=(ImageView) convertView.findViewById(R.id.iv_dasf_wz_dianzan);
					holder.tv_dasf_wz_dianzan=(TextView) convertView.findViewById(R.id.tv_dasf_wz_dianzan);
					holder.tv_dasf_wz_pinglun=(TextView) convertView.findViewById(R.id.tv_dasf_wz_pinglun);
					convertView.setTag(holder);// 绑定ViewHolder对象
				} else {
					holder = (ViewHolde) convertView.getTag();// 取出ViewHolder对象
					}
				// The delete text is shown only when the current user id equals the row's
				// createbyId. The listener is set again on every bind, so a recycled view acts on
				// its current position.
				if (BaseApplication.getUserID().equals(nt.getCreatebyId())) {
					holder.dasf_wz_sc.setVisibility(View.VISIBLE);
					holder.dasf_wz_sc.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (BaseApplication.isNetworkConnected(context)) {
								
								new AlertDialog.Builder(context)
								.setTitle("删除评论记录！").setMessage("确定要删除吗？")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The id is read when the user confirms, not when the
										// dialog opens. If braProlist was reloaded in between, the
										// position refers to the new contents.
										scrid= list.get(position).getId();
										Log.e("scrid1=", "scrid=="+scrid);
										httpsc();
										
									}
								})
								.setNegativeButton("否", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									
									}			
								}).show();
							
							}else {
								Toast.makeText(context, "网络异常，请检查网络连接",
										Toast.LENGTH_LONG).show();
							}
							
							
						}
					});
					
				}else {
					holder.dasf_wz_sc.setVisibility(View.GONE);
					
				}
				holder.dasf_wz_name.setText(nt.getNickname());
				holder.dasf_wz_title.setText(nt.getContent());
				
				String time= nt.getCreateDate();
				// createDate is cut by fixed offsets. For the form "yyyy-MM-dd HH:mm:ss",
				// positions 5 to 10 give "MM-dd" and 11 to 16 give "HH:mm". A string shorter than
				// 16 characters throws StringIndexOutOfBoundsException.
				String beginTimes= time.substring(5, 10);
				String beginTime= time.substring(11, 16);
				holder.dasf_wz_yue.setText(beginTimes);
				holder.dasf_wz_ri.setText(beginTime);
				holder.tv_dasf_wz_dianzan.setText(nt.getLikenum());
				holder.tv_dasf_wz_pinglun.setText("共"+nt.getCommentnum()+"条回复");
				// islike "0" shows sr_like and a tap likes the comment. Any other value shows
				// sr_like1 and a tap unlikes it. The icon's listener is replaced on each bind so
				// it matches the icon shown.
				if (nt.getIslike().equals("0")) {
					holder.iv_dasf_wz_dianzan.setBackgroundResource(R.drawable.sr_like);
					holder.iv_dasf_wz_dianzan.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (BaseApplication.isNetworkConnected(context)) {
									dzrid=list.get(position).getId();
									Log.e("dzrid1=", ""+dzrid);
									httpdz();
								}else {
									Toast.makeText(context, "网络异常，请检查网络连接",
											Toast.LENGTH_LONG).show();
								}
								
								
							}
						});
				}else{
					holder.iv_dasf_wz_dianzan.setBackgroundResource(R.drawable.sr_like1);
					holder.iv_dasf_wz_dianzan.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if (BaseApplication.isNetworkConnected(context)) {
								qxdzrid=list.get(position).getId();
								Log.e("qxdzrid=", ""+qxdzrid);
								httpqxdz();
							}else {
								Toast.makeText(context, "网络异常，请检查网络连接",
										Toast.LENGTH_LONG).show();
							}
							
							
						}
					});
				}
				
				
				String path=nt.getImageurl();
				// The first character of imageurl is dropped before it is appended to
				// Contants.DUDAO, so "/a/b.png" becomes "a/b.png". An empty imageurl loads no
				// image.
				String imgPath=path.length()>0 ? Contants.DUDAO+path.substring(1,path.length() ) : null;
				ImageLoader.getInstance().displayImage(imgPath,holder.tuxiang_wz_my);//通用加载图片的框架UniversalImageLoader
					
					return convertView;
			}
	}	

	/**
	 * Caches one row's child views on the row's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	public final class ViewHolde {
		CircleImageView tuxiang_wz_my;
		public TextView dasf_wz_name,dasf_wz_title,dasf_wz_yue,dasf_wz_ri,dasf_wz_sc;
		public TextView tv_dasf_wz_pinglun,tv_dasf_wz_chakan;
		public TextView tv_dasf_wz_dianzan;
		public ImageView iv_dasf_wz_dianzan;
	
	}


	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode) {
	        case 0:
	            if (isNetworkAvailable(this)) {
	            	// A new dialog replaces pb here. The dialog from onCreate is no longer
	            	// referenced.
	            	pb=Z_PopuWindou.createLoadingDialog(context, "");
	            	pb.show();
	            	random=RandomActivity.createRandom(numberDecimal,32);//随机数
	        		sign=RSAUtils.getSign(BaseApplication.getUserID(), random);//签名sing,
	            	intent=getIntent();
					bundle= intent.getBundleExtra("bundle");
					if (bundle!=null) {
						articleId=bundle.getString("id");
						authorId=bundle.getString("authorId");
						createbyId=bundle.getString("createbyId");
						title=bundle.getString("title");
					}
					http_wb();
					 http_wenzhangView();
					 
	        }else {
	                Toast.makeText(this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
				}
	        
	    }
	}
	@Override
	public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
		if (scrollView == scrollView1) {
			et_neirong_add.setText("");
			rl_srk.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(et_neirong_add.getWindowToken(), 0); //强制隐藏键盘
		}
		
	}
}
