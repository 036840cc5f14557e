/*
 * Opens the home_serach_activity layout with a back image that finishes the activity. The grid
 * view is only looked up and kept in a field, with no adapter or data set in this class.
 */
package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.view.View;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.view.MyGridView;

/**
 * 高级搜索
 * 
 *
 */
public class SearchStoreActivity extends BaseActivity implements View.OnClickListener {

	private MyGridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_serach_activity);
		initView();
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		gridview = (MyGridView) findViewById(R.id.gview);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

}
