/*
 * Lays children out vertically and treats the first child as a header whose layout height follows
 * vertical drags, between 0 and its first measured height. onInterceptTouchEvent takes over a drag
 * once it passes the touch slop: upward while any of the header shows, or downward when the header
 * is partly hidden and the listener agrees. onTouchEvent then resizes the header by the distance
 * of each move.
 */
package com.example.dudao.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header: dragging up folds the header away, and dragging
 * down unfolds it again once the listener says the content below is at its top.
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private OnGiveUpTouchEventListener listener;
	/**
	 * This stays -1 until the header is first laid out with a non-zero height, and until then
	 * touches pass through.
	 */
	private int headerHeight = -1;
	private float lastY;
	private final int touchSlop;

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
		listener = l;
	}

	private View header() {
		View header = getChildAt(0);
		if (header != null && headerHeight < 0 && header.getHeight() > 0) {
			headerHeight = header.getHeight();
		}
		return header;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View header = header();
		if (header == null || headerHeight < 0) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - lastY;
			if (Math.abs(dy) > touchSlop) {
				// A negative layout height means match_parent or wrap_content, which counts as
				// fully shown.
				int shown = header.getLayoutParams().height < 0 ? headerHeight : header.getLayoutParams().height;
				return dy < 0 ? shown > 0
						: shown < headerHeight && listener != null && listener.giveUpTouchEvent(ev);
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View header = header();
		if (header == null || headerHeight < 0) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int shown = header.getLayoutParams().height < 0 ? headerHeight : header.getLayoutParams().height;
			// The height is clamped, so a header at 120 of 150 px dragged 50 px down becomes 150,
			// not 170.
			header.getLayoutParams().height = Math.max(0, Math.min(headerHeight, shown + (int) (ev.getY() - lastY)));
			header.requestLayout();
		}
		lastY = ev.getY();
		return true;
	}
}
