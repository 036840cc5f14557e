/*
 * Shows one community post in detail, together with its comment thread, and lets the signed-in
 * user comment on it. onCreate reads the post fields from the intent's "bundle" extra, reports the
 * view through getReadNum and fills the header through initView. The header has the avatar, texts,
 * a WebView page for the post id and a grid of post images. onResume reloads the comment list
 * every time the screen returns to the front. Sending or deleting a comment posts message 1 to
 * mHandler, which reloads the list. Every request goes to Contants.URL_SHAOPU as a single
 * "inputStr" parameter built by ToolsUtil; several reuse the sign and random fixed in onCreate.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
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
import com.example.dudao.adapter.DynamicGridAdapter2;
import com.example.dudao.bean.CommunityDtComment;
import com.example.dudao.bean.SocGroupDetailsImg;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click on the screen and in the comment rows in one onClick switch, keyed by view
 * id.
 */
@SuppressLint({ "NewApi", "NewApi", "NewApi" })
public class CommunityItemDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_avator;
	// title is the toolbar label and shows commTitle; tv_title is the header title under the
	// avatar. manage is the toolbar "tv_save" view, relabelled in onCreate to open the comment
	// input bar.
	private TextView tv_nickName,tv_title, tv_content,tv_time,tv_dianping,tv_comment_num,manage,title,tv_send;
	
	//web界面
	private WebView webView;
	// MyListView is used both for the image grid and for the comment list.
	private MyListView lv_img,lv_community_dt;
	// Filled from the launch bundle in onCreate and stay null if no bundle came. communityDtItemId
	// keys the WebView URL and every post request. sign and random are computed once per activity
	// instance, and contentStr holds the last trimmed comment text from the send button.
	private String nickName,content, createDate,imgurl,photoUrl,seenNum,commentNum,createbyId,communityDtItemId,
	commTitle,userId,sign,random,contentStr;
	// Gets one entry per "|"-separated image path, built in initView.
	private List<SocGroupDetailsImg> socGroupDetailsImg = new ArrayList<SocGroupDetailsImg>();
	// The same list object is handed to each new CommunityDtCommentAdapter. getCommunityDtPlLv
	// clears and refills it in place, so the adapter always sees the latest load.
	private List<CommunityDtComment> communityDtComment = new ArrayList<CommunityDtComment>();
	protected CommunityDtCommentAdapter communityDtCommentAdapter;
	
	private EditText et_write_comment;
	// relativeLayout4 wraps the comment list, and relativeLayout5 is the comment input bar. The
	// bar is shown by the toolbar button or the empty-state view and hidden after a successful
	// send.
	private RelativeLayout relNoComment,relativeLayout4,relativeLayout5;

	Context context;
	private float density;
	// Never assigned in this class, so createRandom always receives false here.
	private boolean numberDecimal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_item_details_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// sign depends on both userId and random. Both are fixed here and reused by getReadNum,
		// getUserInfo, sendComment and deleteComment, so they must be set before any of those run.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId,random);
		
		title = (TextView) findViewById(R.id.tv_title);
		manage = (TextView) findViewById(R.id.tv_save);
		title.setOnClickListener(this);
		
		manage.setOnClickListener(this);
		manage.setText("评论");
		manage.setTextSize(17f);

		// The caller passes the post fields inside a nested Bundle under the key "bundle"; this
		// class uses the same convention for the screens it opens.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			communityDtItemId = bundle.getString("communityDtItemId");
			photoUrl = bundle
					.getString("photoUrl");
			commTitle = bundle
					.getString("title");
			nickName = bundle
					.getString("nickName");
			content = bundle
					.getString("content");
			imgurl = bundle
					.getString("imgurl");
			createDate = bundle
					.getString("createDate");
			seenNum = bundle 
					.getString("seenNum");
			commentNum = bundle
					.getString("commentNum");
			createbyId = bundle
					.getString("createbyId");
			
		}
		// Runs before initView, but its callback writes tv_dianping, which is only assigned in
		// initView.
		getReadNum();
		title.setText(commTitle);
		title.setTextSize(17f);
		
		initView();
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and again after returning from another screen, such as the reply
		// screen. This picks up comments added or removed elsewhere.
		getCommunityDtPlLv();
	}

	// Binds the header views and loads the post page into the WebView by post id. The avatar URL
	// is built by dropping the first character of photoUrl and prefixing Contants.DUDAO, so
	// "/a.png" becomes DUDAO + "a.png"; an empty photoUrl shows no image. It then builds the image
	// grid from imgurl.
	private void initView() {
		
		img_avator = (ImageView) findViewById(R.id.avator);
		
		tv_nickName = (TextView) findViewById(R.id.name);
		
		tv_title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.content);
		
		lv_img = (MyListView) findViewById(R.id.gridView);
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		
		tv_dianping = (TextView) findViewById(R.id.tv_like_num);
		
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		
		lv_community_dt = (MyListView) findViewById(R.id.lv_community_dt);
		
		relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		
		//暂无评论
		relNoComment = (RelativeLayout) findViewById(R.id.rel_no_comment);
		// The empty-state view doubles as a button that opens the comment input bar (see onClick).
		relNoComment.setOnClickListener(this);
		relNoComment.setVisibility(View.GONE);
		
		et_write_comment = (EditText)findViewById(R.id.et_write_comment);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		
		img_avator.setOnClickListener(this);
		webView = (WebView)findViewById(R.id.webview);
		
		
		
		webView.loadUrl(Contants.DUDAO+"/app/zshy/dynamic/"+communityDtItemId);

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		//设置头像
		ImageLoader.getInstance().displayImage(photoUrl.isEmpty() ? null : Contants.DUDAO+photoUrl.substring(1, photoUrl.length()), img_avator);
		// Shows a blank name when nickName is empty or the literal text "null"; otherwise it shows
		// the name as given.
		if ((!nickName.equals(null) && nickName != null && !nickName.equals("") && !nickName.equals("null"))) {
			tv_nickName.setText(nickName);
		} else {
			tv_nickName.setText("");
		}

		
		tv_title.setText(commTitle);
		tv_content.setText(content);
		tv_time.setText(createDate);
		tv_comment_num.setText(commentNum);
		
		JSONArray imglist;
		try {
			// imgurl is the list row's "|"-joined paths after one throwaway character; each becomes
			// an object with height, width (unknown) and url.
			imglist = new JSONArray();
			// Example: imgurl "|a.jpg|b.jpg" becomes "a.jpg|b.jpg", which splits into two paths
			// and gives two JSON objects. An empty imgurl gives no entries.
			for (String path : imgurl.equals("") ? new String[0] : imgurl.substring(1).split("\\|")) {
				imglist.put(new JSONObject().put("height", "").put("width", "").put("url", path));
			}
			// Declared final so the click listener below can capture it. Its length matches
			// imglist, so index j and the click position line up.
			final String[] imgUrlArray = new String[imglist.length()];
			// With no images, neither the adapter nor the click listener is installed, and the
			// grid stays empty.
			if (!imgurl.equals("")) {
			for (int j = 0; j < imglist.length(); j++) {
				SocGroupDetailsImg info = new SocGroupDetailsImg();
				JSONObject obj = imglist.getJSONObject(j);
				info.setHeight(obj.getString("height"));
				info.setWidth(obj.getString("width"));
				info.setUrl(obj.getString("url"));
				socGroupDetailsImg.add(info);
				// The paths, their throwaway character dropped above, are appended to Contants.DUDAO.
				imgUrlArray[j]=Contants.DUDAO+obj.getString("url");
				
				lv_img.setAdapter(new DynamicGridAdapter2(imgUrlArray, context));
			}
			
			// The tapped position is used directly as an index into imgUrlArray, which
			// ImagePagerActivity receives with the full array.
			lv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	            public void onItemClick(AdapterView<?> parent, View view,   
	                    int position, long id) {  
	                int index = position;  
	                imageBrower(index, imgUrlArray);  
	            }  
	        });  
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	// Opens the image pager with the full URL array under "image_urls" and the starting index
	// under "image_index".
	private void imageBrower(int position, String[] urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);  
        
        intent.putExtra("image_urls", urls2);  
        intent.putExtra("image_index", position);
		context.startActivity(intent);

	}

	

	/***
	 * 动态阅读量检测
	 * 
	 */
	private void getReadNum() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getReadNum("0441",sign,random,communityDtItemId);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						// Responses equal to either of these two fixed bodies are dropped with no
						// message or UI change; only other bodies are parsed.
						if (!json.equals("{\"pfKey\" : \"4\"}")
								&&!json.equals("{\"sign\" : \"4\"}")) {
						JSONObject object = new JSONObject(json);
						String message = object.getString("message");
						String status = object.getString("status");
						// Any other status leaves tv_dianping unchanged.
						if (status.equals("1")) {
							tv_dianping.setText(Integer.parseInt(seenNum)+1+"");
							
						}
					}} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});

	}
	
	/****点评列表*****/
	private void getCommunityDtPlLv(){
		// Hidden up front so a reload that then finds comments does not leave the empty-state view
		// showing.
		relNoComment.setVisibility(View.GONE);
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getCommunityDtComment("0433","1","1000",communityDtItemId,userId);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						if (!json.equals("{\"pfKey\" : \"4\"}")
								&&!json.equals("{\"sign\" : \"4\"}")) {
						JSONObject object = new JSONObject(json);
						String message = object.getString("message");
						String status = object.getString("status");
						int total = object.getInt("total");
						if(total!=0){
						String rows = object.getString("rows");
						JSONArray list = new JSONArray(rows);
						
						relativeLayout4.setVisibility(View.VISIBLE);
						// Cleared only once comments are known to exist, so a zero-total reply
						// leaves the old entries in the list object.
						communityDtComment.clear();
						for (int i = 0; i < list.length(); i++) {
							CommunityDtComment info = new CommunityDtComment();
							 JSONObject obj = list.getJSONObject(i); 
							 
							 info.setId(obj.getString("id"));
								info.setIsNewRecord(obj.getString("isNewRecord"));
								info.setRemarks(obj.getString("remarks"));
								info.setCreateDate(obj.getString("createDate"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setContent(obj.getString("content"));
								
								info.setFloor(obj.getString("floor"));
								
								info.setCreatebyId(obj.getString("createbyId"));
								info.setIslike(obj.getString("islike"));
								info.setNickname(obj.getString("nickname"));
								info.setImageurl(obj.getString("imageurl"));
								info.setImgurl(obj.getString("imgurl"));
								info.setLikenum(obj.getString("likenum"));
								info.setCommentnum(obj.getString("commentnum"));
								communityDtComment.add(info);
						}
						
						// A fresh adapter is set on every load, wrapping the shared list.
						communityDtCommentAdapter = new CommunityDtCommentAdapter(context,communityDtComment);
						lv_community_dt.setAdapter(communityDtCommentAdapter);
						communityDtCommentAdapter.notifyDataSetChanged();
					}else{
						relNoComment.setVisibility(View.VISIBLE);
						relativeLayout4.setVisibility(View.GONE);
					}}} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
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
		//头像
		case R.id.avator:
			// Looks up the post author, not the viewer, and opens their profile screen when the
			// lookup returns.
			getUserInfo(createbyId);
			break;
		//发表评论
		case R.id.tv_send:
			// Trimmed first, so whitespace-only input counts as empty and shows the warning
			// instead of sending.
			contentStr = et_write_comment.getText().toString().trim();
			if(contentStr.equals("")){
				Toast.makeText(context, "回复评论内容不能为空!", Toast.LENGTH_SHORT).show();
				
			}else{
				// The request is asynchronous, so the keyboard hides straight away whether or not
				// the send later succeeds.
				sendComment();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),0); //强制隐藏键盘
			}
			break;
		// This case and tv_save do the same thing: they show the input bar, clear it and reset its
		// hint.
		case R.id.rel_no_comment:
			relativeLayout5.setVisibility(View.VISIBLE);
			et_write_comment.setText("");
			et_write_comment.setHint("写评论");
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_save:
			relativeLayout5.setVisibility(View.VISIBLE);
			et_write_comment.setText("");
			et_write_comment.setHint("写评论");
			break;
		}
	}
	/*****获取用户信息*****/
	private void getUserInfo(String createbyId1){
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getChatMemberInfo("0414",sign,random,"",createbyId1);
		requestParams.put("inputStr", s);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						if (!json.equals("{\"pfKey\" : \"4\"}")
								&&!json.equals("{\"sign\" : \"4\"}")) {
							JSONObject object;
							object = new JSONObject(json);
							String message = object.getString("message");
							String status2 = object.getString("status");
							JSONObject rows = object.getJSONObject("rows");
								Intent intent = new Intent(
										context, TravelRecentlyHyActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("username",
										rows.getString("username"));
								bundle.putString("friendId",
										rows.getString("userId"));
								bundle.putString("photoUrl",
										rows.getString("imageurl"));
								bundle.putString("nickName",
										rows.getString("nickname"));
								intent.putExtra("bundle", bundle);
								context.startActivity(intent);
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
		
}

	/**
	 * 发表评论
	 */
	private void sendComment() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.communityDtfbComment("0434",sign,random,"",communityDtItemId,contentStr,userId);
		requestParams.put("inputStr", s);
		Log.e("requestParams-dz----", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				if (json != null) {
					try {
						if (!json.equals("{\"pfKey\" : \"4\"}")
								&&!json.equals("{\"sign\" : \"4\"}")) {
						JSONObject object = new JSONObject(json);
						Log.e("object=dz=", "object="+object);
						String message = object.getString("message");
						String status = object.getString("status");
						if (status.equals("1")) {
							relativeLayout5.setVisibility(View.GONE);
							// The reload goes through mHandler instead of calling
							// getCommunityDtPlLv directly; it runs when the handler's looper
							// reaches the message.
							Message msg = mHandler.obtainMessage();  
							msg.what = 1;
	                        mHandler.sendMessage(msg);
	                        tv_comment_num.setText(Integer.parseInt(tv_comment_num.getText().toString())+1+"");
							Toast.makeText(context, "评论发表成功!", Toast.LENGTH_SHORT).show();
						
						}else{
							Toast.makeText(context, "评论发表失败!", Toast.LENGTH_SHORT).show();
						}
					}} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	
	// Only what == 1 is acted on, and it reloads the comment list. Both sendComment and
	// deleteComment send it after a success; other codes are ignored.
	public Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {
			case 1:
				getCommunityDtPlLv();
				break;
			}
            
        }  
        };  
    
    
		
/***点评列表适配器***/
	private class CommunityDtCommentAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater myInflater;
		private List<CommunityDtComment> list;
		
		
		public CommunityDtCommentAdapter(Context view,List<CommunityDtComment> lisr) {
			super();
			myInflater = LayoutInflater.from(view);
			this.context = view;
			this.list = lisr;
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
			
			// Read before the view is bound, so each recycled row is refilled with the entry for
			// its current position.
			CommunityDtComment communityDtComment = list.get(position);

			ViewHolde holder = null;
			// A new row is inflated and its child views cached only when no recycled view is
			// offered; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.community_dt_comment_list, null);
				holder = new ViewHolde();
				holder.comm_layout = (LinearLayout) convertView
						.findViewById(R.id.comm_layout);
				holder.comm_avator = (ImageView) convertView
						.findViewById(R.id.comm_avator);
				holder.comm_nick_name = (TextView) convertView
						.findViewById(R.id.comm_nick_name);
				holder.comm_del = (TextView) convertView.findViewById(R.id.comm_del);
				holder.comm_content = (TextView) convertView.findViewById(R.id.comm_content);
				
				holder.comm_tv_time = (TextView) convertView.findViewById(R.id.comm_tv_time);
				holder.tv_comm_num = (TextView) convertView.findViewById(R.id.tv_comm_num);
				convertView.setTag(holder);
			} else
				holder = (ViewHolde) convertView.getTag();
			
			final String path = communityDtComment.getImageurl();
			// Same first-character strip as the header avatar. An empty imageurl shows no image.
			ImageLoader.getInstance().displayImage(path.isEmpty() ? null : Contants.DUDAO+path.substring(1, path.length()), holder.comm_avator);
			if (!(communityDtComment.getNickname().equals(null) || communityDtComment.getNickname().equals("") || communityDtComment.getNickname().equals("null") || communityDtComment.getNickname() == null)) {
				holder.comm_nick_name.setText(communityDtComment.getNickname());
			} else {
				holder.comm_nick_name.setText("");
			}
			holder.comm_content.setText(communityDtComment.getContent());
			
			holder.comm_tv_time.setText(communityDtComment.getCreateDate());
			holder.tv_comm_num.setText(communityDtComment.getCommentnum());
			
			// Delete is visible only when the comment's creator id equals the signed-in userId.
			// Both branches set visibility, so a recycled row never keeps the previous row's
			// state.
			if (list.get(position).getCreatebyId().equals(userId)) {
				holder.comm_del.setVisibility(View.VISIBLE);	
			} else {
				holder.comm_del.setVisibility(View.GONE);	
			}
			
			// Listeners are set again on every bind, so a recycled row acts on its current
			// position, not the one it was first built for.
			holder.comm_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String itemCommId = list.get(position).getId();
					deleteComment(itemCommId);
					
				}
			});
			
			holder.comm_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the comment's fields to the reply screen under the same "bundle" key.
					// The comment id goes as "communityDtHfItemId".
					Intent intent = new Intent(context, CommunityDtItemHfActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("communityDtHfItemId",list.get(position).getId());
					bundle.putString("photoUrl",list.get(position).getImageurl());
					bundle.putString("nickName",list.get(position).getNickname());
					bundle.putString("content",list.get(position).getContent());
					bundle.putString("createDate",list.get(position).getCreateDate());
					bundle.putString("commentNum",list.get(position).getCommentnum());
					bundle.putString("createbyId",list.get(position).getCreatebyId());
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
		
		/**删除评论*/
		protected void deleteComment(String itemCommId) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String s = ToolsUtil.communityDtplDel("0435",sign,random,itemCommId);
			requestParams.put("inputStr", s);
			Log.e("requestParams-dz----", requestParams+"");
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String json) {
					if (json != null) {
						try {
							if (!json.equals("{\"pfKey\" : \"4\"}")
									&&!json.equals("{\"sign\" : \"4\"}")) {
							JSONObject object = new JSONObject(json);
							Log.e("object=dz=", "object="+object);
							String message = object.getString("message");
							String status = object.getString("status");
							if (status.equals("1")) {
								Message msg = mHandler.obtainMessage();  
								msg.what = 1;
		                        mHandler.sendMessage(msg);
		                        tv_comment_num.setText(Integer.parseInt(tv_comment_num.getText().toString())-1+"");
								Toast.makeText(context, "删除评论成功!", Toast.LENGTH_SHORT).show();
							
							}else{
								Toast.makeText(context, "删除评论失败!", Toast.LENGTH_SHORT).show();
							}
						}} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String json) {
					Log.e("onFailure", "请求失败=============");
				}
			});
			
		}
	}	

	// Caches the child views of one comment row so a reused row skips the findViewById lookups.
	public final class ViewHolde {
		public LinearLayout comm_layout;
		public ImageView comm_avator;
		public TextView comm_nick_name,comm_del,comm_content,comm_tv_time,tv_comm_num;
		
	}
		
}
