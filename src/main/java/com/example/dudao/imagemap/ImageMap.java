package com.example.dudao.imagemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.dudao.imagemap.core.Bubble;
import com.example.dudao.imagemap.core.Shape;
import com.example.dudao.imagemap.core.ShapeExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A map picture drawn across the view's width (centred in its height), the shapes on it and a
 * bubble view standing with its bottom centre on one point of the map. Coordinates are the
 * picture's pixels.
 */
public class ImageMap extends FrameLayout implements ShapeExtension {
	private final List<Shape> shapes = new ArrayList<Shape>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mapBitmap;
	private View bubbleView;
	private Bubble.RenderDelegate renderDelegate;
	private Shape bubbleShape;
	private float bubbleX, bubbleY;

	public ImageMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setMapBitmap(Bitmap bitmap) {
		mapBitmap = bitmap;
		requestLayout();
		invalidate();
	}

	public void setBubbleView(View view, Bubble.RenderDelegate delegate) {
		if (bubbleView != null) {
			removeView(bubbleView);
		}
		bubbleView = view;
		renderDelegate = delegate;
		view.setVisibility(View.INVISIBLE);
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Adds the shape and shows the bubble at (x, y). */
	public void addShapeAndRefToBubble(Shape shape, double x, double y) {
		addShape(shape);
		bubbleShape = shape;
		bubbleX = (float) x;
		bubbleY = (float) y;
		if (bubbleView != null) {
			renderDelegate.onDisplay(shape, bubbleView);
			bubbleView.setVisibility(View.VISIBLE);
		}
		requestLayout();
	}

	@Override
	public void addShape(Shape shape) {
		shapes.add(shape);
		invalidate();
	}

	@Override
	public void clearShapes() {
		shapes.clear();
		hideBubble();
		invalidate();
	}

	@Override
	public void removeShape(Object tag) {
		for (Iterator<Shape> it = shapes.iterator(); it.hasNext();) {
			Shape shape = it.next();
			if (shape.getTag().equals(tag)) {
				it.remove();
				if (shape == bubbleShape) {
					hideBubble();
				}
			}
		}
		invalidate();
	}

	private void hideBubble() {
		bubbleShape = null;
		if (bubbleView != null) {
			bubbleView.setVisibility(View.INVISIBLE);
		}
	}

	private float scale() {
		return mapBitmap == null ? 1 : (float) getWidth() / mapBitmap.getWidth();
	}

	private float mapTop() {
		return mapBitmap == null ? 0 : (getHeight() - mapBitmap.getHeight() * scale()) / 2;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bubbleView != null && bubbleShape != null) {
			int w = bubbleView.getMeasuredWidth();
			int h = bubbleView.getMeasuredHeight();
			int l = Math.round(bubbleX * scale() - w / 2f);
			int t = Math.round(mapTop() + bubbleY * scale() - h);
			bubbleView.layout(l, t, l + w, t + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mapBitmap != null) {
			canvas.save();
			canvas.translate(0, mapTop());
			canvas.scale(scale(), scale());
			canvas.drawBitmap(mapBitmap, 0, 0, null);
			for (Shape shape : shapes) {
				shape.draw(canvas, paint);
			}
			canvas.restore();
		}
	}
}
