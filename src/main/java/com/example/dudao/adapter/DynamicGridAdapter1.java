package com.example.dudao.adapter;

import android.content.Context;

/**
 * Cells of a post's picture grid when it has a single picture.
 */
public class DynamicGridAdapter1 extends DynamicGridAdapter {

	public DynamicGridAdapter1(String[] urls, Context context) {
		super(urls, context);
	}
}
