package com.example.dudao.image;

import android.content.Context;
import android.util.AttributeSet;

import com.example.dudao.text.XCRoundRectImageView;

/**
 * A picture with rounded corners (a travel line's header image); the same view is also read as
 * an XCRoundRectImageView.
 */
public class RoundCornerImageView extends XCRoundRectImageView {

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
