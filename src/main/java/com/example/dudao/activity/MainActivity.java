package com.example.dudao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.dudao.R;

/**
 * The main screen: the Home, Video and Me tabs, switched with show/hide so each tab keeps its view.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final int HOME = 0, VIDEO = 1, MINE = 2;
	private final Fragment[] tabs = new Fragment[3];
	private final View[] tabViews = new View[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabViews[HOME] = findViewById(R.id.tab_home);
		tabViews[VIDEO] = findViewById(R.id.tab_video);
		tabViews[MINE] = findViewById(R.id.tab_mine);
		for (View tab : tabViews) {
			tab.setOnClickListener(this);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] != null) {
				transaction.add(R.id.main_content, tabs[i]);
			}
		}
		transaction.commit();
		showTab(HOME);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabViews.length; i++) {
			if (tabViews[i] == v) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			tabViews[i].setSelected(i == index);
			if (tabs[i] != null) {
				if (i == index) {
					transaction.show(tabs[i]);
				} else {
					transaction.hide(tabs[i]);
				}
			}
		}
		transaction.commit();
	}
}
