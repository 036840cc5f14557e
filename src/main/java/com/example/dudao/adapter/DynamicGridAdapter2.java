package com.example.dudao.adapter;

import android.content.Context;

/**
 * A post's pictures on its detail screen, one a row.
 */
public class DynamicGridAdapter2 extends DynamicGridAdapter {

	public DynamicGridAdapter2(String[] urls, Context context) {
		super(urls, context);
	}
}
