package com.example.dudao.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose text sits in its middle (the book class grid's cells).
 */
public class CenterTextView extends TextView {

	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}
}
