package com.example.dudao.image;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded picture with rounded corners of the given radius, inset by the given margin.
 */
public class FlexibleRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

	public FlexibleRoundedBitmapDisplayer(int radius, int margin) {
		super(radius, margin);
	}
}
