package com.example.dudao.imagemap.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A filled circle: centre and radius.
 */
public class CircleShape extends Shape {
	private float x, y, radius;

	public CircleShape(Object tag, int color) {
		super(tag, color);
	}

	/** "x,y,r", e.g. "241.00,120.00,2". */
	@Override
	public void setValues(String coords) {
		String[] values = coords.split(",");
		x = Float.parseFloat(values[0]);
		y = Float.parseFloat(values[1]);
		radius = Float.parseFloat(values[2]);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setColor(color);
		canvas.drawCircle(x, y, radius, paint);
	}
}
