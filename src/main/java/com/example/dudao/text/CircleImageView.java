/*
 * Clips the image to a shape. Each onDraw rebuilds the reused path through outline, clips the
 * canvas to it, lets ImageView draw, then restores the canvas. Subclasses change the shape by
 * overriding outline.
 */
package com.example.dudao.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle (avatars).
 */
public class CircleImageView extends ImageView {
	private final Path path = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The outline the picture is drawn inside. */
	protected void outline(Path path) {
		// A 100x60 view gets a circle of radius 30 centred at (50,30).
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		outline(path);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
