/*
 * Supplies a list view with product comment rows and handles taps on each row. Each getView call
 * inflates a fresh row and fills in the avatar, nickname, text, date, like icon and counts. It
 * lays any attached pictures out in a one-row grid sized to the picture count. Tapping a picture
 * opens ImagePagerActivity at that index. Tapping the like area sends a like or unlike request
 * and, on success, updates the list item and posts a message to BrandProDetailsActivity.mHandler.
 * Tapping the row opens CommentDetailsActivity with the comment's fields, and every handler
 * rereads list.get(position) when it fires.
 */
package com.example.dudao.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.activity.ui.CommentDetailsActivity;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.bean.ProductComment;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ProCommentAdapter extends BaseAdapter{
	public LayoutInflater myInflater;
	public Context context;
	public List<ProductComment> list;
	private String imgpath3;
	private String userpImgUrl;
	private String mid;
	private String createDate;
	public int mMode;
	private String[] imgUrls2;
	private String[] imgUrls4;
	private String[] str3;
	private boolean numberDecimal;
	public float density;
	public String userId;
	public String sign;
	public String random;
	private String midId;
	public String comm;
	public String imgpath;
	protected String imgpath5;
	protected String[] imgUrls5;
	protected Intent intent;
	public String goodsId;
	public String goodsName;
	public String goodsLogoUrl;

	/**
	 * A null list is replaced with an empty one, so getCount returns 0 instead of throwing; sign,
	 * random and userId are kept only for building the like request.
	 */
	public ProCommentAdapter(Context context, String userId, String sign, String random,String goodsId,String goodsName, String goodsLogoUrl,List<ProductComment> list) {
		myInflater = LayoutInflater.from(context);
		this.context = context;
		this.userId = userId;
		this.sign = sign;
		this.random = random;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsLogoUrl = goodsLogoUrl;
		this.list = list;
		if(this.list == null){
			this.list = new ArrayList<ProductComment>();
		}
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
		// The id is the row position itself, so an item's id shifts when items before it are
		// inserted or removed.
		return position;
	}
	/**
	 * convertView is not reused: every call inflates a new layout and builds a new holder, so the
	 * holder tag set below is not read in this class.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(position == 0){
			System.out.println();
		}
		final ProductComment nt = (ProductComment) list.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.brand_pro_comment_list,null);
		final ViewHolder holder = new ViewHolder();
		holder.itemLayout = (LinearLayout) view.findViewById(R.id.layout);
		holder.imgAvator = (ImageView) view.findViewById(R.id.avator);
		holder.tvName = (TextView) view.findViewById(R.id.name);
		holder.tvContent = (TextView) view.findViewById(R.id.content);
		holder.tvtime = (TextView) view.findViewById(R.id.tv_time);
		holder.tvLikeNum = (TextView) view.findViewById(R.id.tv_like_num);
		holder.imgLike = (ImageView) view.findViewById(R.id.img1);
		holder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
		holder.gridView = (GridView) view.findViewById(R.id.gridView);
		holder.linear_like = (LinearLayout)view.findViewById(R.id.linearLayout_like);
		holder.linear_comment = (LinearLayout)view.findViewById(R.id.linearLayout_comment);
		view.setTag(holder);
		/*
		 * 设置发表者头像
		 * */
		userpImgUrl = list.get(position).getImageurl();
		// The stored avatar path loses its first character before being appended to
		// Contants.DUDAO: "/a.jpg" becomes DUDAO + "a.jpg". An empty path shows no image.
		ImageLoader.getInstance().displayImage(userpImgUrl.isEmpty() ? null : Contants.DUDAO+userpImgUrl.substring(1, userpImgUrl.length()), holder.imgAvator);
		/*
		 * 设置发表者的昵称
		 * */
		if(nt.getNickname()==null||nt.getNickname().equals("null")){
			// A nickname that is null or the literal string "null" shows as blank.
			holder.tvName.setText("");
		 }else{
			 holder.tvName.setText(nt.getNickname());
		 }
		/*
		 * 评论内容
		 * */
		 if(nt.getContents().equals("")){
			 holder.tvContent.setText("暂无评论");
		 }else{
			 holder.tvContent.setText(nt.getContents());
		 }
		 /*
		  * 发表时间
		  * */
		 createDate = nt.getCreateDate().substring(0, 10);
		 // The date shown is the first ten characters of getCreateDate(); a shorter string makes
		 // substring throw StringIndexOutOfBoundsException.
		 holder.tvtime.setText(createDate);
		 
		 /*
		  * 评论总数
		  * */
		 holder.tvCommentNum.setText(nt.getCommentnum());
		 
		 mid = list.get(position).getId();
		 /*
		  * 点赞状态
		  * */
		 if(nt.getIslike().equals("0")){
			 // Islike "0" means not liked and shows sr_like; any other value shows sr_like1.
			 holder.imgLike.setBackground(context.getResources().getDrawable(R.drawable.sr_like));
		 }else{
			 holder.imgLike.setBackground(context.getResources().getDrawable(R.drawable.sr_like1));
		 }
		 
		 /*
		  * 点赞总数
		  * */
		 if(nt.getLikenum()!=null&&!nt.getLikenum().equals("")){
			// A null or empty like count shows "0", the same value likeCount uses when it adds or
			// subtracts.
			holder.tvLikeNum.setText(nt.getLikenum());
		 }else{
			 holder.tvLikeNum.setText("0");
		 }
		
		 String path = nt.getImgUrl();
		 // An empty or "null" image path leaves the grid without an adapter; a null path throws
		 // here.
		 if(path.equals("")||path.equals("null")){
			 Log.e("没有发表图片", "没有发表图片=============");
		 }else{
			 // Only the first character of the whole string is dropped before splitting on "|", so
			 // "/a.jpg|b.jpg" becomes "a.jpg|b.jpg" and then DUDAO+"a.jpg" and DUDAO+"b.jpg".
			 imgpath = path.substring(1);
			 if(imgpath.contains("|")){
				 /*
				  * 处理发表图片，利用gridView显示图片
				  * */
				 String[] imgUrls= imgpath.split("\\|");
				 String[] imgurls2 = new String[imgUrls.length];
				 ArrayList<String> imageUrlList = new ArrayList<String>();
				 for(int i = 0;i<imgUrls.length;i++){
					 String imageUrl = Contants.DUDAO+imgUrls[i];
					 imageUrlList.add(imageUrl);
					 // The array is rebuilt on every pass, so after the loop it holds every URL in
					 // split order.
					 imgUrls2 = imageUrlList.toArray(new String[imageUrlList.size()]);
				 }
				 holder.gridView.setAdapter(new DynamicGridAdapter(imgUrls2, context));
				 holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				 // Reading display metrics casts context to Activity, so the adapter must be built
				 // with an Activity; another Context throws ClassCastException.
				 DisplayMetrics dm = new DisplayMetrics();
				 ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				 density = dm.density;
				 ViewGroup.LayoutParams param = holder.gridView.getLayoutParams();
				 /*
				  * circleRadius是每个item的宽，columnPading是item间的间隔, width是计算总宽
				  * */
				 int circleRadius = (int) (100*density);
				 int columnPading=(int)(5*density);
				 // With density 2 and three pictures, circleRadius is 200, columnPading is 10 and
				 // width is 3*200 + 3*10 = 630 px, so one column per picture fits in a single
				 // unstretched row.
				 param.width=(int)(imgUrls2.length*circleRadius+imgUrls2.length*columnPading);

				 holder.gridView.setStretchMode(GridView.NO_STRETCH);
				 holder.gridView.setNumColumns(imgUrls2.length);
				 holder.gridView.setHorizontalSpacing(columnPading);
				 holder.gridView.setColumnWidth(circleRadius);
				 holder.gridView.setColumnWidth(circleRadius);
				 holder.gridView.setLayoutParams(param);
				 
				 holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position2, long id) {
							// The URL list is rebuilt from the list item when the tap happens, the
							// same way as at bind time; position2 is the tapped cell index and
							// becomes the pager's start index.
							imgpath3 = ProCommentAdapter.this.list.get(position).getImgUrl().substring(1);
							String[] imgUrls= imgpath3.split("\\|");
							String[] imgurls2 = new String[imgUrls.length];
							ArrayList<String> imageUrlList = new ArrayList<String>();
							for(int i = 0;i<imgUrls.length;i++){
								String imageUrl = Contants.DUDAO+imgUrls[i];
								imageUrlList.add(imageUrl);
							}
							imgUrls = imageUrlList.toArray(new String[imageUrlList.size()]);
							imageBrower(position2, imgUrls);
						}
					});
			 }else{
				 // A single picture gets the same layout with one column; with density 2 the grid
				 // is 200 + 10 = 210 px wide.
				 ArrayList<String> imageUrlList = new ArrayList<String>();
				 String imageUrl = Contants.DUDAO+imgpath;
				 imageUrlList.add(imageUrl);
				 imgUrls4 = imageUrlList.toArray(new String[1]);
				 holder.gridView.setAdapter(new DynamicGridAdapter(imgUrls4, context));
				 holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				 DisplayMetrics dm = new DisplayMetrics();
				 ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				 density = dm.density;
				 ViewGroup.LayoutParams param = holder.gridView.getLayoutParams();
				 /*
				  * circleRadius是每个item的宽，columnPading是item间的间隔, width是计算总宽
				  * */
				 int circleRadius = (int) (100*density);
				 int columnPading=(int)(5*density);
				 param.width=(int)(imgUrls4.length*circleRadius+imgUrls4.length*columnPading);

				 holder.gridView.setStretchMode(GridView.NO_STRETCH);
				 holder.gridView.setNumColumns(imgUrls4.length);
				 holder.gridView.setHorizontalSpacing(columnPading);
				 holder.gridView.setColumnWidth(circleRadius);
				 holder.gridView.setLayoutParams(param);
				 
				 holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position2, long id) {
							// Single-picture tap: the one URL is rebuilt from the item, and
							// position2 is always 0 here.
							imgpath5 = ProCommentAdapter.this.list.get(position).getImgUrl().substring(1);
							ArrayList<String> imageUrlList = new ArrayList<String>();
							String imageUrl = Contants.DUDAO+imgpath5;
							imageUrlList.add(imageUrl);
							imgUrls5= imageUrlList.toArray(new String[1]);
							 imageBrower(position2, imgUrls5);
							
						}
					});
			 }
		 }
		
		 //点赞点击
		 holder.linear_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty id from BaseApplication is treated as logged out and sends the user to
				// LoginActivity; the request itself uses the userId passed to the constructor.
				if(!BaseApplication.getUserID().equals("")){
					midId = ProCommentAdapter.this.list.get(position).getId();
					   // A not-liked item ("0") sends command 0108 to like it; otherwise 0109
					   // unlikes it.
					   if(ProCommentAdapter.this.list.get(position).getIslike().equals("0")){
						   comm = "0108";
					   }else{
						   comm = "0109";
					   }
					// The command is copied to a final local because the comm field can be
					// overwritten by another row's tap before this response arrives.
					final String reqComm = comm;
					String url = Contants.URL_SHAOPU;
					RequestParams requestParams = new RequestParams();
					// The whole request travels as one "inputStr" parameter built by ToolsUtil
					// from the command, sign, random, user id and comment id.
					String sr = ToolsUtil.getDataStrwdz(comm,sign,random,userId,midId);
					requestParams.put("inputStr", sr);
					Log.e("requestParams-dz----", ""+requestParams);
					HttpUtil.httpclient(url, requestParams, new HttpHandler() {
						@Override
						public void onSuccess(String result) {
							if(result!=null){
								try {
									// These two exact response strings are skipped, with no
									// parsing and no toast.
									if(result.equals("{\"pfKey\" : \"4\"}")||result.equals("{\"sign\" : \"4\"}")){
									}else{
										JSONObject object = new JSONObject(result);	
										Log.e("object=dz=", "object="+object);
										// flag 0 means success and anything else shows the failure
										// toast; a missing flag or msg throws JSONException, which
										// is caught and printed.
										int flag = object.getInt("flag");
										String msg = object.getString("msg");
										  if(flag == 0){
											  if(reqComm.equals("0108")){
												  // Only the ProductComment in the list is changed
												  // here; a stored count of "4" becomes "5" and an
												  // empty one becomes "1", and the handler receives
												  // what=2 for a like and 3 for an unlike.
												  ProCommentAdapter.this.list.get(position).setIslike("1");
													// An empty or null like count is taken as 0, as
													// the row displays it.
													ProCommentAdapter.this.list.get(position).setLikenum((likeCount(ProCommentAdapter.this.list.get(position).getLikenum())+1)+"");
													Message msg1 = BrandProDetailsActivity.mHandler.obtainMessage();
													msg1.what =2;
													BrandProDetailsActivity.mHandler.sendMessage(msg1);
												 Toast.makeText(context, "点赞成功!", Toast.LENGTH_SHORT).show();
											  }else{
												  ProCommentAdapter.this.list.get(position).setIslike("0");
													ProCommentAdapter.this.list.get(position).setLikenum((likeCount(ProCommentAdapter.this.list.get(position).getLikenum())-1)+"");
													Message msg1 = BrandProDetailsActivity.mHandler.obtainMessage();
													msg1.what =3;
													BrandProDetailsActivity.mHandler.sendMessage(msg1);
												 Toast.makeText(context, "取消点赞成功!", Toast.LENGTH_SHORT).show();
											  }
											 
										  }else{
											 Toast.makeText(context, "点赞失败!", Toast.LENGTH_SHORT).show();
										  }
									}
									
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								// A null result shows a network error toast; onFailure below only
								// logs.
								Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFailure(String error) {
							Log.e("onFailure", "请求失败=============");
						}
					});
					
				}else{
					 Intent handResultToLogin = new Intent(ProCommentAdapter.this.context,LoginActivity.class);
					 context.startActivity(handResultToLogin);
					 Toast.makeText(context, "请先登录再点赞！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		 
		//listItemView监听
		 holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Both commentId and mid carry the comment's id, and commentDate is cut to ten
				 // characters as in the row.
				 Intent intent1 = new Intent(ProCommentAdapter.this.context, CommentDetailsActivity.class);//评论详情
	             Bundle bundle = new Bundle();
	             bundle.putString("commentId", ProCommentAdapter.this.list.get(position).getId());//评论Id	
	             bundle.putString("mid", ProCommentAdapter.this.list.get(position).getId());
	             bundle.putString("goodsId", goodsId);//商品id
	             bundle.putString("goodsName", goodsName);//商品名称
	             bundle.putString("goodsLogoUrl", goodsLogoUrl);//商品图片路径
	             bundle.putString("createBy", ProCommentAdapter.this.list.get(position).getCreateBy());//创建者
	             bundle.putString("nickName",ProCommentAdapter.this.list.get(position).getNickname());//获取发表者昵称
	             bundle.putString("avatorUrl",ProCommentAdapter.this.list.get(position).getImageurl());//获取发表者头像地址
	             bundle.putString("contents", ProCommentAdapter.this.list.get(position).getContents());//评论内容的信息
	             bundle.putString("imgUrl", ProCommentAdapter.this.list.get(position).getImgUrl());//评论中晒图
	             bundle.putString("commentDate", ProCommentAdapter.this.list.get(position).getCreateDate().substring(0, 10));//评论的发表时间
	             bundle.putString("isLike", ProCommentAdapter.this.list.get(position).getIslike());//评论是否点赞(0:未点赞;1:点赞)
	             bundle.putString("likeNum", ProCommentAdapter.this.list.get(position).getLikenum());
	             bundle.putString("commentNum", ProCommentAdapter.this.list.get(position).getCommentnum());//评论回复的条数
	             intent1.putExtra("bundle", bundle);
	             ProCommentAdapter.this.context.startActivity(intent1);
				
			}
		});
		
		return view;
	}
	class ViewHolder {
		public ImageView imgAvator;
		public TextView tvName;
		public TextView tvContent;
		public TextView tvtime;
		public TextView tvLikeNum;
		public ImageView imgLike;
		public TextView tvCommentNum;
		public GridView gridView;
		public LinearLayout itemLayout;
		public LinearLayout linear_like;
		public LinearLayout linear_comment;
	}
	/**
	 * Turns a stored like count into an int: null or "" gives 0 and "12" gives 12; a non-numeric
	 * string throws NumberFormatException.
	 */
	private int likeCount(String s) {
		return (s == null || s.equals("")) ? 0 : Integer.parseInt(s);
	}

	/**
	 * Opens ImagePagerActivity with the full URL array under "image_urls" and the tapped index
	 * under "image_index".
	 */
	private void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
}
