/*
 * Passes each scroll offset change, after ScrollView's own handling, to an optional
 * ScrollViewListener along with the view itself, so a screen can follow the scroll position.
 */
package com.example.dudao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its listener.
 */
public class DqScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener scrollViewListener;

	public DqScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, only the ScrollView behaviour runs.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
