/*
 * Supplies a list view with ProductComment rows using the same brand_pro_comment_list layout as
 * the full comment adapter, but fills in only the comment text. Each getView call inflates a new
 * row, collects its child views into a holder stored as the view's tag, and sets the content
 * TextView, so the other views keep their layout defaults. The constructor's list is the only data
 * source, and getCount, getItem and getView all index it directly.
 */
package com.example.dudao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.bean.ProductComment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TestCommemtListAdapter extends BaseAdapter{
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
	public float density;
	public String userId;
	public String sign;
	private String midId;
	public String comm;
	public String imgpath;
	protected String imgpath5;
	protected String[] imgUrls5;
	public String goodsId;
	public String goodsName;
	public String goodsLogoUrl;

	/**
	 * A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
	 */
	public TestCommemtListAdapter(Context context, String userId, String sign , List<ProductComment> list) {
		myInflater = LayoutInflater.from(context);
		this.context = context;
		this.userId = userId;
		this.sign = sign;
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
		// The id is the row position, so it changes when items before it are added or removed.
		return position;
	}
	/**
	 * A new row is inflated on every call, with convertView ignored, and only getContents() is
	 * written into the row.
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
		
		holder.tvContent.setText(nt.getContents());
		
		return view;
	}
	/**
	 * Starts ImagePagerActivity with the URL array under "image_urls" and the start index under
	 * "image_index".
	 */
	private void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	/**
	 * Holds the child views looked up from one inflated row.
	 */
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
   
}
