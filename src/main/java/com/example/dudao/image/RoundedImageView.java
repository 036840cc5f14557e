package com.example.dudao.image;

import android.content.Context;
import android.util.AttributeSet;

import com.example.dudao.text.XCRoundRectImageView;

/**
 * A picture with rounded corners (a society's avatar).
 */
public class RoundedImageView extends XCRoundRectImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
