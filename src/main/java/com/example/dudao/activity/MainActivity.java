package com.example.dudao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.example.dudao.R;
import com.example.dudao.fragment.HomeFragment;
import com.example.dudao.fragment.MineFragment;
import com.example.dudao.fragment.TvFragment;
import com.example.dudao.view.CycleViewPager;
import com.example.dudao.video.MediaHelp;

/**
 * The main screen: the Home, Video and Me tabs, switched with show/hide so each tab keeps its view.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final int HOME = 0, VIDEO = 1, MINE = 2;
	private final Fragment[] tabs = new Fragment[3];
	private final View[] tabViews = new View[3];
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabs[HOME] = new HomeFragment();
		tabs[VIDEO] = new TvFragment();
		tabs[MINE] = new MineFragment();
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

	/**
	 * The Home tab's banner is a framework fragment declared in its layout: left to the framework's
	 * inflation (support-v4 would take it for one of its own).
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name) && CycleViewPager.class.getName()
				.equals(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name"))) {
			return null;
		}
		return super.onCreateView(name, context, attrs);
	}

	/** TvFragment opens the full-screen player on this activity (request 1): its result goes on to it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			tabs[VIDEO].onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Hidden tabs are resumed too: the video stays paused while another tab shows. */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (current != VIDEO) {
			MediaHelp.pause();
		}
	}

	private void showTab(int index) {
		current = index;
		if (index != VIDEO) {
			MediaHelp.pause();
		}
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
