package com.example.dudao.image;

import android.content.Context;
import android.util.AttributeSet;

import com.example.dudao.text.CircleImageView;

/**
 * A round picture (a class's avatar).
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
