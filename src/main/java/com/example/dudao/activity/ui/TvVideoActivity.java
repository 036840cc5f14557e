/*
 * Shows one video's detail page. It has a title and text block with like and collect toggles, a
 * one-row list that plays the video inline, and a comment list where users post, like, delete and
 * open replies to comments. When a network is up, onCreate wires the views and fires three POSTs
 * to Contants.URL_SHAOPU through HttpUtil; each request carries a single inputStr that ToolsUtil
 * builds from a request code. Write actions read fields set just before the call (contents, scrid,
 * dzrid, videoId, sign, random) and, on status "1", re-run the detail or comment fetch instead of
 * editing views locally. Inline playback is coordinated by indexPostion and isPlaying with the
 * static MediaHelp player, which follows the activity lifecycle, scroll-away and the return from
 * full screen.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.VideoXQ;
import com.example.dudao.bean.tvVideotw;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.ObservableScrollView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.video.FullVideoXqActivity;
import com.example.dudao.video.MediaHelp;
import com.example.dudao.video.VideoSuperPlayer;
import com.example.dudao.view.DqScrollView;
import com.example.dudao.view.MyListView;
import com.example.dudao.wxfx.Util;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the page, the activity handles clicks on the blank area and the send button, and
 * listens to the outer scroll view so that scrolling closes the comment box.
 */
public class TvVideoActivity extends Activity implements OnClickListener,DqScrollView.ScrollViewListener{

