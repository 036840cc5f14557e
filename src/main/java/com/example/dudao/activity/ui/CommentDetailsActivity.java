/*
 * Shows one product comment passed in through an Intent bundle, with its author, text, images,
 * like and reply counts and the product it belongs to, and lets the user like it, reply to it and
 * delete their own replies. Each server call posts a single "inputStr" parameter to
 * Contants.URL_SHAOPU through HttpUtil. That parameter is built by a ToolsUtil helper from a
 * command code, the sign, the random value and the request data. The like, send and delete calls
 * treat a JSON "flag" of 0 as success. Sending or deleting a reply posts message 1 to mHandler,
 * which reruns getHfComment to refetch the whole reply list, while the like and reply counters are
 * changed locally in their labels. Liking and replying send a signed-out user to LoginActivity
 * first, and onActivityResult then rebuilds userId and sign.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.bean.ProductCommentHf;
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

/**评论详情页面
 */
public class CommentDetailsActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	/**
	 * Holds the activity itself so anonymous callbacks can use it for toasts, intents and
	 * adapters, where "this" would be the callback.
	 */
	private CommentDetailsActivity context;
	private Intent intent;
	private ScrollView mScrollview;
	private ImageView imgAvator,imgLike,imgLogo;//imgLogo商品图片
	private TextView tvName,tvContent,tvtime,tvLikeNum,tvCommentNum,tvGoodsName,tvSent;//tvGoodsName:商品标题
	private GridView gridView;
	/**
	 * Filled from the bundle in onCreate and read by initView, which dereferences avatorUrl,
	 * goodsLogoUrl, imgUrl and isLike, so the bundle has to carry them.
	 */
	private String nickName,avatorUrl,contents,imgUrl,commentDate,isLike,likeNum,commentNum,goodsLogoUrl,goodsName,
				imgpath,contentStr,commentId,goodsId,createBy,mid;
	/**
	 * Set on each like tap; the like callback reads it when the response arrives to decide whether
	 * to add or subtract.
	 */
	public String comm;
	/**
	 * Full image URLs, shared by the grid adapter and the item click handler, which hands the
	 * whole array to ImagePagerActivity.
	 */
	private String[] imgUrls2;
	private float density;//屏幕密度
	private boolean numberDecimal;
	private MyListView lvCommentHf;
	private CommentHfAdapter commentHfAdapter;
	/**
	 * The same list object is cleared and refilled on every reload and handed to each new adapter,
	 * so adapters never hold a copy.
	 */
	private List<ProductCommentHf> commenetHflist = new ArrayList<ProductCommentHf>();
	private String random,userId,sign;
	private EditText etWriteComment;
	private LinearLayout linear_like;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread; only what == 1 does anything, and it reloads the replies.
	 */
	public Handler mHandler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://刷新评论回复列表
				getHfComment();
				break;
			
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_details_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// random is made once per activity and reused by every request on this screen; userId and
		// sign are made again on coming back from LoginActivity. numberDecimal is never assigned,
		// so false is passed.
		random = RandomActivity.createRandom(numberDecimal, 32);
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setOnClickListener(this);	
		title.setText("评论详情");
		// The caller puts every field in a Bundle under the key "bundle"; without it all fields
		// stay null.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			commentId = bundle.getString("commentId");
			mid = bundle.getString("mid");
			createBy = bundle.getString("createBy");
			goodsId = bundle.getString("goodsId");
			goodsName = bundle.getString("goodsName");
			goodsLogoUrl = bundle.getString("goodsLogoUrl");
			nickName = bundle.getString("nickName");
			avatorUrl = bundle.getString("avatorUrl");
			contents = bundle.getString("contents");
			imgUrl = bundle.getString("imgUrl");
			commentDate = bundle.getString("commentDate");
			isLike = bundle.getString("isLike");
			likeNum = bundle.getString("likeNum");
			commentNum = bundle.getString("commentNum");
		}
		// initView needs the bundle fields already read, and getHfComment comes after so the list
		// view exists when the response arrives.
		initView();
		getHfComment();//获取评论回复
	}

	private void initView() {
		mScrollview = (ScrollView) findViewById(R.id.scrollview);
		imgAvator = (ImageView) findViewById(R.id.avator);
		tvName = (TextView) findViewById(R.id.name);
		tvContent = (TextView) findViewById(R.id.content);
		tvtime = (TextView) findViewById(R.id.tv_time);
		tvLikeNum = (TextView) findViewById(R.id.tv_like_num);
		imgLike = (ImageView) findViewById(R.id.img1);
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		gridView = (GridView) findViewById(R.id.gridView);
		imgLogo = (ImageView) findViewById(R.id.img_sp);
		tvGoodsName = (TextView) findViewById(R.id.tv_sp);
		lvCommentHf = (MyListView) findViewById(R.id.lv_comment_hf);
		etWriteComment = (EditText) findViewById(R.id.et_write_comment);
		tvSent = (TextView) findViewById(R.id.tv_send);
		linear_like = (LinearLayout) findViewById(R.id.linearLayout_like);
		tvSent.setOnClickListener(this);
		linear_like.setOnClickListener(this);
		// The first character of the path is dropped before the base URL is prepended, e.g.
		// "/a.png" becomes DUDAO + "a.png"; an empty or literal "null" value leaves the view's
		// default image.
		if(!"".equals(avatorUrl) && !"null".equals(avatorUrl)){
			String avatorPath = avatorUrl.substring(1, avatorUrl.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO+avatorPath, imgAvator);
		}
		// A null, literal "null" or empty nickname shows a blank name.
		if(nickName!=null && !nickName.equals("null") && !nickName.equals("")){
			tvName.setText(nickName);
		}else{
			tvName.setText("");
		}
		tvContent.setText(contents);
		// Same first-character trim as the avatar, but without the empty check.
		String imgPath = goodsLogoUrl.substring(1, goodsLogoUrl.length());
		ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, imgLogo);
		tvGoodsName.setText(goodsName);
		tvtime.setText(commentDate);
		tvLikeNum.setText(likeNum);
		tvCommentNum.setText(commentNum);
		// "0" shows sr_like; any other value shows sr_like1. The same flag later picks which
		// command a tap sends.
		if(isLike.equals("0")){
			imgLike.setImageDrawable(this.getResources().getDrawable(R.drawable.sr_like));
		}else{
			imgLike.setImageDrawable(this.getResources().getDrawable(R.drawable.sr_like1));
		}
		// imgUrl holds "|"-separated paths after one leading character, e.g. "|a.jpg|b.jpg" gives
		// DUDAO + "a.jpg" and DUDAO + "b.jpg".
		if(!imgUrl.equals("") && !imgUrl.equals("null")){
			imgpath = imgUrl.substring(1);
			String[] imgUrls = imgpath.split("\\|");
			String[] ss = new String[imgUrls.length];
			ArrayList<String> list = new ArrayList<String>();
			for(int i=0;i<imgUrls.length;i++){  
				String str2 = Contants.DUDAO +imgUrls[i];  
				list.add(str2); 
			}
			imgUrls2 = list.toArray((new String[list.size()]));
			gridView.setAdapter(new DynamicGridAdapter(imgUrls2, context));
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕显示参数
			density = dm.density;//屏幕密度
			// The grid is sized to fit every image in one row: 100dp per column and 5dp per gap.
			// For example, 3 images at density 2.0 give 3*200 + 2*10 = 620 px.
			android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
			int itemWidth = (int) (100*density);
			int spacingWidth = (int) (5*density);
			params.width = itemWidth*imgUrls2.length+spacingWidth*(imgUrls2.length-1);
			// No stretching and one column per image keep the columns at the computed width, so
			// the total matches params.width.
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(imgUrls2.length);
			gridView.setHorizontalSpacing(spacingWidth);
			gridView.setColumnWidth(itemWidth);
			gridView.setLayoutParams(params);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					imageBrower(position, imgUrls2);
				}
			});
		}else{
			gridView.setVisibility(View.GONE);
		}
		
		// Replaces the activity listener set on linear_like a few lines above, so the activity's
		// onClick never receives these taps.
		linear_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty user ID means signed out; the user is sent to LoginActivity with
				// request code 0 and no like is sent.
				if(! BaseApplication.getUserID().equals("")){
					if(isLike.equals("0")){
						comm ="0108";//点赞
					}else{
						comm ="0109";//取消点赞
					}
					String url = Contants.URL_SHAOPU;
					RequestParams requestParams = new RequestParams();
					// mid identifies what is liked; sign and random are the values built in
					// onCreate or refreshed in onActivityResult.
					String s=ToolsUtil.getDataStrwdz(comm,sign,random,userId,mid);
					requestParams.put("inputStr",s);
					Log.e("requestParams-dz----", requestParams+"");
					HttpUtil.httpclient(url, requestParams , new HttpHandler() {
						@Override
						public void onSuccess(String object) {
							if(object != null){
								try{
									// A body equal to either literal is ignored with no toast and
									// no change; any other body must parse as JSON with "flag" and
									// "msg", or the catch only prints the stack trace.
									if(!object.equals("{\"pfKey\" : \"4\"}") && !object.equals("{\"sign\" : \"4\"}")){
										JSONObject json = new JSONObject(object);
										Log.e("object=dz=","object="+json);
										int flag = json.getInt("flag");
										json.getString("msg");
										if(flag==0){
											
											// Flipping isLike here makes the next tap send the
											// opposite command.
											if(comm.equals("0108")){
												isLike = "1";
												imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like1));
												// The count is parsed from the label and changed
												// locally rather than refetched; an empty label
												// counts as 0.
												int m = tvLikeNum.length() == 0 ? 0 : Integer.parseInt(tvLikeNum.getText().toString()); 
												m +=1;
												tvLikeNum.setText(m+"");//点赞加1
												Toast.makeText(context, "点赞成功!", Toast.LENGTH_SHORT).show();
											}else{
												isLike = "0";
												imgLike.setImageDrawable(getResources().getDrawable(R.drawable.sr_like));
												// The label must hold a plain integer; with "1"
												// shown, unliking leaves "0".
												int m = tvLikeNum.length() == 0 ? 0 : Integer.parseInt(tvLikeNum.getText().toString()); 
												m -=1;
												tvLikeNum.setText(m+"");
												Toast.makeText(context, "取消点赞成功!", Toast.LENGTH_SHORT).show();
											}
										}else{
											Toast.makeText(context, "点赞失败!", Toast.LENGTH_SHORT).show();
										}
									}
								}catch(JSONException e) {
									e.printStackTrace();
								}
							}else{
								Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFailure(String error) {
							Log.e("onFailure", "请求失败=============");
						}
					});
				}else{
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
					Toast.makeText(context, "请先登录再点赞！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		userId = BaseApplication.getUserID();
		sign = RSAUtils.getSign(userId, random);
	}

	/**
	 * Opens the pager at the tapped index with the full URL array.
	 */
	protected void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
	    intent.putExtra("image_urls", urls2);
	    intent.putExtra("image_index", position);
	    context.startActivity(intent);
	}
	
	private void getHfComment() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Asks for page 1 with up to 1000 rows, so all replies arrive in one request with no
		// further paging.
		String s=ToolsUtil.getDataStr4(commentId,"0110",sign,random,"{\"page\":\"1\",\"rows\":\"1000\"}");
		requestParams.put("inputStr",s);
		Log.e("requestParams==", requestParams+"");
		HttpUtil.httpclient(url, requestParams , new HttpHandler() {
			@Override
			public void onSuccess(String object) {
				if(object != null){
					try{
						Log.e("评论", "json="+object);
						if(!object.equals("{\"pfKey\" : \"4\"}") && !object.equals("{\"sign\" : \"4\"}")){
							JSONObject json = new JSONObject(object);
							Log.e("object=","object="+json);
							// "rows" is read as a string and parsed again as an array. "total" is
							// read only so that a missing key throws into the catch.
							String rows = json.getString("rows");
							json.getString("total");
							JSONArray jsonarray = new JSONArray(rows);
							// Clearing first makes a reload after send or delete replace the rows
							// rather than append. Every key below must be present or getString
							// throws and the failure toast shows.
							commenetHflist.clear();
							for (int i=0;i<jsonarray.length();i++){
								ProductCommentHf info = new ProductCommentHf();
								JSONObject obj = jsonarray.getJSONObject(i);
								Log.e("comment++hf++","comment++hf++"+obj);
								info.setId(obj.getString("id"));
								info.setCommentId(obj.getString("commentId"));
								info.setReplyId(obj.getString("replyId"));
								info.setImgUrl(obj.getString("imgUrl"));
								info.setContents(obj.getString("contents"));
								info.setRemarks(obj.getString("remarks"));
								info.setCreateBy(obj.getString("createBy"));
								info.setCreateUser(obj.getString("createUser"));
								info.setCreateDate(obj.getString("createDate"));
								info.setUpdateBy(obj.getString("updateBy"));
								info.setUpdateDate(obj.getString("updateDate"));
								info.setDelFlag(obj.getString("delFlag"));
								info.setNickname(obj.getString("nickname"));
								info.setImageurl(obj.getString("imageurl"));
								info.setReplys(obj.getString("replys"));
								commenetHflist.add(info);
							}
							// A new adapter is built on each load over the same shared list.
							commentHfAdapter = new CommentHfAdapter(context,commenetHflist);
							lvCommentHf.setAdapter(commentHfAdapter);
							commentHfAdapter.notifyDataSetChanged();
						}
					}catch(JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "获取评论回复失败!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			// Trimmed first, so text of only spaces counts as empty and shows the empty-content
			// toast.
			contentStr = etWriteComment.getText().toString().trim();
			if(!contentStr.equals("")){
				if(BaseApplication.getUserID().equals("")){
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
					Toast.makeText(context, "请先登录再回复！", Toast.LENGTH_SHORT).show();
				}else{
					sendComment();
				}
			}else{
				Toast.makeText(context, "回复评论内容不能为空!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_back:
		    // Posts what = 2 to BrandProDetailsActivity's static handler before finishing, so that
		    // handler must already be set.
		    Message message = BrandProDetailsActivity.mHandler.obtainMessage();
			message.what = 2;
			BrandProDetailsActivity.mHandler.sendMessage(message);
			finish();
			break;
		}
	}
	
	private void sendComment() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The fourth argument is an empty string; commentId is the comment being replied to and
		// createBy comes from the bundle.
		String s=ToolsUtil.getDataCommentHf("0111",sign,random,"",commentId,contentStr,createBy);
		requestParams.put("inputStr",s);
		Log.e("requestParams-dz----", requestParams+"");
		HttpUtil.httpclient(url, requestParams , new HttpHandler() {
			@Override
			public void onSuccess(String object) {
				if(object != null){
					try{
						if(!object.equals("{\"pfKey\" : \"4\"}") && !object.equals("{\"sign\" : \"4\"}")){
							JSONObject json = new JSONObject(object);
							Log.e("object=dz=","object="+json);
							int flag = json.getInt("flag");
							json.getString("msg");
							if(flag==0){
								etWriteComment.setText("");
								etWriteComment.setHint("写评论");
								// The list is reloaded through the handler, while the counter is
								// bumped locally and so must hold a plain integer.
								Message message = mHandler.obtainMessage();
								message.what =1;
								mHandler.sendMessage(message);
								int m = Integer.parseInt(tvCommentNum.getText().toString()); 
								m +=1;
								tvCommentNum.setText(m+"");
								Toast.makeText(context, "评论回复成功!", Toast.LENGTH_SHORT).show();
								
							}else{
								Toast.makeText(context, "评论回复失败!", Toast.LENGTH_SHORT).show();
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	
	

	/**评论回复适配器*/
	private class CommentHfAdapter extends BaseAdapter{
		private LayoutInflater myInflater;
		private List<ProductCommentHf> list;
		private Context context;
		/**
		 * The list is stored by reference, so refills of commenetHflist show up in this adapter.
		 */
		public CommentHfAdapter(Context view, List<ProductCommentHf> clist) {
			myInflater = LayoutInflater.from(view);
			context = view;
			list = clist;
		}
		
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolde holder;
			final ProductCommentHf nt = list.get(position);
			// A row is inflated and its children looked up only when there is no recycled view;
			// otherwise the holder comes back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.comment_hf_list, null);
				holder = new ViewHolde();
				holder.imgAatorHf = (ImageView) convertView.findViewById(R.id.avator);
				holder.tvNameHf = (TextView) convertView.findViewById(R.id.name_hf);
				holder.tvContentHf = (TextView) convertView.findViewById(R.id.content_hf);
				holder.tvDateHf = (TextView) convertView.findViewById(R.id.tv_date_hf);
				holder.tvDeleteHf = (TextView) convertView.findViewById(R.id.delete_hf);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}

			// Same first-character trim and empty or "null" check as the header avatar.
			if(!"".equals(nt.getImageurl()) && !"null".equals(nt.getImageurl())){
				String avatorPath = nt.getImageurl().substring(1, nt.getImageurl().length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+avatorPath, holder.imgAatorHf);
			}
			holder.tvNameHf.setText(nt.getNickname());
			holder.tvContentHf.setText(nt.getContents());
			// Keeps the first ten characters of createDate, which must be at least ten long or
			// substring throws.
			holder.tvDateHf.setText(nt.getCreateDate().substring(0,10));
			// The delete link shows only on replies whose createBy equals the activity's current
			// userId, which onActivityResult refreshes after login.
			if(list.get(position).getCreateBy().equals(userId)){
				holder.tvDeleteHf.setVisibility(View.VISIBLE);
			}else{
				holder.tvDeleteHf.setVisibility(View.GONE);
			}
			
			// Set again on every bind because rows are recycled; the click reads the list at the
			// bound position when it fires.
			holder.tvDeleteHf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String itemCommId = list.get(position).getId();
					deleteComment(itemCommId);
				}
			});
			return convertView;
		}
		

		/**
		 * Uses the outer activity's sign, random, mHandler and tvCommentNum, since this is an
		 * inner class.
		 */
		protected void deleteComment(String itemCommId) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			// itemCommId is the id of the reply row whose delete link was tapped.
			String s=ToolsUtil.commentHfDelete("0112",sign,random,itemCommId);
			requestParams.put("inputStr",s);
			Log.e("requestParams-dz----", requestParams+"");
			HttpUtil.httpclient(url, requestParams , new HttpHandler() {
				@Override
				public void onSuccess(String object) {
					if(object != null){
						try{
							if(!object.equals("{\"pfKey\" : \"4\"}") && !object.equals("{\"sign\" : \"4\"}")){
								JSONObject json = new JSONObject(object);
								Log.e("object=dz=","object="+json);
								json.getString("msg");
								int flag = json.getInt("flag");
								if(flag==0){
									// On success the list reloads through the handler and the
									// reply counter drops by one locally.
									Message message = mHandler.obtainMessage();
									message.what =1;
									mHandler.sendMessage(message);
									int m = Integer.parseInt(tvCommentNum.getText().toString()); 
									m -=1;
									tvCommentNum.setText(m+"");
									Toast.makeText(context, "删除评论成功!", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(context, "删除评论失败!", Toast.LENGTH_SHORT).show();
								}
							}
						}catch(JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(String error) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
	}
	
	/**
	 * Caches a row's five child views in the row's tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	public final class ViewHolde {
		public ImageView imgAatorHf;
		public TextView tvNameHf,tvContentHf,tvDateHf,tvDeleteHf;
	}

}
