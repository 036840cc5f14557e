package com.example.dudao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that keeps one view of its content (v1, e.g. a tab bar) pinned at its top once the
 * page has scrolled past it.
 */
public class MScrollView extends ScrollView {
	private View v1;

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setV1(View v1) {
		this.v1 = v1;
		// drawn above the content that scrolls under it
		v1.setTranslationZ(1);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (v1 != null) {
			int top = 0;
			for (View v = v1; v != this && v.getParent() instanceof View; v = (View) v.getParent()) {
				top += v.getTop();
			}
			v1.setTranslationY(Math.max(0, t - top));
		}
	}
}