	/**
	 * WeChat SDK handle, created and registered in onCreate before any share row can be tapped;
	 * both share paths send through it.
	 */
	private IWXAPI api;
	private Context context;
	private Intent intent;
	/**
	 * Left at its default false and passed to RandomActivity.createRandom, with length argument
	 * 32, each time random is made.
	 */
	private boolean numberDecimal;
	/**
	 * sign is RSAUtils.getSign over the current user ID and random. Both are built in onCreate and
	 * rebuilt in onActivityResult, and every write request (post, delete, like and collect calls)
	 * sends the pair, while the three fetches do not.
	 */
	String random,sign;
	/**接收的上一个界面传过来的Bundle*/
	Bundle bundle;
	/**此界面所用的控件*/
	MyListView  lv_vido_pllb;//视频评论
	TextView  tv_vid_tite,tv_vid_name,tv_dz_shu,tv_pl_shu;
	ImageView iv_vid_fx,iv_vid_sc,iv_vid_dz,iv_vid_pl;//分享、收藏、点赞、评论
	RelativeLayout rl_srk;
	ImageView iv_fs;//发送
	ObservableScrollView scrollView1;
	Bitmap bitmap;
	/**
	 * videoId first comes from the incoming bundle and is then overwritten by the id in the detail
	 * reply. It keys the detail, comment list, post, like and collect requests and the share link.
	 */
	String videoId,videourl;
	/**
	 * Filled from the detail reply. The reply handlers' own content parameter hides this field, so
	 * they reach it as TvVideoActivity.this.content.
	 */
	String commentnum,content,suri;
	String title,summary,islike,iscollect,likenum;
	VideoView videoView;
	Uri uri;
	String collectnum;
	EditText et_tvpl;//输入框
	String userID;
	String pfkey;
	/**
	 * One loading dialog for the whole page. It is shown after the first fetches start and before
	 * a comment post, and every success handler dismisses it, so with three fetches in flight the
	 * first reply closes it.
	 */
	private Dialog pb;
	/**
	 * Backs the player list. http_tv clears it and adds at most one entry, and MyAdapter reads it
	 * directly as well as through com_2, which is assigned this same list.
	 */
	private List<VideoXQ> car = new ArrayList<VideoXQ>();
	/**
	 * Comment rows from the list fetch. The comment adapter and the item-click handler both index
	 * into this one list, so a clicked position maps to the comment drawn there.
	 */
	private List<tvVideotw> tvVideo = new ArrayList<tvVideotw>();
	Dialog dialog1 = null;
	InputMethodManager imm;
	/**
	 * Sent unchanged with each comment list request.
	 */
	String page="1",rows="1000";
	int i=1;
	LinearLayout ss_ll;
	/**
	 * Hand-off fields, each set right before the matching request method runs, which then reads it
	 * while building inputStr. contents holds the trimmed draft for ethttp, scrid the comment
	 * chosen for deletion, and dzrid the comment whose like icon was tapped.
	 */
	String contents="",id="",scrid="",dzrid="";
	ImageView iv_bj;
	TvVideoAdapte tvVideoAdapte;
	String dz;
	 public static final String TAG = "VideoPlayer";
	private MyAdapter mAdapter;
	private ListView mListView;
	ImageView mPlayBtnView;
	VideoSuperPlayer mVideoViewLayout;
	String uris;
	/**
	 * Row of mListView whose player is open, or -1 when none. getView shows the player only on
	 * this row, and the scroll listener, closeVideo and onActivityResult reset it to -1.
	 */
	private int indexPostion = -1;
	/**
	 * Set by MyOnclick when a row starts and cleared when it closes. The scroll listener releases
	 * the player only while this is true.
	 */
	private boolean isPlaying;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so the bottom
		// comment box is laid out above it.
		getWindow().setSoftInputMode(  
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.a_channelsvideo);
		context=this;
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// Built before the bundle is read because they depend only on the user ID. A login after
		// this point is picked up by the rebuild in onActivityResult.
		random=RandomActivity.createRandom(numberDecimal, 32);
		sign=  RSAUtils.getSign(BaseApplication.getUserID(), random);
		//获取上一个界面传过来的Bundle中的数据
		intent=getIntent();
		// Without a bundle, videoId and videourl stay null until the detail reply sets them, and
		// the first requests go out with that null videoId.
		bundle= intent.getBundleExtra("bundle");
		if (bundle!=null) {
			videoId=bundle.getString("id");
			videourl=bundle.getString("videourl");
		}
		// Registers the app with the WeChat SDK so that the share dialog's sendReq calls can be
		// delivered.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID"); 
		//隐藏软键盘
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollView_tv);
		// The cast holds because context was set to this activity above.
		scrollView1.setScrollViewListener((TvVideoActivity) context);
		ss_ll=(LinearLayout) findViewById(R.id.ll_ss);
		ss_ll.setOnClickListener(this);
		  mListView = (ListView) findViewById(R.id.list);
	        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
	            @Override
	            public void onScrollStateChanged(AbsListView view, int scrollState) {

	            }

	            @Override
	            public void onScroll(AbsListView view, int firstVisibleItem,
	                                 int visibleItemCount, int totalItemCount) {
	                // Worked case: row 0 is playing and the user scrolls until rows 1 to 3 are
	                // visible. Since 0 < 1 and isPlaying is set, the row is cleared and the player
	                // released. While the playing row stays in view, nothing happens.
	                if (indexPostion < mListView.getFirstVisiblePosition() || indexPostion > mListView.getLastVisiblePosition()) {
	                    if (isPlaying) {
	                        indexPostion = -1;
	                        isPlaying = false;
	                        // Redrawing runs getView again, which hides and closes the player on
	                        // every row now that indexPostion is -1.
	                        mAdapter.notifyDataSetChanged();
	                        //播放项滑出可见区域时释放播放器
	                        MediaHelp.release();
	                    }
	                }
	            }
	        });
		tv_vid_tite=(TextView) findViewById(R.id.tv_pl_bt);
		tv_vid_name=(TextView) findViewById(R.id.tv_pl_nr);
		tv_dz_shu=(TextView) findViewById(R.id.tv_dz_shu);
		tv_pl_shu=(TextView) findViewById(R.id.tv_pl_shu);
		iv_vid_fx=(ImageView) findViewById(R.id.iv_vid_fx);
		iv_vid_sc=(ImageView) findViewById(R.id.iv_vid_sc);
		iv_vid_dz=(ImageView) findViewById(R.id.iv_vid_dz);
		iv_vid_pl=(ImageView) findViewById(R.id.iv_vid_pl);
		// rl_srk is assigned further down. The listener only reads it on a tap, which cannot come
		// before onCreate returns.
		iv_vid_pl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_srk.setVisibility(View.VISIBLE);
			}
		});
		iv_vid_fx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				show_share_PopupWindow(context);
			}
		});
		rl_srk=(RelativeLayout) findViewById(R.id.rl_srk);
		iv_fs=(ImageView) findViewById(R.id.iv_fs);
		et_tvpl=(EditText) findViewById(R.id.et_tvpl);
		iv_fs.setOnClickListener(this);
		lv_vido_pllb=(MyListView) findViewById(R.id.lv_vido_pllb);
		// Opening a comment's replies first pauses playback and closes the draft box and keyboard.
		// It then passes that comment's fields plus videoId and videourl to TvhuifuActivity under
		// the key bundle. The result arrives in onActivityResult, which reloads both the list and
		// the detail.
		lv_vido_pllb.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (BaseApplication.isNetworkConnected(context)) {
					if (!BaseApplication.getUserID().equals("")) {
						MediaHelp.pause();
						rl_srk.setVisibility(View.GONE);
						et_tvpl.setText("");
						imm.hideSoftInputFromWindow(et_tvpl.getWindowToken(), 0);
						intent=new Intent(context,TvhuifuActivity.class);
						Bundle bundle=new Bundle();
						// position indexes tvVideo directly, which matches the rows TvVideoAdapte
						// draws from the same list.
						bundle.putString("id", tvVideo.get(position).getId());
						bundle.putString("commentnum", tvVideo.get(position).getCommentnum());
						bundle.putString("content", tvVideo.get(position).getContent());
						bundle.putString("createDate", tvVideo.get(position).getCreateDate());
						bundle.putString("imageurl", tvVideo.get(position).getImageurl());
						bundle.putString("imgurl", tvVideo.get(position).getImgurl());
						bundle.putString("islike", tvVideo.get(position).getIslike());
						bundle.putString("isNewRecord", tvVideo.get(position).getIsNewRecord());
						bundle.putString("likenum", tvVideo.get(position).getLikenum());
						bundle.putString("nickname", tvVideo.get(position).getNickname());
						bundle.putString("remarks", tvVideo.get(position).getRemarks());
						bundle.putString("updateDate", tvVideo.get(position).getUpdateDate());
						bundle.putString("videoId", videoId);
						bundle.putString("videourl", videourl);
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					}else{
						intent=new Intent(context,LoginActivity.class);
						startActivityForResult(intent, 0);
					}
				}else{
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		// Without a connection only a toast shows. The next automatic fetch is the one in
		// onActivityResult.
		if (isNetworkAvailable(TvVideoActivity.this)) {
			channelsVideohttp();
			http_tvxq();
			http_tv();
			pb.show();
		}else{
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Fetches the video detail and rebuilds the like and collect controls from it. On status "1"
	 * it stores title, counts, id, videourl and the islike and iscollect flags from the first row
	 * and writes the text views. It then picks each button's background and listener by flag: "0"
	 * wires httpdz or httpsc, "1" wires httpqxdz or httpqxsc. Those requests call back here on
	 * success, so every toggle swaps its listener by fetching again. A flag that is neither value
	 * leaves the old background and listener in place.
	 */
	private void http_tvxq(){
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		// Passes the request code, two "1" values, the user ID and videoId to ToolsUtil, and sends
		// its result as the only parameter, inputStr. http_tv builds the identical payload.
		String s=ToolsUtil.getDataStrDktv("0715", "1","1", BaseApplication.getUserID(),videoId);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("07150==", "07150=="+content);
				pb.dismiss();
					 if (content!=null) {
						try {
							JSONObject object=new JSONObject(content);
							// These reads of message and total keep no value, but they still throw
							// JSONException when either key is missing, which skips the whole
							// update.
							object.getString("message");
							object.getString("total");
							String status=object.getString("status");
							String rows=object.getString("rows");
							// rows arrives as a string and is parsed as an array before status is
							// checked, so a rows value that is not an array also ends in the
							// catch.
							JSONArray array=new JSONArray(rows);
							if (status.equals("1")) {
								// Only element 0 is used. An empty array makes getJSONObject
								// throw, and no view changes.
								JSONObject obj=array.getJSONObject(0);
								title=obj.getString("title");
								commentnum=obj.getString("commentnum");
								summary=obj.getString("summary");
								TvVideoActivity.this.content=obj.getString("content");
								collectnum=obj.getString("collectnum");
								videoId=obj.getString("id");
								videourl=obj.getString("videourl");
								islike=obj.getString("islike");
								iscollect=obj.getString("iscollect");
								likenum=obj.getString("likenum");
								tv_vid_tite.setText(title);
								tv_vid_name.setText(TvVideoActivity.this.content);
								tv_dz_shu.setText(likenum);
								tv_pl_shu.setText(commentnum);
								if (islike.equals("0")) {
									iv_vid_dz.setBackgroundResource(R.drawable.vd_like);
									iv_vid_dz.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											if (isNetworkAvailable(TvVideoActivity.this)) {
												if (!BaseApplication.getUserID().equals("")) {
													httpdz();
												}else{
													intent=new Intent(context,LoginActivity.class);
													startActivityForResult(intent, 0);
												}
											}else{
												Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
											}
										}
									});
								}else if (islike.equals("1")) {
									iv_vid_dz.setBackgroundResource(R.drawable.vd_like1);
									iv_vid_dz.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											if (isNetworkAvailable(TvVideoActivity.this)) {
												if (!BaseApplication.getUserID().equals("")) {
													httpqxdz();
												}else{
													intent=new Intent(context,LoginActivity.class);
													startActivityForResult(intent, 0);
												}
											}else{
												Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
											}
										}
									});
								}
								if (iscollect.equals("0")) {
									iv_vid_sc.setBackgroundResource(R.drawable.vd_collect);
									iv_vid_sc.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											if (isNetworkAvailable(TvVideoActivity.this)) {
												if (!BaseApplication.getUserID().equals("")) {
													httpsc();
												}else{
													intent=new Intent(context,LoginActivity.class);
													startActivityForResult(intent, 0);
												}
											}else{
												Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
											}
										}
									});
								}else if (iscollect.equals("1")) {
									iv_vid_sc.setBackgroundResource(R.drawable.vd_collect1);
									iv_vid_sc.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											if (isNetworkAvailable(TvVideoActivity.this)) {
												if (!BaseApplication.getUserID().equals("")) {
													httpqxsc();
												}else{
													intent=new Intent(context,LoginActivity.class);
													startActivityForResult(intent, 0);
												}
											}else{
												Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
											}
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	/**
	 * Sends the same request as http_tvxq but uses the reply only to build the player row. On
	 * status "1" one VideoXQ is made from the first row's imgurl and videourl, so car holds one
	 * item; on any other status it holds none. A new MyAdapter is set on mListView after every
	 * reply that parses, even when car is empty.
	 */
	private void http_tv(){
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDktv("0715", "1","1", BaseApplication.getUserID(),videoId);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("07151==", "07151=="+content);
				pb.dismiss();
					 if (content!=null) {
						try {
							JSONObject object=new JSONObject(content);
							object.getString("message");
							object.getString("total");
							String status=object.getString("status");
							String rows=object.getString("rows");
							JSONArray array=new JSONArray(rows);
							// Cleared before the status check, so a non-"1" reply leaves the
							// player list empty.
							car.clear();
							if (status.equals("1")) {
								VideoXQ info=new VideoXQ(rows);
								JSONObject obj=array.getJSONObject(0);
								info.setImgurl(obj.getString("imgurl"));
								// Drops the first character of videourl and joins the rest to
								// Contants.DUDAO_URL, so "/v/a.mp4" gives DUDAO_URL + "v/a.mp4".
								// MyOnclick plays this full URL. Cover images in this class use
								// Contants.DUDAO instead.
								String url=Contants.DUDAO_URL+obj.getString("videourl").substring(1, obj.getString("videourl").length());
								info.setVideourl(url);
								car.add(info);
							}
							mAdapter = new MyAdapter(context,car);
					        mListView.setAdapter(mAdapter);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	/**
	 * Posts the draft in contents as a comment on videoId, also sending id, sign, random and the
	 * user ID. The only caller is the send button, after the draft is checked non-empty and the
	 * user is logged in, with pb already shown.
	 */
	private void ethttp(){
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDktvaddpl("0703",sign,random,id,videoId,contents,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
					 if (content!=null) {
						try {
							Log.e("0703=", "0703="+content);
							// A body exactly equal to either literal is left alone: nothing is
							// parsed or reloaded and no toast shows, though pb was already
							// dismissed above. Any other text is parsed as JSON.
							if (content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")) {
							}else{
							JSONObject object=new JSONObject(content);
							String message=object.getString("message");
							String status=object.getString("status");
							// On success both the comment list and the detail (with its comment
							// count) reload. Then the box is emptied and hidden.
							if (status.equals("1")) {
								http_tvxq();
								channelsVideohttp();
								et_tvpl.setText("");
								rl_srk.setVisibility(View.GONE);
							}else{
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	/*
	 * 视频评论列表（0702）
	 * */
	private void channelsVideohttp() {
		// Loads the comment list for videoId. On status "1" every row becomes a tvVideotw and a
		// new TvVideoAdapte is set on lv_vido_pllb. On any other status, an adapter already set is
		// told to redraw the now empty list, and the server message shows. Posting, deleting and
		// comment likes all call this to refresh.
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDktvxq("0702",page,rows,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("0702=", "0702=="+content);
				pb.dismiss();
					 if (content!=null) {
						 try {
							JSONObject object=new JSONObject(content);
							String message=object.getString("message");
							String status=object.getString("status");
							object.getString("total");
							String rows=object.getString("rows");
							// Emptied before the status check so that a failed status shows no
							// stale comments.
							tvVideo.clear();
							if (status.equals("1")) {
								JSONArray array=new JSONArray(rows);
								// All thirteen keys are read with getString. A row missing any of
								// them throws partway through, leaving tvVideo with only the rows
								// before it and no new adapter set.
								for (int i = 0; i < array.length(); i++) {
									tvVideotw info=new tvVideotw();
									JSONObject obj=array.getJSONObject(i);
									info.setCommentnum(obj.getString("commentnum"));
									info.setContent(obj.getString("content"));
									info.setCreatebyId(obj.getString("createbyId"));
									info.setCreateDate(obj.getString("createDate"));
									info.setId(obj.getString("id"));
									info.setImgurl(obj.getString("imgurl"));
									info.setIslike(obj.getString("islike"));
									info.setLikenum(obj.getString("likenum"));
									info.setImageurl(obj.getString("imageurl"));
									info.setUpdateDate(obj.getString("updateDate"));
									info.setNickname(obj.getString("nickname"));
									info.setRemarks(obj.getString("remarks"));
									info.setIsNewRecord(obj.getString("isNewRecord"));
									tvVideo.add(info);
								}
								tvVideoAdapte=new TvVideoAdapte(context, tvVideo);
								lv_vido_pllb.setAdapter(tvVideoAdapte);
							}else{
								if (tvVideoAdapte != null) {
									tvVideoAdapte.notifyDataSetChanged();
								}
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Sent from a comment row whose islike is "0", with dzrid set to that comment's id just
	 * before. On status "1" the comment list reloads, so the row's icon and count come back from
	 * the server. Other statuses are dropped without a message, and onFailure only logs.
	 */
	private void httphfdz(){
			String url = Contants.URL_SHAOPU;			
			Log.e("url=提交=", ""+url);
			RequestParams requestParams = new RequestParams();
			String s=ToolsUtil.getDataStrDksfpldz("0705",sign,random,dzrid,BaseApplication.getUserID());
			requestParams.put("inputStr", s);
			Log.e("requestParams==", ""+requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String content) {
					pb.dismiss();
						 if (content!=null) {
							try {
								Log.e("0705=", "0705="+content);
								if (content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")) {
									
								}else{
								JSONObject object=new JSONObject(content);
								object.getString("message");
								String status=object.getString("status");
								if (status.equals("1")) {
										channelsVideohttp();
								}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(TvVideoActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
			
				@Override
				public void onFailure(String content) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		
		}
	/**
	 * Counterpart for rows whose islike is not "0". It is built by a different ToolsUtil method
	 * from the same dzrid, sign, random and user ID, and its reply is handled as in httphfdz.
	 */
	private void httpqxhfdz(){
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDksfdz("0706",sign,random,dzrid,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
					 if (content!=null) {
						try {
							Log.e("0706=", "0706="+content);
							if (content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")) {
								
							}else{
							JSONObject object=new JSONObject(content);
							object.getString("message");
							String status=object.getString("status");
							if (status.equals("1")) {
									channelsVideohttp();
							}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(TvVideoActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	
	}
	/**
	 * Handles the blank area ll_ss and the send button iv_fs. Any other id falls through to
	 * default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ss://点击空白处隐藏输入框
			// This case acts only while a network is available. Closing the box also discards the
			// typed text.
			if (isNetworkAvailable(TvVideoActivity.this)) {
				rl_srk.setVisibility(View.GONE);
				et_tvpl.setText("");
				imm.hideSoftInputFromWindow(et_tvpl.getWindowToken(), 0);
			}else{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_fs://发送
			if (isNetworkAvailable(TvVideoActivity.this)) {
				// The draft is trimmed before the empty check, so whitespace-only input counts as
				// empty. The trimmed text stays in contents for ethttp to read.
				contents=et_tvpl.getText().toString().trim();
				// A logged-out user goes to LoginActivity even with an empty draft, and the text
				// stays in the box.
				if (!BaseApplication.getUserID().equals("")) {
					if ("".equals(contents)) {
						Toast.makeText(TvVideoActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					}else {
						pb.show();
						ethttp();
					}
				}else{
					intent=new Intent(context,LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			}else{
				Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	
	}
	/**
	 * Builds a bottom-sheet dialog from popupwindow_share with four rows. The first shares the
	 * video page link with scene WXSceneSession, the second with WXSceneTimeline, and the other
	 * two only dismiss. The link is Contants.DUDAO + "/a/bookshop/spVideo/play/" + videoId, so it
	 * uses the videoId most recently stored.
	 */
	public void show_share_PopupWindow(Context mContext) {
		// A new dialog replaces dialog1 on every call, and the row listeners dismiss whichever
		// dialog1 is current when they are tapped.
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_share, null);
		RelativeLayout linearLayout01 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout04);

		linearLayout01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isNetworkAvailable(TvVideoActivity.this)) {
					dialog1.dismiss();
					String url= Contants.DUDAO+"/a/bookshop/spVideo/play/"+videoId;
					shareUrl2Circle(url);
				}else{
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
			}
			// Each share listener has its own private shareUrl2Circle. The two differ only in
			// req.scene and in how the brand_logo thumbnail is decoded before Util.bmpToByteArray.
			private void shareUrl2Circle(String url) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl=url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "分享网页标题";
				msg.description = "WebPage Description";
					msg.thumbData =Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(),
							R.drawable.brand_logo), true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		});
		linearLayout02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				if (isNetworkAvailable(TvVideoActivity.this)) {
					Log.e("wxfx=", "wxfx==" + Contants.DUDAO
							+ "a/bookshop/spVideo/play/" + videoId);
					dialog1.dismiss();
					String url= Contants.DUDAO+"/a/bookshop/spVideo/play/"+videoId;
					shareUrl2Circle(url);
				}else{
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				}
			private void shareUrl2Circle(String url) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl=url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "分享网页标题";
				msg.description = "WebPage Description";
				Bitmap thumb = BitmapFactory.decodeResource(TvVideoActivity.this.getResources(),
							R.drawable.brand_logo);
				msg.thumbData = Util.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		});
		linearLayout03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		linearLayout04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		dialog1.setContentView(contentView);
		dialog1.setCanceledOnTouchOutside(true);
		/*
		 * 对话框显示在底部，宽度设置为屏幕宽度
		 */
		Window dialogWindow = dialog1.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高

		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The width is set to the full display width, and with gravity BOTTOM the sheet spans the
		// lower edge of the screen.
		p.width = d.getWidth(); // 宽度设置为屏幕
		dialogWindow.setAttributes(p);
		// The back-key branch is empty and onKey returns false, so the key is not consumed and the
		// dialog's default back handling still runs. setCanceledOnTouchOutside above also lets a
		// tap outside close it.
		dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {// 实现监听
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {

						}
						return false;
					}
				});
		dialog1.show();
	}

	/**
	 * Tags a WeChat request with its type followed by the current time in milliseconds, so
	 * "webpage" at 1000 ms gives "webpage1000". A null type yields just the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * Deletes the comment whose id the confirm dialog put in scrid, sending the code, sign, random
	 * and scrid. On status "1" both the comment list and the detail reload so the comment count
	 * follows. Otherwise the server message shows.
	 */
	private void httpplsc() {
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDksfplsc("0704",sign,random,scrid);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
					 if (content!=null) {
						 try {
								Log.e("0704=", "0704="+content);
								if (content.equals("{\"pfKey\" : \"4\"}")||content.equals("{\"sign\" : \"4\"}")) {
									
								}else{
								JSONObject object=new JSONObject(content);
								String message=object.getString("message");
								String status=object.getString("status");
								if (status.equals("1")) {
									channelsVideohttp();
									http_tvxq();
								}
								else{
									Toast.makeText(TvVideoActivity.this, message, Toast.LENGTH_SHORT).show();
								}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}else{
						Toast.makeText(TvVideoActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	
	}
	/**
	 * Reached from iv_vid_dz when islike was "0" and a user is logged in. httpdz, httpqxdz, httpsc
	 * and httpqxsc all build inputStr with ToolsUtil.getDataStrDktvdz and differ only in request
	 * code. Each reloads the detail through http_tvxq on status "1", which swaps that button's
	 * drawable and listener, and shows the server message otherwise.
	 */
	private void httpdz(){
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDktvdz("0711",sign,random,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
					 if (content!=null) {
						 try {
							 Log.e("0711=", "0711=="+content);
								JSONObject object = new JSONObject(content);
								String message=object.getString("message");
								String status=object.getString("status");
								if (status.equals("1")) {
									http_tvxq();
								}else{
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	/**
	 * Reached from iv_vid_dz when islike was "1". On success http_tvxq re-reads the flag and
	 * rewires the button.
	 */
	private void httpqxdz(){
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDktvdz("0712",sign,random,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
					 if (content!=null) {
						 try {
							 Log.e("0712=", "0712=="+content);
								JSONObject object = new JSONObject(content);
								String message=object.getString("message");
								String status=object.getString("status");
								if (status.equals("1")) {
									http_tvxq();
								}else{
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	/**
	 * Reached from iv_vid_sc when iscollect was "0".
	 */
	private void httpsc(){
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDktvdz("0713",sign,random,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
					 if (content!=null) {
						 try {
							 Log.e("0713=", "0713=="+content);
								JSONObject object = new JSONObject(content);
								String message=object.getString("message");
								String status=object.getString("status");
								if (status.equals("1")) {
									http_tvxq();
								}else{
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	/**
	 * Reached from iv_vid_sc when iscollect was "1".
	 */
	private void httpqxsc(){
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;			
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s=ToolsUtil.getDataStrDktvdz("0714",sign,random,videoId,BaseApplication.getUserID());
		requestParams.put("inputStr", s);
		Log.e("requestParams==", ""+requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
					 if (content!=null) {
						 try {
							 Log.e("0714=", "0714=="+content);
								JSONObject object = new JSONObject(content);
								String message=object.getString("message");
								String status=object.getString("status");
								if (status.equals("1")) {
									http_tvxq();
								}else{
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	/**
	 * Returns true as soon as any network listed by ConnectivityManager reports CONNECTED. A
	 * missing service or an empty array gives false. Taps re-check it each time, so no answer is
	 * kept.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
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
	  * Runs for every result this activity requested. That covers LoginActivity and
	  * TvhuifuActivity with request 0 and FullVideoXqActivity with request 1. requestCode is not
	  * checked, so resultCode alone decides the player handling. First random and sign are rebuilt
	  * from the current user ID, the original bundle is read again, and the comment list and
	  * detail are fetched again.
	  */
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if (isNetworkAvailable(TvVideoActivity.this)) {
	        	random=RandomActivity.createRandom(numberDecimal, 32);
	    		sign=  RSAUtils.getSign(BaseApplication.getUserID(), random);
	    		//获取上一个界面传过来的Bundle中的数据
	    		intent=getIntent();
	    		bundle= intent.getBundleExtra("bundle");
	    		if (bundle!=null) {
	    			// This resets videoId and videourl to the values first passed in, replacing
	    			// those the detail reply stored, until http_tvxq sets them again.
	    			videoId=bundle.getString("id");
	    			videourl=bundle.getString("videourl");
	    		}
	    		channelsVideohttp();
				http_tvxq();
				 // resultCode 0 is Activity.RESULT_CANCELED, which a screen closed with the back
				 // key returns by default; in that case the inline player is reset and released.
				 // Any other code is taken as a return from full screen, and the position extra, 0
				 // if absent, is passed to MediaHelp's seekTo.
				 if (resultCode == 0) {
	                    indexPostion = -1;
	                    isPlaying = false;
	                    if (mAdapter != null) {
	                        mAdapter.notifyDataSetChanged();
	                    }
	                    MediaHelp.release();

	            } else {
	                    int currentPosition = data.getIntExtra("position", 0);
	                    MediaHelp.getInstance().seekTo(currentPosition);

	            }
	        }else{
	        	Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
	        }
	    }

	    /**
	     * Releases the player reached through MediaHelp's static methods before the activity goes
	     * away. onResume and onPause below resume and pause that same player.
	     */
	    protected void onDestroy() {
	        MediaHelp.release();
	        super.onDestroy();
	    }

	    protected void onResume() {
	        MediaHelp.resume();
	        super.onResume();
	    }

	    protected void onPause() {
	        MediaHelp.pause();
	        super.onPause();
	    }

	    /**
	     * Adapter for the player list. Each row shows a cover image and a play button, and the
	     * VideoSuperPlayer is visible only on the row at indexPostion. getCount and getItem read
	     * the activity's car list while getView reads com_2. Since http_tv passes car in, both are
	     * the same list.
	     */
	    public class MyAdapter extends BaseAdapter{
			private LayoutInflater inflater;
	        private ImageLoader mImageLoader;
	        private Context contexts;
	        public List<VideoXQ> com_2 = new ArrayList<VideoXQ>();
	        ViewHolder holder = null;

	        public MyAdapter(Context context, List<VideoXQ> schemeinf) {
	            inflater = LayoutInflater.from(context);
	            contexts = context;
	            com_2 = schemeinf;
	            if (schemeinf == null) {
	                com_2 = new ArrayList<VideoXQ>();
	            } else {
	                com_2 = schemeinf;
	            }
	            
	        }

	        @Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return car.get(position);
			}

			@Override
			public int getCount() {
				return car.size();
			}

			@Override
			public View getView(int position, View v, ViewGroup parent) {
				 final VideoXQ nts = com_2.get(position);

		            // A fresh holder is made on every call and then swapped for the tagged one
		            // when the row is recycled. The holder field keeps whichever was used last.
		            holder = new ViewHolder();

		            if (v == null) {
		            	v = inflater.inflate(R.layout.a_videoxq, parent, false);
		                holder.mVideoViewLayout = (VideoSuperPlayer) v.findViewById(R.id.video);
		                holder.mPlayBtnView = (ImageView) v.findViewById(R.id.play_btn);
		                holder.icon = (ImageView) v.findViewById(R.id.icon);
		                v.setTag(holder);
		            } else {
		              holder = (ViewHolder) v.getTag();
		            }
		            // The cover path loses its first character and is joined to Contants.DUDAO, so
		            // "/c/1.jpg" loads DUDAO + "c/1.jpg". An empty imgurl loads nothing, so a
		            // recycled row keeps its old cover.
		            if (!nts.getImgurl().equals("")) {
		    			String imgPath=nts.getImgurl().substring(1, nts.getImgurl().length());
		    			ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holder.icon);
		    		}
		            // The play listener and player visibility are refreshed only while a network
		            // is up. Offline, each getView call shows a toast and the row keeps the state
		            // its view already had.
		            if (isNetworkAvailable(TvVideoActivity.this)) {
		            holder.mPlayBtnView.setOnClickListener(new MyOnclick(holder.mPlayBtnView, holder.mVideoViewLayout, position));

		            // Rows other than indexPostion get their player hidden and closed. After a
		            // redraw this is how starting one row stops the others.
		            if (indexPostion == position) {
		                holder.mVideoViewLayout.setVisibility(View.VISIBLE);
		            } else {
		                holder.mVideoViewLayout.setVisibility(View.GONE);//要显示封面图
		                holder.mVideoViewLayout.close();
		            }
		            }else{
		            	Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		            }
		            return v;
			}
			
			private class ViewHolder {

	            private ImageView mPlayBtnView;

	            private VideoSuperPlayer mVideoViewLayout;
	            private ImageView icon;//封面图

	       
	        }


	        /**
	         * Starts inline playback on one row. It releases whatever MediaHelp was playing and
	         * marks the row in indexPostion and isPlaying. It then shows that row's player and
	         * loads the row's full URL from car from position 0 with a MyVideoPlayCallback
	         * attached. Last, it redraws the list so only this row keeps its player visible.
	         */
	        class MyOnclick implements View.OnClickListener {
	            int position;

	            VideoSuperPlayer mSuperVideoPlayer;

	            ImageView mPlayBtnView;

	            public MyOnclick(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, int position) {
	                this.position = position;
	                this.mSuperVideoPlayer = mSuperVideoPlayer;
	                this.mPlayBtnView = mPlayBtnView;
	            }

				@Override
	            public void onClick(View v) {
	                MediaHelp.release();

	                indexPostion = position;
	                isPlaying = true;
	                uris=car.get(position).getVideourl();
	                mSuperVideoPlayer.setVisibility(View.VISIBLE);

	                mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), car.get(position).getVideourl(), 0, false);
	                mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer,car.get(position)));

	                MyAdapter.this.notifyDataSetChanged();
	            }
			}
	        /**
	         * Receives player events for the row that MyOnclick started. Close and finish both go
	         * through closeVideo, and the page-type switch opens full screen.
	         */
	        class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {

	            ImageView mPlayBtnView;

	            VideoXQ videoxq;

	            VideoSuperPlayer mSuperVideoPlayer;

	            public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer,VideoXQ videoxq) {
	                this.mPlayBtnView = mPlayBtnView;
	                this.videoxq = videoxq;
	                this.mSuperVideoPlayer = mSuperVideoPlayer;
	            }

	            @Override
	            public void onCloseVideo() {
	                closeVideo();
	            }

	            @Override
	            public void onSwitchPageType() {
	                // Acts only in portrait. FullVideoXqActivity gets the VideoXQ and the current
	                // playback position and is started with request code 1 on contexts, which is
	                // this activity because http_tv builds the adapter with context. The seek on
	                // return happens in onActivityResult.
	                if (((Activity) contexts).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
	                    //全屏
	                    Intent intent = new Intent(new Intent(contexts, FullVideoXqActivity.class));

	                    intent.putExtra("video", videoxq);
	                    intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());

	                    ((Activity) contexts).startActivityForResult(intent, 1);
	                }
	            }
	            @Override
	            public void onPlayFinish() {
	                closeVideo();
	            }

	            /**
	             * 关闭视频
	             */
	            private void closeVideo() {
	                // The shared playing state is cleared first so later getView calls hide this
	                // row's player. Then the player is closed and released and the play button
	                // shown again.
	                isPlaying = false;
	                indexPostion = -1;
	                mSuperVideoPlayer.close();
	                MediaHelp.release();
	                mPlayBtnView.setVisibility(View.VISIBLE);
	                mSuperVideoPlayer.setVisibility(View.GONE);
	            }
	        }

	      

	    }
	
	
	
/***************************************************************************************************************/	
public final class ViewHolde {
	/**
	 * Row views for one comment in a_video_item, created once per inflated row and kept in its tag
	 * by TvVideoAdapte.
	 */
	public TextView	dasf_pl_name,dasf_pl_title,dasf_pl_yue,dasf_pl_ri,
	dasf_pl_sc,tv_dasf_jl_chakan,tv_dasf_jl_pinglun,tv_dasf_pl_pinglun,tv_dasf_pl_dianzan;
	CircleImageView tuxiang_pl_my;
	public ImageView iv_dasf_pl_dianzan;
}	
	/**
	 * Adapter for the comment list over tvVideo. Each getView fills the name, text, month-day,
	 * time, like count and reply count. It shows a delete control only on the user's own comments
	 * and wires the like icon to httphfdz or httpqxhfdz by the row's islike. Listeners are rebuilt
	 * on every call and capture position, so a recycled row acts on the comment it currently
	 * shows.
	 */
	private class TvVideoAdapte extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<tvVideotw> list;
		
		public TvVideoAdapte(Context view, List<tvVideotw> collects) {
			myInflater = LayoutInflater.from(view);
			context = view;
			list = collects;
		}
		
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			tvVideotw nt = list.get(position);
			ViewHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.a_video_item, null);
				holder = new ViewHolde();
				holder.tuxiang_pl_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_pl_my);//头像
				holder.dasf_pl_name = (TextView) convertView.findViewById(R.id.dasf_pl_name);//名字
				holder.dasf_pl_title = (TextView) convertView.findViewById(R.id.dasf_pl_title);//评论
				holder.dasf_pl_yue = (TextView) convertView.findViewById(R.id.dasf_pl_yue);//月
				holder.dasf_pl_ri = (TextView) convertView.findViewById(R.id.dasf_pl_ri);//日
				holder.dasf_pl_sc = (TextView) convertView.findViewById(R.id.dasf_pl_sc);//删除
				holder.iv_dasf_pl_dianzan = (ImageView) convertView.findViewById(R.id.iv_dasf_pl_dianzan);//点赞
				holder.tv_dasf_pl_dianzan = (TextView) convertView.findViewById(R.id.tv_dasf_pl_dianzan);//点赞数字
				holder.tv_dasf_pl_pinglun = (TextView) convertView.findViewById(R.id.tv_dasf_pl_pinglun);//评论数字
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			// A comment counts as the user's own when createbyId equals the logged-in user ID.
			// Deletion goes through a confirm dialog whose positive button sets scrid and calls
			// httpplsc.
			if (BaseApplication.getUserID().equals(nt.getCreatebyId())) {//如果是自己的评论
				holder.dasf_pl_sc.setVisibility(View.VISIBLE);
				holder.dasf_pl_sc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							new android.app.AlertDialog.Builder(context)
									.setTitle("删除评论记录！")
									.setMessage("确定要删除吗？")
									.setPositiveButton(
											"是",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int which) {
													scrid=list.get(position).getId();
													httpplsc();
												}
											}).setNegativeButton("否", new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog, int which) {
													dialog.cancel();
												}
												
											}).show();
					}
				});
			}else{
				holder.dasf_pl_sc.setVisibility(View.GONE);
			}
			// The server text "null" is shown as a blank name. The same rule applies to the
			// comment text below.
			if (nt.getNickname().equals("null")) {
				holder.dasf_pl_name.setText("");
			}else if (nt.getNickname().equals(null))
			{
				holder.dasf_pl_name.setText("");
			}else{
				holder.dasf_pl_name.setText(nt.getNickname());
			}
			if (nt.getContent().equals("null")) {
				holder.dasf_pl_title.setText("");
			}else if (nt.getNickname().equals(null))
			{
				holder.dasf_pl_title.setText("");
			}else{
				holder.dasf_pl_title.setText(nt.getContent());
			}
			String time=nt.getCreateDate();
			// For a createDate laid out as yyyy-MM-dd HH:mm:ss, indices 5 to 9 give MM-dd and 11
			// to 15 give HH:mm. A string shorter than 16 characters makes substring throw.
			String beginTimes = time.substring(5,10);
			String beginTime = time.substring(11,16);
			holder.dasf_pl_yue.setText(beginTimes);
			holder.dasf_pl_ri.setText(beginTime);
			holder.tv_dasf_pl_dianzan.setText(nt.getLikenum());
			// Shown as 共 + count + 条回复, so commentnum "3" gives 共3条回复.
			holder.tv_dasf_pl_pinglun.setText("共"+nt.getCommentnum()+"条回复");
			String path = nt.getImageurl();
			
			// Any islike other than "0" counts as liked: the filled icon shows and a tap calls
			// httpqxhfdz.
			if (list.get(position).getIslike().equals("0")) {
				holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.sr_like);
				holder.iv_dasf_pl_dianzan.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (isNetworkAvailable(TvVideoActivity.this)) {
							if (!BaseApplication.getUserID().equals("")) {
								// dzrid is set before the call because httphfdz reads the field,
								// not a parameter.
								dzrid=list.get(position).getId();
								Log.e("dzrid1=", ""+dzrid);
								httphfdz();
							}else{
								intent=new Intent(context,LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else {
				holder.iv_dasf_pl_dianzan.setBackgroundResource(R.drawable.sr_like1);
				holder.iv_dasf_pl_dianzan.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (isNetworkAvailable(TvVideoActivity.this)) {
							if (!BaseApplication.getUserID().equals("")) {
								dzrid=list.get(position).getId();
								Log.e("dzrid=", ""+dzrid);
								httpqxhfdz();
							}else{
								intent=new Intent(context,LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
			// The first character of imageurl is dropped before joining it to Contants.DUDAO, e.g.
			// "/img/a.png" becomes DUDAO + "img/a.png". An empty imageurl is passed on empty, so no
			// avatar loads.
			if (!path.equals("")) {
				path=Contants.DUDAO+path.substring(1, path.length());
			}
			ImageLoader.getInstance().displayImage(path, holder.tuxiang_pl_my);
			return convertView;
		}
	}
	/***************************************************************************************************************/	
	@Override
	public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
		
		// Only the outer scroll view counts. Scrolling it closes the comment box, clears its draft
		// and hides the keyboard, the same steps as tapping the blank area.
		if (scrollView == scrollView1) {
			rl_srk.setVisibility(View.GONE);
			et_tvpl.setText("");
			imm.hideSoftInputFromWindow(et_tvpl.getWindowToken(), 0);
		}
	}
}
