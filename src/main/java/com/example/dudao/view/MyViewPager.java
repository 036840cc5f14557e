package com.example.dudao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.dudao.R;

import java.util.List;

/**
 * A picture pager over a few images (with PictureAdapter's endless pages): the dot of the image shown
 * is marked, and a tap on an image reports that image's index.
 */
public class MyViewPager extends ViewPager {
	private List<ImageView> dots;
	private OnImageItemClickListener listener;

	public MyViewPager(Context context) {
		super(context);
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; dots != null && i < dots.size(); i++) {
					dots.get(i).setImageResource(i == position % dots.size() ? R.drawable.dot_focus : R.drawable.dot_normal);
				}
			}
		});
	}

	public void setImages(List<ImageView> images) {
		for (int i = 0; i < images.size(); i++) {
			final int index = i;
			images.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(index);
					}
				}
			});
		}
	}

	public void setDots(List<ImageView> dots) {
		this.dots = dots;
	}

	public void setOnImageItemClickListener(OnImageItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnImageItemClickListener {
		void onItemClick(int itemPosition);
	}
}
