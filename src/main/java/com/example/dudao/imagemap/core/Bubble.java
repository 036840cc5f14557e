package com.example.dudao.imagemap.core;

import android.view.View;

/**
 * The view shown over a shape of the map (see ImageMap.setBubbleView).
 */
public class Bubble {

	/** Fills the bubble view for the shape it is shown over. */
	public interface RenderDelegate {
		void onDisplay(Shape shape, View bubbleView);
	}
}
