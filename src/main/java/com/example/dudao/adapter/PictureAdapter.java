/*
 * Pages through a fixed list of ImageViews without end, reusing the same views as pages come and
 * go.
 */
package com.example.dudao.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Endless pages over a few images: page {@code position} shows image {@code position % size}.
 */
public class PictureAdapter extends PagerAdapter {
	private List<ImageView> images;

	public PictureAdapter(List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE pages means swiping practically never reaches an end; with 3
		// images, page 7 shows image 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = images.get(position % images.size());
		// The same ImageView serves many pages, and a view can have only one parent, so it is
		// detached from any earlier parent before being added.
		if (image.getParent() != null) {
			((ViewGroup) image.getParent()).removeView(image);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
