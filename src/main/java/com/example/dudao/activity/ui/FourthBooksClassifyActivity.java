package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.view.View;

import com.example.dudao.R;

/**
 * The books of one third-level class (0801 by typeId): the book search's list, without the
 * search bar. Bundle "bundle": fourthId (the class id), title (its name).
 */
public class FourthBooksClassifyActivity extends SerachBooksActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.layout_search).setVisibility(View.GONE);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		title.setText(bundle.getString("title"));
		getBooks("", bundle.getString("fourthId"));
	}
}
