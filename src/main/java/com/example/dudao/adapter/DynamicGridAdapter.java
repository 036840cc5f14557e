/*
 * Supplies grid cells, one per URL in the array given to the constructor. Each cell inflates
 * item_dynamic_grid and loads its URL through ImageLoader. The array is kept as passed, so the
 * count and the cells follow its current contents.
 */
package com.example.dudao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.dudao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Cells of a post's or comment's picture grid: one picture per full URL.
 */
public class DynamicGridAdapter extends BaseAdapter {
	private String[] urls;
	private Context context;

	public DynamicGridAdapter(String[] urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled, and the image is loaded again on every call, so a reused cell
		// switches to the picture at its new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
		ImageLoader.getInstance().displayImage(urls[position], image);
		return convertView;
	}
}
