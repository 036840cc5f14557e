/*
 * Shows one brand shop's banner, logo and title above two content tabs, a product list and a story
 * page, each held in its own fragment. onCreate reads the shop data from the launching intent,
 * then builds the header, the tab views and both fragments, but only when a network is available.
 * Tab clicks go through setTabSelection, which restyles the tab labels and calls
 * showCurrentFragment to swap the visible fragment. oldIndex is the state shared between tab
 * clicks: it records which fragment is showing, so repeat clicks on the same tab change nothing. A
 * back button and a cart button (which leads to login when no user is signed in) complete the
 * screen.
 */
package com.example.dudao.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.fragment.ProductFragment;
import com.example.dudao.fragment.StoryFragment;
import com.example.dudao.http.Contants;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.CheckNetwork;
import com.example.dudao.view.MScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles all its own clicks; onClick tells the views apart by ID.
 */
public class BrandShopGoodsActivity2 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Given the linearLayout2 view in init through setV1.
	 */
	private MScrollView scrollView;
	private TextView tv;
	private Dialog pb;
	private Intent intent;

	private String shopId;
	private String shopimgUrl;
	private String shopLogoUrl;
	private String shopTitle;

	RelativeLayout no_network;
	BrandShopGoodsActivity2 instance;
	Context context;
	private String brandi_mg;

	private boolean numberDecimal;

	/**
	 * ImageView
	 */
	private ImageView brand_img, sticky_header;

	private TextView brand_name;

	private ProductFragment mProductFragment;

	private StoryFragment mStoryFragment;

	/**
	 * Its order matches the PRODUCT and STORY constants and the tab indices, so index 0 is the
	 * product fragment and index 1 the story fragment.
	 */
	private List<Fragment> mFragments;

	private final int PRODUCT = 0;

	private final int STORY = 1;

	/**
	 * Holds PRODUCT or STORY; showFragment styles the tabs for this value.
	 */
	private int mode;// 显示模式

	private int mLastIndex = 0;

	int pageIndex = 1;
	int pageCount = 10;

	String userId = "";
	String sign = "";
	String random = "";

	/**
	 * Index order is fixed: 0 and 1 are the main product and story tabs, 2 and 3 the second pair.
	 * showCurrentFragment only reads indices 0 and 1.
	 */
	private List<TextView> mViews = new ArrayList<TextView>();
	/**
	 * Holds the same two views as mViews indices 2 and 3, so the second tab row can be styled with
	 * the same code as the first.
	 */
	private List<TextView> mViews2 = new ArrayList<TextView>();
	/**
	 * 商品Tab选中项
	 */
	@SuppressWarnings("unused")
	private int tabSelectedIndex = 0;
	private int currentIndex = 0;
	/**
	 * Starts at 0 because the product fragment is the one shown first; showCurrentFragment
	 * compares against it to decide whether a swap is needed.
	 */
	private int oldIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_goods_activity2);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_car).setOnClickListener(this);
		context = this;
		instance = this;
		// The random string and the sign are both computed before the network check, so they are
		// set even when the screen content is never built.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

		tv = (TextView) findViewById(R.id.brand_shop_title);
		tv.setText("品牌");
		// The bundle is optional here, but init later calls substring on both URLs, so a launch
		// that leaves out either one throws there.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			shopLogoUrl = bundle.getString("shopLogoUrl");
			shopTitle = bundle.getString("shopTitle");
			shopimgUrl = bundle.getString("shopimgUrl");
		}

		// Unlike the bundle, getExtras is not null-checked, so this intent must always carry
		// extras.
		shopId = getIntent().getExtras().getString("shopId");

		// Without a network none of the views, tabs or fragments below are set up, and the later
		// tab handlers see null fragments.
		if (BaseApplication.isNetworkAvailable(context)) {

			init();
			initView();
			initFragments();
			mode = PRODUCT;
			showFragment(mode);

		}

	}

	private void init() {
		brand_img = (ImageView) findViewById(R.id.brand_img);
		brand_name = (TextView) findViewById(R.id.brand_name);
		sticky_header = (ImageView) findViewById(R.id.sticky_header);
		scrollView = (MScrollView) findViewById(R.id.scrollView);
		View v = (View) findViewById(R.id.linearLayout2);
		scrollView.setV1(v);
		// substring(1) drops the first character of the stored path before it is appended to the
		// base address, e.g. "/img/a.jpg" becomes "img/a.jpg".
		ImageLoader.getInstance().displayImage(
				Contants.DUDAO + shopimgUrl.substring(1, shopimgUrl.length()),
				sticky_header);

		// The logo path is trimmed the same way, so an empty string throws here.
		brandi_mg = shopLogoUrl.substring(1, shopLogoUrl.length());
		ImageLoader.getInstance().displayImage(Contants.DUDAO + brandi_mg,
				brand_img);

		brand_name.setText(shopTitle);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mViews.add((TextView) findViewById(R.id.tv_ppgs)); // 0
		mViews.add((TextView) findViewById(R.id.tv_ppcp)); // 1
		mViews.add((TextView) findViewById(R.id.tv_ppgs2)); // 2
		mViews.add((TextView) findViewById(R.id.tv_ppcp2)); // 3
		// These two IDs are also added to mViews above, so both lists refer to the same view
		// objects.
		mViews2.add((TextView) findViewById(R.id.tv_ppgs2));
		mViews2.add((TextView) findViewById(R.id.tv_ppcp2));
	}

	/**
	 * 初始化fragments
	 * 
	 */
	private void initFragments() {
		mProductFragment = new ProductFragment();
		mStoryFragment = new StoryFragment();

		mFragments = new ArrayList<Fragment>();
		mFragments.add(mProductFragment);
		mFragments.add(mStoryFragment);

		// Both fragments are added once, in a single transaction, with the story one hidden, so
		// later switches only hide and show them instead of recreating them.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, mProductFragment)
				.add(R.id.container, mStoryFragment)
				.hide(mStoryFragment).show(mProductFragment).commit();

		// Both fragments receive the activity's extras, which include shopId.
		mProductFragment.setArguments(getIntent().getExtras());
		mStoryFragment.setArguments(getIntent().getExtras());
	}

	/**
	 * 显示fragment
	 * 
	 * @param mode
	 */
	private void showFragment(int mode) {
		// Mode 0 colours the product label as selected with the sb_product icon and the story
		// label with sb_story. Mode 1 uses sb_product1 and sb_story1 and swaps the colours. Any
		// other value leaves the labels unchanged.
		if (0 == mode) {
			int select_brand = getResources().getColor(R.color.select_brand);
			int no_select_brand = getResources().getColor(R.color.tv_press);
			Drawable drawable1 = getResources().getDrawable(
					R.drawable.sb_product);
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.sb_product1);
			Drawable drawable3 = getResources().getDrawable(
					R.drawable.sb_story1);
			Drawable drawable4 = getResources()
					.getDrawable(R.drawable.sb_story);

			// setCompoundDrawables draws each icon inside its own bounds, so without these calls
			// the icons would be drawn at zero size.
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
					drawable3.getMinimumHeight());
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),
					drawable4.getMinimumHeight());

			TextView mypost1 = mViews.get(0);
			mypost1.setTextColor(select_brand);
			mypost1.setCompoundDrawables(null, drawable1, null, null);
			TextView locationgroup = mViews.get(1);
			locationgroup.setTextColor(no_select_brand);
			locationgroup.setCompoundDrawables(null, drawable4, null, null);

			// The second tab row is given the same styling, so both rows always show the same
			// selection.
			TextView mypost12 = mViews2.get(0);
			mypost12.setTextColor(select_brand);
			mypost12.setCompoundDrawables(null, drawable1, null, null);
			TextView locationgroup2 = mViews2.get(1);
			locationgroup2.setTextColor(no_select_brand);
			locationgroup2.setCompoundDrawables(null, drawable4, null, null);

		} else if (1 == mode) {

			int select_brand = getResources().getColor(R.color.select_brand);
			int no_select_brand = getResources().getColor(R.color.tv_press);
			Drawable drawable1 = getResources().getDrawable(
					R.drawable.sb_product);
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.sb_product1);
			Drawable drawable3 = getResources().getDrawable(
					R.drawable.sb_story1);
			Drawable drawable4 = getResources()
					.getDrawable(R.drawable.sb_story);

			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
					drawable3.getMinimumHeight());
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),
					drawable4.getMinimumHeight());

			TextView mypost1 = mViews.get(0);
			mypost1.setTextColor(no_select_brand);
			mypost1.setCompoundDrawables(null, drawable2, null, null);
			TextView locationgroup = mViews.get(1);
			locationgroup.setTextColor(select_brand);
			locationgroup.setCompoundDrawables(null, drawable3, null, null);

			TextView mypost12 = mViews2.get(0);
			mypost12.setTextColor(no_select_brand);
			mypost12.setCompoundDrawables(null, drawable2, null, null);
			TextView locationgroup2 = mViews2.get(1);
			locationgroup2.setTextColor(select_brand);
			locationgroup2.setCompoundDrawables(null, drawable3, null, null);

		}
	}

	/**
	 * Fetches a single image off the main thread and sets it as the sticky header's background
	 * once loading ends. Only urls[0] is used.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

		protected Drawable doInBackground(String... urls) {
			return loadImageFromNetwork(urls[0]);
		}

		/**
		 * Runs on the UI thread, so touching the view here is allowed; result is null if the fetch
		 * or decode failed.
		 */
		protected void onPostExecute(Drawable result) {
			sticky_header.setBackgroundDrawable(result);
		}
	}

	/**
	 * Opens the URL as a stream and decodes it into a Drawable. Any IOException is only logged, so
	 * callers get null instead of an exception. The stream is closed in the finally block whether
	 * or not decoding worked.
	 */
	private Drawable loadImageFromNetwork(String imageUrl) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			is = new URL(imageUrl).openStream();
			drawable = Drawable.createFromStream(
					is, null);
		} catch (IOException e) {
			Log.d("skythinking", "" + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// Drawable.createFromStream can also return null for data it cannot decode, so null here
		// does not always mean a network error.
		if (drawable == null) {
			Log.d("skythinking", "null drawable");
		} else {
			Log.d("skythinking", "not null drawable");
		}

		return drawable;
	}

	@Override
	public void onClick(View v) {
		// Each tab has two label views, one in each row, and both IDs of a pair lead to the same
		// tab index.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_ppgs:
			tabSelectedIndex = 0;
			setTabSelection(0);
			break;
		case R.id.tv_ppcp:
			tabSelectedIndex = 1;
			setTabSelection(1);
			break;
		case R.id.tv_ppgs2:
			tabSelectedIndex = 0;
			setTabSelection(0);
			break;
		case R.id.tv_ppcp2:
			tabSelectedIndex = 1;
			setTabSelection(1);
			break;
		case R.id.img_car:
			// With no network the cart is not opened and a toast is shown instead.
			if (CheckNetwork.isNetworkAvailable(context)) {
				// An empty user ID means no one is signed in, so the login screen is started with
				// request code 0 rather than the cart.
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MyCartActivity.class);
					startActivity(intent);
				}
			} else
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		default:
			break;
		}

	}

	/**
	 * 处理tab点击事件
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// 隐藏所有fragment
		hideFragments(transaction);
		// Each case first swaps the fragment through showCurrentFragment and then restyles the
		// labels the same way showFragment does for that index. Index 0 matches mode PRODUCT and
		// index 1 matches STORY.
		switch (index) {
		case 0:

			currentIndex = 0;
			showCurrentFragment(currentIndex);

			int select_brand = getResources().getColor(R.color.select_brand);
			int no_select_brand = getResources().getColor(R.color.tv_press);
			Drawable drawable1 = getResources().getDrawable(
					R.drawable.sb_product);
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.sb_product1);
			Drawable drawable3 = getResources().getDrawable(
					R.drawable.sb_story1);
			Drawable drawable4 = getResources()
					.getDrawable(R.drawable.sb_story);

			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
					drawable3.getMinimumHeight());
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),
					drawable4.getMinimumHeight());

			TextView mypost1 = mViews.get(0);
			mypost1.setTextColor(select_brand);
			mypost1.setCompoundDrawables(null, drawable1, null, null);
			TextView locationgroup = mViews.get(1);
			locationgroup.setTextColor(no_select_brand);
			locationgroup.setCompoundDrawables(null, drawable4, null, null);

			TextView mypost12 = mViews2.get(0);
			mypost12.setTextColor(select_brand);
			mypost12.setCompoundDrawables(null, drawable1, null, null);
			TextView locationgroup2 = mViews2.get(1);
			locationgroup2.setTextColor(no_select_brand);
			locationgroup2.setCompoundDrawables(null, drawable4, null, null);

			break;

		case 1:

			currentIndex = 1;
			showCurrentFragment(currentIndex);

			int select_brand1 = getResources().getColor(R.color.select_brand);
			int no_select_brand1 = getResources().getColor(R.color.tv_press);
			Drawable drawable12 = getResources().getDrawable(
					R.drawable.sb_product);
			Drawable drawable21 = getResources().getDrawable(
					R.drawable.sb_product1);
			Drawable drawable31 = getResources().getDrawable(
					R.drawable.sb_story1);
			Drawable drawable41 = getResources()
					.getDrawable(R.drawable.sb_story);

			drawable12.setBounds(0, 0, drawable12.getMinimumWidth(),
					drawable12.getMinimumHeight());
			drawable21.setBounds(0, 0, drawable21.getMinimumWidth(),
					drawable21.getMinimumHeight());
			drawable31.setBounds(0, 0, drawable31.getMinimumWidth(),
					drawable31.getMinimumHeight());
			drawable41.setBounds(0, 0, drawable41.getMinimumWidth(),
					drawable41.getMinimumHeight());

			TextView mypost121 = mViews.get(0);
			mypost121.setTextColor(no_select_brand1);
			mypost121.setCompoundDrawables(null, drawable21, null, null);
			TextView locationgroup21 = mViews.get(1);
			locationgroup21.setTextColor(select_brand1);
			locationgroup21.setCompoundDrawables(null, drawable31, null, null);

			TextView mypost1212 = mViews2.get(0);
			mypost1212.setTextColor(no_select_brand1);
			mypost1212.setCompoundDrawables(null, drawable21, null, null);
			TextView locationgroup212 = mViews2.get(1);
			locationgroup212.setTextColor(select_brand1);
			locationgroup212.setCompoundDrawables(null, drawable31, null, null);

			break;

		default:
			break;
		}
	}

	/**
	 * 隐藏所有的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks matter because the fragments exist only if onCreate found a network and
		// called initFragments.
		if (mProductFragment != null) {
			transaction.hide(mProductFragment);
		}
		if (mStoryFragment != null) {
			transaction.hide(mStoryFragment);
		}
	}

	/**
	 * 显示Tab的内容
	 * 
	 * @param currentIndex
	 */
	private void showCurrentFragment(int currentIndex) {
		// Nothing is done when the same tab is chosen again. Example: oldIndex is 0 and tab 1 is
		// clicked, so fragment 0 is hidden, fragment 1 is shown and oldIndex becomes 1; a second
		// click on tab 1 then does nothing.
		if (currentIndex != oldIndex) {
			mViews.get(oldIndex).setSelected(false);
			mViews.get(currentIndex).setSelected(true);
			// 开启一个Fragment事务
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();

			// 隐藏当前的fragment，显示下一个
			ft.hide(mFragments.get(oldIndex));
			// A fragment is added only when it is not already attached, so repeated switches never
			// add it twice.
			if (!mFragments.get(currentIndex).isAdded()) {
				ft.add(R.id.content, mFragments.get(currentIndex));
			}

			ft.show(mFragments.get(currentIndex)).commit();
			// Updated only after the commit call, so the next switch hides the fragment that is
			// now visible.
			oldIndex = currentIndex;
		}
	}

}
