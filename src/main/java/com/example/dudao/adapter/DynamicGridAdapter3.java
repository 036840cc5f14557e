package com.example.dudao.adapter;

import android.content.Context;

/**
 * The one-picture grid of a discussion post: the same cells as {@link DynamicGridAdapter}.
 */
public class DynamicGridAdapter3 extends DynamicGridAdapter {

	public DynamicGridAdapter3(String[] urls, Context context) {
		super(urls, context);
	}
}
