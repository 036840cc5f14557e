/*
 * Reuses CircleImageView's clipping but outlines the whole view as a rectangle with rounded
 * corners.
 */
package com.example.dudao.text;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An ImageView drawn inside a rectangle with rounded corners.
 */
public class XCRoundRectImageView extends CircleImageView {

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void outline(Path path) {
		// This is 8 dp in pixels, so at density 2 the radius is 16 px.
		float r = 8 * getResources().getDisplayMetrics().density;
		path.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
	}
}
