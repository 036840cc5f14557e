/*
 * Shows a paged list of videos fetched from the server with request code 0701. Each row can play
 * its video inline, like or unlike it, collect or uncollect it, share it to WeChat, or open its
 * detail screen. The first page comes from loadDatas, whose HTTP callback fills car and builds the
 * adapter over it. Pull-to-refresh and load-more go through loadData, which calls getData
 * synchronously on a worker thread and posts the page to myHandler, which merges it into car on
 * the main thread. The fields page, types, videoId, indexPostion and isPlaying are shared between
 * the listeners, the worker thread and the adapter. videoId must be set before any like, collect
 * or share request is sent.
 */
package com.example.dudao.fragment;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.activity.ui.TvVideoActivity;
import com.example.dudao.bean.VideoAll;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.listpull.SingleLayoutListView;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.MyVideoView;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.video.FullVideoActivity;
import com.example.dudao.video.MediaHelp;
import com.example.dudao.video.VideoSuperPlayer;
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
 * The fragment keeps its inflated view and its list data across view recreation, so most of its
 * state lives in fields rather than in locals.
 */
public class TvFragment extends Fragment{
	private boolean numberDecimal;
	/**
	 * Rows currently shown; getCount, getItem and most of getView read from here, and the like and
	 * collect callbacks update entries in place by position.
	 */
	private List<VideoAll> car = new ArrayList<VideoAll>();
	/**
	 * The last page built by getData on the worker thread; loadData nulls it before each run and
	 * hands it to myHandler as the message object.
	 */
	private List<VideoAll> new_car = new ArrayList<VideoAll>();
	private Context context;
	private MyAdapter mAdapter;
	private View layout;
	private IWXAPI api;
	private Intent intent;
	private Dialog pb;
	SingleLayoutListView lv_qb;
	ListView lv_qbs;
	private boolean isPlaying;
	MediaController mMediaCtrl;


	MyVideoView mVideoView;
	VideoView vv_bj;
	VideoView vv_mybj;
	RelativeLayout rl_vv_bf,rl_vv_zbbf,rl_vvmy_bf;

	
	/**
	 * 1-based page number sent with every 0701 request; refresh sets it back to 1 and load-more
	 * increments it before fetching.
	 */
	int page=1;
	/**
	 * Page size sent to the server, and also the threshold myHandler uses to decide a page was the
	 * last one: a page shorter than 320 rows means no more data.
	 */
	int rows=320;
	/**
	 * Random value and its signature go with every like and collect request; the four request
	 * methods recompute sign just before sending.
	 */
	String random="";
	String sign="";
	String params="";
	String id="";
	String createby="";
	/**
	 * Id of the video the next like, collect or share action applies to; the click handlers in
	 * getView set it right before calling a request method or opening the share dialog.
	 */
	String videoId;


	private RelativeLayout novalue_qb;
	LinearLayout fillvalues_qb,rl_kc_qb;// 空值


	/**
	 * Outcome code set on the worker thread: 0 refresh, 1 load more, 3 nothing to show, 4 request
	 * failed. getData may overwrite the value loadData set, and loadData reads it only after
	 * getData returns.
	 */
	private int types;

