/*
 * Builds one ImageView per URL, loads each through the shared ImageLoader and lets the user swipe
 * through them in a ViewPager. A "current/total" indicator is kept in step with the selected page
 * through the page-change listener.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.adapter.ViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to swipe through: extras "image_urls" (full URLs) and "image_index" (the one
 * shown first, held within the array).
 */
public class ImagePagerActivity extends BaseActivity {
	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// Clamps the requested start page into 0..length-1: with 4 URLs, 7 becomes 3 and -2
		// becomes 0.
		int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), urls.length - 1));
		indicator = (TextView) findViewById(R.id.indicator);
		List<View> pages = new ArrayList<View>();
		for (String url : urls) {
			ImageView image = new ImageView(this);
			ImageLoader.getInstance().displayImage(url, image);
			pages.add(image);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewAdapter(pages));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(index);
		// Set directly because selecting the page the pager already shows, such as 0, does not
		// report a page change.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Shown 1-based: position 0 of 5 URLs reads "1/5".
		indicator.setText((position + 1) + "/" + urls.length);
	}
}
