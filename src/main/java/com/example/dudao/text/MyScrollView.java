/*
 * A ScrollView with no added behaviour, made from code only because there is no AttributeSet
 * constructor.
 */
package com.example.dudao.text;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A plain ScrollView.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}
}