	/**
	 * Message.what codes for myHandler, one for each outcome in types.
	 */
	private static final int LOAD_DATA_FINISH = 10;
    private static final int REFRESH_DATA_FINISH = 11;
    private static final int NO_DATA_FINISH = 12;
    private static final int NO_NET_FINISH = 13;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Returning the cached view means that when the fragment's view is rebuilt, none of the
		// setup below runs again, including the initial load.
		if (layout != null) {
			return layout;
		}
		layout = inflater.inflate(R.layout.fragment_tv, container, false);
		context = getActivity();
		// A single loading dialog is shared by every request path, and each success or failure
		// branch dismisses it.
		pb = Z_PopuWindou.createLoadingDialog(context, "");
		// random is made once per inflated view and shared by the like and collect requests, which
		// each sign it for the user logged in when they are sent. onActivityResult regenerates both.
		random = RandomActivity.createRandom(this.numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

		lv_qb = (SingleLayoutListView) layout.findViewById(R.id.lv_qb);
		// The same object as lv_qb, kept under the plain ListView type for the scroll listener and
		// adapter calls.
		lv_qbs = lv_qb;

		// 没有数据
		novalue_qb = (RelativeLayout) layout.findViewById(R.id.novalue_qb);
		fillvalues_qb = (LinearLayout) layout.findViewById(R.id.fillvalues_kc_qb);
		rl_kc_qb  = (LinearLayout) layout.findViewById(R.id.rl_kc_qb);

		/**
		 * 有网络的才去请求，否则提示
		 */
		if(isNetworkAvailable(getActivity())){
			 // The initial load is started only when isNetworkAvailable finds at least one
			 // connected network.
			 loadDatas();
			 pb.show();
		}else{
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			// Offline start shows the empty-state view and hides the list container; nothing is
			// loaded until the user pulls to refresh.
			novalue_qb.setVisibility(View.VISIBLE);
			rl_kc_qb.setVisibility(View.GONE);
		}

		lv_qb.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			public void onRefresh() {
				// page and car are reset here, and loadData(0) resets page again on its worker
				// thread. Only the main thread changes car, the list the adapter shows.
				page = 1;
				car.clear();
				if (mAdapter != null) mAdapter.notifyDataSetChanged();
				if (BaseApplication.isNetworkConnected(context)) {
					// Type 0 makes the worker fetch page 1 and post REFRESH_DATA_FINISH.
					loadData(0);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		
        lv_qb.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (BaseApplication.isNetworkConnected(context)) {
                    // Type 1 makes the worker increment page before fetching and post
                    // LOAD_DATA_FINISH.
                    loadData(1);
                } else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
		lv_qbs.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {


			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// indexPostion is the row whose player is open. Once that row leaves the visible
				// range, for example playing row 3 while rows 5 to 8 are shown, playback is
				// released. When nothing plays, indexPostion is -1, which is always below the
				// first visible position, so the isPlaying check is what keeps this from firing on
				// every scroll.
				if ((indexPostion < lv_qbs.getFirstVisiblePosition() || indexPostion > lv_qbs.getLastVisiblePosition())) {
					if(isPlaying==true){
						indexPostion = -1;
						isPlaying = false;
						// Redrawing makes getView hide and close the player on every row now that
						// indexPostion is -1.
						mAdapter.notifyDataSetChanged();
						MediaHelp.release();
					}
				}
			}
		});
		// The registered WeChat API object is the one the share dialog's buttons send requests
		// through.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
		return layout;
	}
	
	
	/**
     * Start refreshing/loading Non-UI threads,display the data After finished,
     * Send request to inform the UI thread update UI components.
     * 
     * @param type condition for data loading.0 for refresh,1 for loading more;
     */
    public void loadData(int type) {
        // Cleared on the calling thread and again on the worker thread, so the worker always
        // starts from null before getData fills it.
        new_car = null;
        new Thread() {
            public void run() {
                new_car = null;
                Message _Msg = null;
                // type is captured by the anonymous thread; only 0 and 1 set types here, and any
                // other value leaves types as it was from an earlier run.
                switch (type) {
                case 0:
                	page = 1;  
                	// Set before getData, which can replace it with 3 for an empty result or 4 for
                	// a null response, so the branch below sees getData's verdict.
                	types = 0;
                    try {
                    	new_car = getData();
    				} catch (Exception e) {
    					e.printStackTrace();
    					// Any exception from getData, including a failed post, is reported as a
    					// network failure through NO_NET_FINISH.
    					types = 4;
    				}
                    break;
                case 1:
                	// Load-more advances the page before the request, so from page 1 the request
                	// asks for page 2 with the same 320-row size.
                	page++;
                    types = 1;
                    try {
                    	new_car = getData();
    				} catch (Exception e) {
    					e.printStackTrace();
    					types = 4;
    				}
                    break;
                }
               
                if(types == 0){
                	_Msg = myHandler.obtainMessage(REFRESH_DATA_FINISH,
                            new_car);
                    myHandler.sendMessage(_Msg);
                }else if(types == 1){
                	_Msg = myHandler.obtainMessage(LOAD_DATA_FINISH,
                            new_car);
                    myHandler.sendMessage(_Msg);
                }else if(types == 3){
                	// arg1 carries the requested type so the handler knows whether to finish the
                	// refresh header or the load-more footer.
                	_Msg = myHandler.obtainMessage(NO_DATA_FINISH, type, 0,
                            new_car);
                    myHandler.sendMessage(_Msg);
                }else if(types == 4){
                	// The object here is a boxed 0 rather than a list; the NO_NET_FINISH branch
                	// reads only arg1.
                	_Msg = myHandler.obtainMessage(NO_NET_FINISH, type, 0,
                			0);
                	myHandler.sendMessage(_Msg);
                }
            }
        }.start();
    }
    /**
     * Initialized data,the first data when user first enter
     */
    private void loadDatas() {
    	// The current user id goes with the list request, presumably so the server can fill islike
    	// and iscollect for that user.
    	createby = BaseApplication.getUserID();
		String url = Contants.URL_SHAOPU;
    	Log.e("url=提交=", ""+url);

		RequestParams requestParams = new RequestParams();

		// params stays empty in this code, so the request carries code 0701, the current page, the
		// page size and the user id.
		String s = ToolsUtil.getDataStrDkvide("0701", page, rows, createby, params);
	     requestParams.put("inputStr", s);

		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient( url, requestParams, new HttpHandler() {

					@Override
					public void onSuccess(String data) {
						Log.e("0701==", "0701=="+ data);
						// The dialog is dismissed before parsing, so it closes even when parsing
						// fails.
						pb.dismiss();
						if (data!=null) {
							try {
								// getString throws if message, total, status or rows is missing.
								// In that case car is left untouched, because the clear below has
								// not run yet.
								JSONObject jb = new JSONObject(data);
								String message = jb.getString("message");
								String total = jb.getString("total");
								String status = jb.getString("status");
								String rows = jb.getString("rows");
								JSONArray rowsArr = new JSONArray(rows);

								//每次进来进行清空一下
								car.clear();

								for (int i = 0; i < rowsArr.length(); i++) {
									// Each VideoAll is constructed with the whole raw rows string
									// and then filled field by field from its own JSON object.
									VideoAll info = new VideoAll(rows);
									JSONObject obj = rowsArr.getJSONObject(i);
									info.setTitle(obj.getString("title"));//标题
									info.setCommentnum(obj.getString("commentnum"));//评论数
									info.setSummary(obj.getString("summary"));
									info.setContent(obj.getString("content"));
									info.setCollectnum(obj.getString("collectnum"));//收藏
									info.setId(obj.getString("id"));
									info.setImgurl(obj.getString("imgurl"));
									info.setIsNewRecord(obj.getString("isNewRecord"));
									info.setRemarks(obj.getString("remarks"));
									// The first character of the server path is dropped and the
									// rest is appended to DUDAO_URL; for example "/v/a.mp4"
									// becomes DUDAO_URL followed by "v/a.mp4".
									info.setVideourl(Contants.DUDAO_URL+obj.getString("videourl").substring(1, obj.getString("videourl").length()));//视频地址
									info.setIslike(obj.getString("islike"));
									info.setIscollect(obj.getString("iscollect"));//0、未收藏1、已收藏
									info.setLikenum(obj.getString("likenum"));//点赞
									car.add(info);
								}
								// The adapter is built over car itself, so com_2 and car are the
								// same list from here on.
								mAdapter = new MyAdapter(context, car);
								lv_qbs.setAdapter(mAdapter);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}else{
							Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
						}
					}
						@Override
						public void onFailure(String data) {
							Log.e("onFailure", "请求失败=============");
							pb.dismiss();
							Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
						}
			}
		);
    }
    
    /**
     * 获取上拉下拉数据
     * @return
     * @throws Exception
     */
private List<VideoAll> getData() throws Exception {
	
	// Runs on loadData's worker thread, so everything here, including the post below, is
	// synchronous.
	createby = BaseApplication.getUserID();

	String s = ToolsUtil.getDataStrDkvide("0701", page, rows, createby, params);
	// Returns the response body, or null when the post fails; the null case is handled at the end.
	String result = Contants.PostActivityVideoAll(s);
	pb.dismiss();

	if(result!=null){
		Log.e("0701=", "0701="+result);

		try {
			// Created before parsing. If a JSONException hits partway, the rows parsed so far are
			// returned. myHandler adds them to car on the main thread.
			new_car = new ArrayList<VideoAll>();
			JSONObject jb = new JSONObject(result);
			String message = jb.getString("message");
			String total = jb.getString("total");
			String status = jb.getString("status");

			String rows = jb.getString("rows");
			JSONArray rowsArr = new JSONArray(rows);
			for (int i = 0; i < rowsArr.length(); i++) {
				VideoAll info = new VideoAll(rows);
				JSONObject obj = rowsArr.getJSONObject(i);
				info.setTitle(obj.getString("title"));//标题
				info.setCommentnum(obj.getString("commentnum"));//评论数
				info.setSummary(obj.getString("summary"));
				info.setContent(obj.getString("content"));
				info.setCollectnum(obj.getString("collectnum"));//收藏
				info.setId(obj.getString("id"));
				info.setImgurl(obj.getString("imgurl"));
				info.setIsNewRecord(obj.getString("isNewRecord"));
				info.setRemarks(obj.getString("remarks"));
				info.setVideourl(Contants.DUDAO_URL+obj.getString("videourl").substring(1, obj.getString("videourl").length()));//视频地址
				info.setIslike(obj.getString("islike"));
				info.setIscollect(obj.getString("iscollect"));//0、未收藏1、已收藏
				info.setLikenum(obj.getString("likenum"));//点赞
				new_car.add(info);
			}
			// Type 3 is chosen only when both the new page and the shown list are empty. An empty
			// load-more page while rows are shown stays type 1, and the handler treats it as the
			// last page.
			if (new_car.isEmpty() && car.isEmpty()) {
				types = 3;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}else{
		// A null response becomes type 4 and a null list; loadData then posts NO_NET_FINISH, which
		// never reads the list.
		types=4;
		return null;
	}
	return new_car;
}


    /**
     * 点赞
     */
    private void httpdz(final int position) {

        // The like request is only reached from the row's like button after it checks for a
        // logged-in user and sets videoId.
        Log.e("ui=", "ui=" + BaseApplication.getUserID());
        String url = Contants.URL_SHAOPU;
        Log.e("url=提交=", "" + url);

        RequestParams requestParams = new RequestParams();
        // The signature is recomputed here so it matches the user id sent in the same request,
        // even if that user changed after the view was created.
        sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
        // Code 0711 likes the video in videoId on behalf of the current user.
        String s = ToolsUtil.getDataStrDktvdz("0711", sign, random, videoId, BaseApplication.getUserID());

        requestParams.put("inputStr", s);

        Log.e("requestParams==", "" + requestParams);
        HttpUtil.httpclient(url, requestParams, new HttpHandler() {

        			@Override
        			public void onSuccess(String data) {


						pb.dismiss();

        				if (data!=null) {

        					try {
        						Log.e("0711=", "0711=="+ data);
        						JSONObject jb = new JSONObject(data);

        						String message = jb.getString("message");
        						String status = jb.getString("status");

        						// Status "1" means success; any other status shows the server's
        						// message and leaves the row unchanged.
        						if (status.equals("1")) {

        							car.get(position).setIslike("1");
        							// The count is updated locally instead of reloading, for
        							// example "12" becomes "13"; parseInt throws if likenum is not
        							// a plain integer.
        							car.get(position).setLikenum(String.valueOf(Integer.parseInt(car.get(position).getLikenum())+1));//点赞数+1
        							mAdapter.notifyDataSetChanged();

    							} else {
    								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();;
    							}
        					} catch (JSONException e) {
        						e.printStackTrace();
        					}
        				}else{
							Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
        				}
        			}
        				@Override
        				public void onFailure(String data) {
        					Log.e("onFailure", "请求失败=============");
        					pb.dismiss();
							Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
        				}
        }
    );
    }


	/**
	 * 取消点赞
	 */
	private void httpqxdz(final int position) {
		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		// Code 0712 removes the like, using the same signature scheme as httpdz.
		String s = ToolsUtil.getDataStrDktvdz("0712", sign, random, videoId, BaseApplication.getUserID());

		requestParams.put("inputStr", s);

		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

					@Override
					public void onSuccess(String data) {

						pb.dismiss();

						if (data!=null) {
							try {
								Log.e("0712=", "0712=="+ data);
								JSONObject jb = new JSONObject(data);

								String message = jb.getString("message");
								String status = jb.getString("status");

								if (status.equals("1")) {
									car.get(position).setIslike("0");//0、未点赞1、已点赞
									// Local decrement mirrors httpdz, for example "13" becomes
									// "12".
									car.get(position).setLikenum(String.valueOf(Integer.parseInt(car.get(position).getLikenum())-1));//点赞数减1
									mAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
						}
					}
					@Override
					public void onFailure(String data) {
						Log.e("onFailure", "请求失败=============");
						pb.dismiss();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
					}
				}
		);
	}


	/**
	 * 收藏
	 */
	private void httpsc(final int position) {

		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		// Code 0713 collects the video; only the iscollect flag is changed locally, not
		// collectnum.
		String s = ToolsUtil.getDataStrDktvdz("0713", sign, random, videoId, BaseApplication.getUserID());

		requestParams.put("inputStr", s);

		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

					@Override
					public void onSuccess(String data) {

						pb.dismiss();
						if (data!=null) {

							try {
								Log.e("0713=", "0713=="+ data);
								JSONObject jb = new JSONObject(data);

								String message = jb.getString("message");
								String status = jb.getString("status");

								if (status.equals("1")) {

									// Setting the flag to "1" makes getView swap the icon and
									// point the button at httpqxsc on the next redraw.
									car.get(position).setIscollect("1");
									mAdapter.notifyDataSetChanged();

								} else {
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
						}
					}
					@Override
					public void onFailure(String data) {
						Log.e("onFailure", "请求失败=============");
						pb.dismiss();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;

					}
				}
		);
	}


	/**
	 * 取消收藏
	 */
	private void httpqxsc(final int position) {
		Log.e("ui=", "ui=" + BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		// Code 0714 removes the collect, again updating only the local flag on success.
		String s = ToolsUtil.getDataStrDktvdz("0714", sign, random, videoId, BaseApplication.getUserID());

		requestParams.put("inputStr", s);

		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

					@Override
					public void onSuccess(String data) {

						pb.dismiss();
						if (data!=null) {

							try {
								Log.e("0714=", "0714=="+ data);
								JSONObject jb = new JSONObject(data);

								String message = jb.getString("message");
								String status = jb.getString("status");

								if (status.equals("1")) {

									// Setting the flag to "0" makes getView show the uncollected
									// icon and route the next tap to httpsc.
									car.get(position).setIscollect("0");
									mAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
						}
					}
					@Override
					public void onFailure(String data) {
						Log.e("onFailure", "请求失败=============");
						pb.dismiss();
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();;
					}
				}
		);
	}


	// 加载等待
    private Handler myHandler = new Handler() {
        // Runs on the main thread, so it is the only place a refresh or load-more page is merged
        // into the list the adapter shows.
        public void handleMessage (Message msg) {   
            switch (msg.what) {  
            case LOAD_DATA_FINISH:
            	// When the initial load never built an adapter, for example when it failed, a
            	// load-more page is not added anywhere, but the footer below is still updated.
            	if (mAdapter != null) {
            		// msg.obj is the page getData built. com_2 is car, so the page is added once.
            		mAdapter.com_2.addAll((ArrayList<VideoAll>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                }
                // A short page marks the end of the data; for example 120 rows, which is below
                // 320, switches the footer to its no-more state instead of completing the load.
                if(((ArrayList<VideoAll>)msg.obj).size() < rows){
                	lv_qb.noMaorMessage();
                	novalue_qb.setVisibility(View.GONE);
					fillvalues_qb.setVisibility(View.VISIBLE);
                	pb.dismiss();
                }else{
					fillvalues_qb.setVisibility(View.VISIBLE);
                	novalue_qb.setVisibility(View.GONE);
                	pb.dismiss();
                	lv_qb.onLoadMoreComplete();
                }
                break;
 
            case REFRESH_DATA_FINISH:
                // Without an adapter the refreshed page is not shown, though the header is still
                // completed below.
                if (mAdapter != null) {
                	// Refresh makes the new page car's rows, and the adapter's com_2 is car again.
                	car.clear();
                	car.addAll((ArrayList<VideoAll>) msg.obj);
                	mAdapter.com_2 = car;
                    mAdapter.notifyDataSetChanged();
                    pb.dismiss();
                }
                // The same short-page rule as load-more, so a refresh that returns fewer than 320
                // rows also marks the list as finished.
                if(((ArrayList<VideoAll>)msg.obj).size() < rows){
                	fillvalues_qb.setVisibility(View.VISIBLE);
					novalue_qb.setVisibility(View.GONE);
                    pb.dismiss();
                    lv_qb.onRefreshComplete();
                    lv_qb.noMaorMessage();
                }else{
					fillvalues_qb.setVisibility(View.VISIBLE);
                	novalue_qb.setVisibility(View.GONE);
                    pb.dismiss();
                	lv_qb.onRefreshComplete();
                }
                break;
                
            case NO_DATA_FINISH:
            	pb.dismiss();
				fillvalues_qb.setVisibility(View.GONE);
                novalue_qb.setVisibility(View.VISIBLE);
                // arg1 is the type loadData was called with: 0 completes the refresh header,
                // anything else completes the load-more footer.
                if (msg.arg1 == 0) lv_qb.onRefreshComplete(); else lv_qb.onLoadMoreComplete();
                break;
                
            case NO_NET_FINISH:
            	// A failed refresh or load-more shows the empty state in place of the list, even
            	// if rows were shown before.
            	Toast.makeText(context, "网络连接异常", 500).show();
            	pb.dismiss();
            	novalue_qb.setVisibility(View.VISIBLE);
				fillvalues_qb.setVisibility(View.GONE);
                if (msg.arg1 == 0) lv_qb.onRefreshComplete(); else lv_qb.onLoadMoreComplete();
                break;
                
        }
        }
    };
	/**
	 * Builds a new bottom-sheet share dialog on each call and stores it in dialog1 so the button
	 * handlers can close it.
	 */
	public void show_share_PopupWindow(Context mContext){
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);
		//分享到微信
		RelativeLayout linearLayout01 = (RelativeLayout) contentView.findViewById(R.id.linearLayout01);
		//分享到微信朋友圈
		RelativeLayout linearLayout02 = (RelativeLayout) contentView.findViewById(R.id.linearLayout02);
		//取消
		RelativeLayout linearLayout03 = (RelativeLayout) contentView.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) contentView.findViewById(R.id.linearLayout04);

		//分享到微信好友
		linearLayout01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkConnected(context)) {
					dialog1.dismiss();
					// The shared link is built from videoId, which the share button in getView
					// sets just before opening this dialog.
					String url = Contants.DUDAO+"/a/bookshop/spVideo/play/"+videoId;
					shareUrl2Circle(url);
				}else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
			private void shareUrl2Circle(String url) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "分享网页标题";
				msg.description = "WebPage Description";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.brand_logo);
				msg.thumbData = Util.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// A unique transaction string lets the WeChat SDK match its response to this
				// request.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// Scene 0 sends to a WeChat chat session; the second button uses scene 1, the
				// Moments timeline, and is otherwise the same.
				req.scene = 0;
				api.sendReq(req);
			}
		});
		//分享到朋友圈
		linearLayout02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.isNetworkConnected(context)) {
					Log.e("wxfx=","wxfx=="+Contants.DUDAO+"a/bookshop/spVideo/play/"+videoId);
					dialog1.dismiss();
					String url = Contants.DUDAO+"/a/bookshop/spVideo/play/"+videoId;
					shareUrl2Circle(url);
				}else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
			private void shareUrl2Circle(String url) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "分享网页标题";
				msg.description = "WebPage Description";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.brand_logo);
				msg.thumbData = Util.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// Scene 1 posts to the WeChat timeline; everything else matches the chat-session
				// share above.
				req.scene = 1;
				api.sendReq(req);
			}
		});
		// Both remaining buttons only close the dialog.
		linearLayout03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		linearLayout04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		//设置布局
		dialog1.setContentView(contentView);
		//设置点击屏幕其他地方是否消失
		dialog1.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog1.getWindow();
		// Pinned to the bottom and widened to the full display width below, so it appears as a
		// bottom sheet.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = d.getWidth();
		dialogWindow.setAttributes(p);
		dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back-key check does nothing and the listener returns false, so the dialog's
				// normal back handling still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
				}
				return false;
			}
		});
		dialog1.show();
	}

    public boolean isNetworkAvailable(Activity activity) {
            // The application context is used so that the system service lookup does not depend on
            // the activity.
            Context context = activity.getApplicationContext();
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                    return false;
            } else {
        // 获取网络连接管理的对象
                    NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                    if (info != null && info.length > 0) {
                            for (int i = 0; i < info.length; i++) {
                                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                            return true;
                                    }
                            }
                    }
            }
            return false;
    }

	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, for example "webpage" followed by
		// the millisecond digits, or the bare time when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}


	//优先返回视频播放到的位置
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 0 come from the login and detail screens started by this fragment, and 1 from
		// the full-screen player switch.
		super.onActivityResult(requestCode, resultCode, data);
		if (BaseApplication.isNetworkConnected(context)) {
			// A new loading dialog replaces pb, and the random value and signature are regenerated
			// for whichever user is now logged in.
			pb = Z_PopuWindou.createLoadingDialog(context, "");
			pb.show();
			random = RandomActivity.createRandom(this.numberDecimal, 32);
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			// Reloads from page 1 and replaces the adapter with a new one over car.
			page = 1;
			loadDatas();

			// Coming back from login or detail stops inline playback and clears the playing row.
			// Any other request code seeks the shared player to the position returned in the
			// intent, defaulting to 0.
			if (requestCode == 0) {
				isPlaying = false;
				indexPostion = -1;
				mAdapter.notifyDataSetChanged();
				MediaHelp.release();
			} else {

				//优先返回视频播放到的位置
				MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
			}
		}else{
			Toast.makeText(context, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
		}
	}

		/*为adapter编写适配器*/

	public class MyAdapter extends BaseAdapter {
		/**
		 * A single holder field is shared by all rows; getView reassigns it on every call before
		 * using it.
		 */
		ViewHolder holder = null;
		/**
		 * car and com_2 must hold the same rows in the same order. getCount and most of getView
		 * read car, but nts, and so the background image, comes from com_2. loadDatas builds the
		 * adapter on car itself, and REFRESH_DATA_FINISH sets it back to car, so both names refer
		 * to one list.
		 */
		public List<VideoAll> com_2 = new ArrayList<VideoAll>();
		private Context contexts;
		/**
		 * A null list gives an empty com_2, so getView never dereferences null for it.
		 */
		public MyAdapter(Context context, List<VideoAll> schemeinf) {
			this.inflater = LayoutInflater.from(context);
			this.contexts = context;
			if (schemeinf == null) {
				com_2 = new ArrayList<VideoAll>();
			} else {
				com_2 = schemeinf;
			}
		}
		private LayoutInflater inflater;
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Items, count and most row fields come from car, not com_2, which is why the two must be
		 * the same list.
		 */
		public Object getItem(int position) {
			return car.get(position);
		}
		public int getCount() {
			return car.size();
		}
		@Override
		public View getView(final int position, View v, ViewGroup parent) {

			// Besides the background image, every field is read from car at the same position.
			final VideoAll nts = com_2.get(position);
			holder = new ViewHolder();
			// A fresh row view is inflated and tagged with its holder; recycled views reuse the
			// holder stored in their tag.
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.a_videoall, null);

				holder.mVideoViewLayout = (com.example.dudao.video.VideoSuperPlayer) v.findViewById(R.id.video);
				holder.mPlayBtnView = (ImageView) v.findViewById(R.id.play_btn);

				holder.tv_pl_bt = (TextView) v.findViewById(R.id.tv_pl_bt);//视频的标题
				holder.tv_pl_nr = (TextView) v.findViewById(R.id.tv_pl_nr);//视频的内容

				holder.iv_vid_fx = (ImageView) v.findViewById(R.id.iv_vid_fx);//视频右视图的分享
				holder.iv_vid_sc = (ImageView) v.findViewById(R.id.iv_vid_sc);//视频右视图的收藏
				holder.tv_dz_shu = (TextView) v.findViewById(R.id.tv_dz_shu);//视频右视图的点赞数
				holder.tv_pl_shu = (TextView) v.findViewById(R.id.tv_pl_shu);//视频右视图的评论数

				holder.iv_vid_dz = (ImageView) v.findViewById(R.id.iv_vid_dz);//视频右视图的点赞
				holder.iv_vid_pl = (ImageView) v.findViewById(R.id.iv_vid_pl);//视频右视图的评论

				holder.iv_bj = (ImageView) v.findViewById(R.id.icon);//视频的背景

				holder.ll_xq = (LinearLayout) v.findViewById(R.id.ll_xq);//视频简介详情的相应事件

                holder.rl_pl_bt = (RelativeLayout) v.findViewById(R.id.rl_pl_bt);
                holder.rl_pl_nr = (RelativeLayout) v.findViewById(R.id.rl_pl_nr);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			//视频的标题
			if (!car.get(position).getTitle().equals("")) {
				holder.tv_pl_bt.setText(car.get(position).getTitle());
				holder.tv_pl_bt.setVisibility(View.VISIBLE);
			} else {
				holder.tv_pl_bt.setVisibility(View.GONE);
			}

			//视频的内容
			if (!car.get(position).getContent().equals("")) {
				holder.tv_pl_nr.setText(car.get(position).getContent());
				holder.rl_pl_nr.setVisibility(View.VISIBLE);
			} else {
				holder.rl_pl_nr.setVisibility(View.GONE);
			}

			//点赞和评论
			holder.tv_dz_shu.setText(car.get(position).getLikenum());//点赞数
			holder.tv_pl_shu.setText(car.get(position).getCommentnum());//评论数
			//视频的背景图
			if (!nts.getImgurl().equals("")) {
				// Same path rule as videourl: the first character is dropped and the rest is
				// appended to DUDAO. An empty imgurl leaves whatever image the recycled view last
				// showed.
				String imgPath= nts.getImgurl().substring(1,nts.getImgurl().length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO +imgPath, holder.iv_bj);
			}

			//视频右视图的分享事件
			holder.iv_vid_fx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNetworkAvailable(getActivity())) {
							// videoId must be set before the dialog opens, because its share
							// buttons build the link from it.
							videoId = car.get(position).getId();
							show_share_PopupWindow(context);
						}else{
							Toast.makeText(context, "当前没有可用网络！",Toast.LENGTH_LONG).show();
						}
					}

			});

			// "0" shows the unliked icon and routes taps to httpdz, and "1" shows the liked icon
			// and routes taps to httpqxdz; any other value leaves the icon and listener untouched.
			final String isLike=car.get(position).getIslike();//0、未点赞1、已点赞
			if(isLike.equals("0")){
				holder.iv_vid_dz.setBackgroundResource(R.drawable.vd_like);
				//点赞接口
				holder.iv_vid_dz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNetworkAvailable(getActivity())) {
							// An empty user id means nobody is logged in, so the login screen
							// opens with request code 0 and onActivityResult reloads the list when
							// it returns.
							if (!BaseApplication.getUserID().equals("")) {
								videoId = car.get(position).getId();
								httpdz(position);
							} else {
								intent = new Intent(context, LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！",Toast.LENGTH_LONG).show();
						}
					}
				});
			}else if(isLike.equals("1")){
				holder.iv_vid_dz.setBackgroundResource(R.drawable.vd_like1);
				holder.iv_vid_dz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNetworkAvailable(getActivity())) {
							if (!BaseApplication.getUserID().equals("")) {
								videoId = car.get(position).getId();
								httpqxdz(position);
							} else {
								intent = new Intent(context, LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！",Toast.LENGTH_LONG).show();
						}
					}
				});
			}

			// Same pattern as likes: "0" routes taps to httpsc, "1" routes them to httpqxsc, and
			// login is required first.
			String iscollect=car.get(position).getIscollect();//0、未收藏1、已收藏
			if(iscollect.equals("0")){
				holder.iv_vid_sc.setBackgroundResource(R.drawable.vd_collect);
				//收藏接口问题
				holder.iv_vid_sc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNetworkAvailable(getActivity())) {
							if (!BaseApplication.getUserID().equals("")) {
								videoId = car.get(position).getId();
								httpsc(position);
							} else {
								intent = new Intent(context, LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！",Toast.LENGTH_LONG).show();
						}
					}
				});
			}else if(iscollect.equals("1")){
				holder.iv_vid_sc.setBackgroundResource(R.drawable.vd_collect1);
				holder.iv_vid_sc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNetworkAvailable(getActivity())) {
							if (!BaseApplication.getUserID().equals("")) {
								videoId = car.get(position).getId();
								httpqxsc(position);
							} else {
								intent = new Intent(context, LoginActivity.class);
								startActivityForResult(intent, 0);
							}
						}else{
							Toast.makeText(context, "当前没有可用网络！",Toast.LENGTH_LONG).show();
						}
					}
				});
			}

			//点击简介跳转到详情
			holder.ll_xq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The detail screen gets the row's id and URLs in a bundle and is started with
					// request code 0, so returning from it reloads the list and stops inline
					// playback.
					if (BaseApplication.isNetworkConnected(context)) {
						intent = new Intent(context, TvVideoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", car.get(position).getId());
						bundle.putString("imgurl", car.get(position).getImgurl());
						bundle.putString("videourl", car.get(position).getVideourl());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					}else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});





			//判断网络状态
			if(isNetworkAvailable(getActivity())){
				//视频第一次播放
				holder.mPlayBtnView.setOnClickListener(new MyOnclick(holder.mPlayBtnView, holder.mVideoViewLayout, position));
				// Only the row matching indexPostion keeps its player visible. Every other row
				// hides and closes its player, so a recycled view cannot keep showing another
				// row's video. When offline, neither step runs and a toast is shown for each row
				// drawn.
				if (indexPostion == position) {
					holder.mVideoViewLayout.setVisibility(View.VISIBLE);
				} else {
					holder.mVideoViewLayout.setVisibility(View.GONE);
					holder.mVideoViewLayout.close();
				}
			}else{
				Toast.makeText(context, "当前没有可用网络！",Toast.LENGTH_SHORT).show();
			}
			return v;
		}

		/**
		 * Caches the row's child views so a recycled row skips findViewById.
		 */
		class ViewHolder {

			private ImageView mPlayBtnView;
			private VideoSuperPlayer mVideoViewLayout;

            RelativeLayout rl_pl_bt, rl_pl_nr;
			TextView tv_pl_nr, tv_pl_bt, tv_dz_shu, tv_pl_shu;
			ImageView iv_bj, iv_vid_fx, iv_vid_pl, iv_vid_sc, iv_vid_dz;
			LinearLayout ll_xq;
		}

		/**
		 * Captures the row position and that row's player, because the listener runs later when
		 * the row may have been rebound.
		 */
		class MyOnclick implements View.OnClickListener{
			int position;
			ImageView mPlayBtnView;
			VideoSuperPlayer mSuperVideoPlayer;
			public MyOnclick(ImageView mPlayBtnView, VideoSuperPlayer videoViewLayout, int position){
				this.position = position;
				this.mSuperVideoPlayer = videoViewLayout;
				this.mPlayBtnView = mPlayBtnView;
			}
			@Override
			public void onClick(View v) {
				// Releasing the shared player first stops any video playing in another row before
				// this one starts.
				MediaHelp.release();//首先释放一下，防止报错
				// Recording the playing row lets getView and the scroll listener find it later.
				indexPostion = position;
				isPlaying =true;
				Log.e("视频00=", "视频00=="+car.get(position).getVideourl());
				mSuperVideoPlayer.setVisibility(View.VISIBLE);

				// Starts the row's video from position 0 on the shared MediaHelp player.
				mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), car.get(position).getVideourl(), 0, false);
				//视频播放的监听
				mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView,mSuperVideoPlayer,car.get(position)));
				//一定要调用notifyDataSetChanged,实现效果：当滑动到下一个区域并且下一个被点击的时候会自动关闭前一个播放的视频。
				MyAdapter.this.notifyDataSetChanged();
			}
		}

		/**
		 * Handles player events for one row. It holds that row's VideoAll so the full-screen
		 * switch can pass it on.
		 */
		class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl{
			ImageView mPlayBtnView;
			VideoAll videoAll;
			VideoSuperPlayer mSuperVideoPlayer;
			public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer superVideoPlayer, VideoAll videoAll) {
				this.mPlayBtnView = mPlayBtnView;
				this.videoAll = videoAll;
				this.mSuperVideoPlayer = superVideoPlayer;
			}
			@Override
			public void onCloseVideo() {//player退出系列处理
				closeVideo();
			}
			@Override
			public void onSwitchPageType() {
				// Switches to full screen only from portrait, passing the video and the current
				// position with request code 1 so the position can be restored on return.
				if (((Activity)contexts).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					Intent intent = new Intent(new Intent(contexts, FullVideoActivity.class));
					intent.putExtra("video", videoAll);
					intent.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
					((Activity)contexts).startActivityForResult(intent, 1);
				}
			}
			@Override
			public void onPlayFinish() { //player播放完成后的一些处理
				closeVideo();
			}
			/**
			 * Resets indexPostion and isPlaying so the scroll listener will not release the player
			 * again, and restores the play button without redrawing the list.
			 */
			private void closeVideo(){
				isPlaying =false;
				indexPostion=-1;
				mSuperVideoPlayer.close();
				MediaHelp.release();
				mPlayBtnView.setVisibility(View.VISIBLE);
				mSuperVideoPlayer.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onDestroy() {
		// Releases the shared player so it does not outlive the fragment.
		MediaHelp.release();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Resume and pause are forwarded to the shared player so playback follows the fragment's
		// lifecycle.
		MediaHelp.resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		MediaHelp.pause();
		super.onPause();
	}

	/**
	 * -1 means no row is playing; MyOnclick sets it, and closeVideo, onScroll and onActivityResult
	 * reset it.
	 */
	private int indexPostion =-1;
	/**
	 * Holds the share dialog last created by show_share_PopupWindow, so its button handlers can
	 * dismiss it.
	 */
	Dialog dialog1 = null;


}
