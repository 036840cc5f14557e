/*
 * Creates a ViewPager in onCreateView and places it in the layout above a row of dot ImageViews.
 * setData installs the page views, one dot per info, and click handlers that map the current page
 * back to its info. onPageSelected marks the dot, and onPageScrollStateChanged swaps the end
 * copies for real pages when cycling. A Handler runs the turn task every time ms while the wheel
 * is on and there is more than one view; onDestroy removes it.
 */
package com.example.dudao.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.dudao.R;
import com.example.dudao.adapter.ViewAdapter;
import com.example.dudao.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab's banner carousel, a framework fragment declared in fragment_home. It pages through the
 * views given to {@link #setData}; with cycling on they are [last, banner 0 … banner n-1, first], and
 * settling on a copy at either end jumps to the page it copies. With the wheel on it turns a page every
 * {@link #setTime} ms. One dot per banner marks the page shown.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private LinearLayout indicator;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ImageView> dots = new ArrayList<ImageView>();
	private boolean isCycle, isWheel;
	private int time = 5000;
	private final Handler handler = new Handler();
	/**
	 * Moves one page on and reposts itself. Example with 3 banners and cycling (5 views): from
	 * page 3 it goes to page 4, the copy of banner 0, and the jump at rest then moves it to page
	 * 1.
	 */
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.viewpager_round_layout, container, false);
		viewPager = new ViewPager(getActivity());
		viewPager.setOnPageChangeListener(this);
		((ViewGroup) view.findViewById(R.id.carousel_image_layout)).addView(viewPager);
		indicator = (LinearLayout) view.findViewById(R.id.image_round_layout);
		return view;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(turn);
		super.onDestroy();
	}

	public boolean isCycle() {
		return isCycle;
	}

	/** Call before {@link #setData}. */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setData(final List<ImageView> views, final List<ADInfo> infos, final ImageCycleViewListener listener) {
		this.views = views;
		for (ImageView view : views) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = viewPager.getCurrentItem();
					if (isCycle) {
						// a copy at either end counts as the page it copies: 1 … n
						position = (position + infos.size() - 1) % infos.size() + 1;
					}
					// Example with 3 infos and cycling: page 4 gives (4+2)%3+1 = 1, so info 0 and
					// position 1 are reported; page 0 gives 3, so info 2. Without cycling the
					// reported position is the 0-based page.
					listener.onImageClick(infos.get(isCycle ? position - 1 : position), position, v);
				}
			});
		}
		// Clearing first lets setData run again without doubling the dots.
		indicator.removeAllViews();
		dots.clear();
		for (int i = 0; i < infos.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setPadding(4, 0, 4, 0);
			indicator.addView(dot);
			dots.add(dot);
		}
		viewPager.setAdapter(new ViewAdapter(views));
		// Page 1 is banner 0 when cycling. onPageSelected is called directly so the dots are set
		// even when the current item does not change.
		int first = isCycle ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		onPageSelected(first);
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		restartWheel();
	}

	public void setTime(int time) {
		this.time = time;
		restartWheel();
	}

	private void restartWheel() {
		handler.removeCallbacks(turn);
		// Turning needs more than one view; the modulo in turn would divide by zero with none.
		if (isWheel && views.size() > 1) {
			handler.postDelayed(turn, time);
		}
	}

	public void setIndicatorCenter() {
		// The indicator's parent must be a RelativeLayout for this cast, and removeRule needs API
		// 17.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicator.setLayoutParams(params);
	}

	@Override
	public void onPageSelected(int position) {
		// Example with 3 dots and cycling: page 0, the copy of the last banner, gives (0+2)%3 = 2;
		// page 4 gives 6%3 = 0.
		int banner = isCycle ? (position + dots.size() - 1) % dots.size() : position;
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == banner ? R.drawable.dot_focus : R.drawable.dot_normal);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		int last = views.size() - 1;
		int position = viewPager.getCurrentItem();
		// Only at rest, so the swap is not seen mid-swipe. Example with 5 views: page 0 jumps to 3
		// (the last banner) and page 4 to 1 (the first), without animation.
		if (isCycle && state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == last)) {
			viewPager.setCurrentItem(position == 0 ? last - 1 : 1, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
