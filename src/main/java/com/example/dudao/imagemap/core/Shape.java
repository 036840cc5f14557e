package com.example.dudao.imagemap.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shape on the map, in the map picture's pixels, known by its tag.
 */
public abstract class Shape {
	protected final Object tag;
	protected final int color;

	public Shape(Object tag, int color) {
		this.tag = tag;
		this.color = color;
	}

	public Object getTag() {
		return tag;
	}

	/** Reads the shape's coordinates from text, e.g. "x,y,r" for a circle. */
	public abstract void setValues(String coords);

	public abstract void draw(Canvas canvas, Paint paint);
}
