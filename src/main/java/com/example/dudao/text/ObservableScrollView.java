package com.example.dudao.text;

import android.content.Context;
import android.util.AttributeSet;

import com.example.dudao.view.DqScrollView;

/**
 * A ScrollView that reports each scroll to a {@link DqScrollView.ScrollViewListener}.
 */
public class ObservableScrollView extends DqScrollView {

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
