/*
 * Builds the home screen: it inflates the layout once and reuses it, copies the saved login from
 * LoginDB into BaseApplication, and derives a random value and a sign from the user id. If a
 * network is connected, it requests the shop list and the banner list from the same URL. Shop rows
 * fill homeShopInfo and a HomeShopAdapter on the list view, and banner rows fill bannerList and
 * then the CycleViewPager fragment. Taps on the tiles, search, scan and notice go through onClick,
 * and each launch uses request code 0. On return, onActivityResult rebuilds the sign and
 * reinstalls the list's item listener.
 */
package com.example.dudao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.activity.ui.AuthorActivity;
import com.example.dudao.activity.ui.BannerDetail;
import com.example.dudao.activity.ui.BrandShopGoodsActivity2;
import com.example.dudao.activity.ui.CaptureActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.ReadBooksHomeActivity;
import com.example.dudao.activity.ui.SerachBooksActivity;
import com.example.dudao.activity.ui.SocialtyActivity;
import com.example.dudao.activity.ui.TravelActivity;
import com.example.dudao.activity.ui.TravelXLActivity;
import com.example.dudao.adapter.PictureAdapter;
import com.example.dudao.bean.ADInfo;
import com.example.dudao.bean.BannerInfoBean;
import com.example.dudao.bean.HomeShopInfo;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.ViewFactory;
import com.example.dudao.view.CycleViewPager;
import com.example.dudao.view.MyListView;
import com.example.dudao.view.MyViewPager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		MyViewPager.OnImageItemClickListener{

	/**
	 * Cached root view: when it is non-null, onCreateView returns it unchanged, so inflation, the
	 * login restore and both requests run only once per fragment instance.
	 */
	private View layout;
	private MyListView lv_home_shop;
	private LinearLayout dots_layout;// 点布局
	private List<ImageView> images;// 图片集合
	private MyViewPager viewPager;// 图片轮播 View
	private RelativeLayout rel_picturePlay;
	RelativeLayout layout_bookstore, layout_travel, layout_sociality,layout_author, rl_ss;

	private Intent intent;
	/**
	 * Index of the last page selected in initialize's pager; onPageSelected uses it to re-enable
	 * the previous dot before storing the new position.
	 */
	protected int location;
	private boolean numberDecimal;
	private HomeShopAdapter homeShopAdapte;
	ImageView iv_ss, iv_xx;
	Context context;
	/**
	 * sign is derived from the user id and random in onCreateView and onActivityResult; page and
	 * rows are sent unchanged with every shop request.
	 */
	String userId = "", sign = "", random = "", page = "1", rows = "100";
	/**
	 * Filled by getShopInfo and read by position in both item click listeners; HomeShopAdapter
	 * wraps this same list instance, so clearing or adding here changes what the list shows.
	 */
	private List<HomeShopInfo> homeShopInfo = new ArrayList<HomeShopInfo>();
	/**
	 * Replaced on each parsed banner response; the cycle listener reads it by position to get the
	 * link url.
	 */
	private List<BannerInfoBean> bannerList = new ArrayList<BannerInfoBean>();
	/**
	 * initBannser appends one entry per banner here and passes the list to cycleViewPager.setData.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Banner image views: one per banner plus a copy of the last banner in front and a copy of the
	 * first banner at the end.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private CycleViewPager cycleViewPager;
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// Only acts in cycle mode; the position is lowered by one to match the extra leading
			// view that initBannser puts before the real banners, so a click at position 1 opens
			// bannerList entry 0.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				Intent intent = new Intent(context, BannerDetail.class);
				Bundle bundle = new Bundle();
				bundle.putInt("itemPosition", position);
				bundle.putString("itemContent", bannerList.get(position).getLinkurl());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		}

	};

	/**
	 * Drawable ids used by initialize; its dot count, adapter modulo and image list all follow
	 * this array's length.
	 */
	private int[] image = { R.drawable.banner1, R.drawable.banner2,
			R.drawable.banner3 };
	private ViewPager viewpager = null;
	private LinearLayout point_group = null;
	private ArrayList<ImageView> imageList = null;
	/**
	 * Gates the handler's self-rescheduling; onDestroy clears it so the auto-advance loop ends
	 * after the next delivered message.
	 */
	protected boolean isRuning = true;
	protected float mLastX;
	private ScrollView mScrollView;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Advances the pager one page, then re-posts itself every 3000 ms while isRuning is
			// true; initialize posts the first message.
			viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
			if (isRuning) {
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 避免重复加载布局
		if (layout != null) {
			return layout; // 返回的View 被再次使用
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			layout = inflater.inflate(R.layout.fragment_home, container, false);
			context = getActivity();
			// Requests a 32-length random value; numberDecimal is never assigned in this class, so
			// it passes the default false.
			random = RandomActivity.createRandom(numberDecimal, 32);

			// 自动登录加载数据
			LoginDB loginbd = new LoginDB(context);
			// Each stored user field is copied into BaseApplication so later checks such as
			// getUserID and getLineId in onClick see the persisted login without asking LoginDB
			// again.
			BaseApplication.setTimes(loginbd.getUser().getTime());
			BaseApplication.setMobile(loginbd.getUser().getMobile());
			BaseApplication.setUserPwd(loginbd.getUser().getUserPwd());
			BaseApplication.setFlag(loginbd.getUser().getFlag());
			BaseApplication.setUserID(loginbd.getUser().getUserID());
			BaseApplication.setPfkey(loginbd.getUser().getPfkey());
			BaseApplication.setIsvip(loginbd.getUser().getIsvip());
			BaseApplication.setImageurl(loginbd.getUser().getImageurl());
			BaseApplication.setNickName(loginbd.getUser().getNickName());
			BaseApplication.setSex(loginbd.getUser().getSex());
			BaseApplication.setLoginType(loginbd.getUser().getLoginType());
			BaseApplication.setLineId(loginbd.getUser().getLineId());
			// Must come after setUserID, because the sign reads the user id back from
			// BaseApplication.
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

			mScrollView = (ScrollView) layout.findViewById(R.id.scrollView);
			lv_home_shop = (MyListView) layout.findViewById(R.id.lv_home_shop);
			// The list is made non-focusable so it does not take focus inside the scroll view when
			// its data arrives.
			lv_home_shop.setFocusable(false);
			lv_home_shop.setFocusableInTouchMode(false);

			initView();
			// Both requests run only if a connected network exists; otherwise a toast is shown and
			// the list and banner stay empty until the view is rebuilt.
			if (isNetworkAvailable(getActivity())) {
				getShopInfo();
				getBannerInfo();
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			// The position from the list view is used directly on homeShopInfo, which is valid
			// because the adapter wraps that same list in the same order.
			lv_home_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (BaseApplication.isNetworkConnected(context)) {
						// 跳转品牌店界面
						intent = new Intent(context, BrandShopGoodsActivity2.class);
						intent.putExtra("shopId", homeShopInfo.get(position)
								.getId());
						Bundle bundle = new Bundle();
						bundle.putString("shopLogoUrl", homeShopInfo.get(position)
								.getLogoUrl());
						bundle.putString("shopTitle", homeShopInfo.get(position)
								.getTitle());
						bundle.putString("shopimgUrl", homeShopInfo.get(position)
								.getImgUrl());
						intent.putExtra("bundle", bundle);
						// Request code 0 makes onActivityResult regenerate random and sign when
						// the brand shop screen returns.
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
								.show();
					}
				}
			});
		}

		return layout;
	}

	/**
	 * Posts an input string built from the code "0121" to URL_SHAOPU, parses the returned rows
	 * into bannerList, and then builds the carousel.
	 */
	private void getBannerInfo() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getHomeBannerInfo("0121");
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams-dz----", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(final String result) {
				if (result != null) {
					try {
						// Responses equal to either of these two exact strings are ignored, with
						// no toast and no change to bannerList.
						if (!result.equals("{\"pfKey\" : \"4\"}") && !result.equals("{\"sign\" : \"4\"}")) {
							// 对result进行解析,获取轮播图信息
							String classifyInfo = result;
							JSONObject jsonObject = new JSONObject(classifyInfo);
							// These three values are discarded, but each get call throws
							// JSONException when its key is missing, so a response without msg,
							// flag or total is rejected here.
							jsonObject.getString("msg");
							jsonObject.getString("flag");
							jsonObject.getInt("total");
							// rows is read as a string and parsed again as an array, so the server
							// may send it either as a nested array or as a JSON-encoded string.
							String rows = jsonObject.getString("rows");
							// 解析rows, 获得轮播图列表
							JSONArray jsonArray = new JSONArray(rows);
							// Cleared before refilling so a new response replaces the old banners
							// instead of adding to them.
							bannerList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								BannerInfoBean bannerInfoBean = new BannerInfoBean();
								JSONObject jsonObject_ = jsonArray.getJSONObject(i);
								bannerInfoBean.setId(jsonObject_
										.getString("id"));
								// 添加数据
								bannerInfoBean.setIsNewRecord(jsonObject_.getBoolean("isNewRecord"));
								bannerInfoBean.setCreateDate(jsonObject_
										.getString("createDate"));
								bannerInfoBean.setRemarks(jsonObject_
										.getString("remarks"));
								bannerInfoBean.setUpdateDate(jsonObject_
										.getString("updateDate"));
								bannerInfoBean.setImgurl(jsonObject_
										.getString("imgurl"));
								bannerInfoBean.setLinkurl(jsonObject_.getString("linkurl"));
								bannerInfoBean.setStatus(jsonObject_.getString("status"));
								bannerList.add(bannerInfoBean);
							}
							// Runs only after every item has been parsed without error.
							initBannser();
						}
					} catch (JSONException e) {
						// A parse error is only logged here; unlike getShopInfo, no toast is
						// shown.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(final String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	protected void initBannser() {
		// The response can arrive after the fragment has been detached; without an activity there
		// is no fragment manager to look up the carousel.
		if (getActivity() == null) {
			return;
		}
		// The carousel is looked up through the activity's platform fragment manager rather than
		// this support fragment's child manager.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		if (cycleViewPager == null) {
			return;
		}
		for(int i=0; i<bannerList.size(); i++){
			ADInfo info = new ADInfo();
			// substring(1) drops the first character of imgurl before DUDAO is prepended; "/a.png"
			// becomes DUDAO + "a.png", and an empty imgurl would throw
			// StringIndexOutOfBoundsException.
			info.setUrl(Contants.DUDAO + bannerList.get(i).getImgurl().substring(1));
			info.setContent(bannerList.get(i).getLinkurl());
			infos.add(info);
		}
		// 没有轮播图时不设置轮播
		if (infos.isEmpty()) {
			// Returning here leaves views empty and the carousel unconfigured, avoiding infos.get
			// on an empty list below.
			return;
		}

		//循环加入
		views.add(ViewFactory.getImageView(context, infos.get(infos.size()-1).getUrl()));

		for (int i = 0; i<infos.size(); i++) {
			views.add(ViewFactory.getImageView(context,infos.get(i).getUrl()));
		}

		views.add(ViewFactory.getImageView(context,infos.get(0).getUrl()));
		//设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		//设置数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		//设置自动轮播
		cycleViewPager.setWheel(true);
		//设置轮播间隔时间(ms)
		cycleViewPager.setTime(7000);
		//设置指示圆点的位置
		cycleViewPager.setIndicatorCenter();
	}


	/**
	 * Binds the search, scan, notice and four tile views to this fragment's onClick;
	 * rel_picturePlay is only kept as the host that addHeader adds its header into.
	 */
	private void initView() {
		rl_ss = (RelativeLayout) layout.findViewById(R.id.img_bg_serach);
		rl_ss.setOnClickListener(this);
		iv_ss = (ImageView) layout.findViewById(R.id.img_scan);
		iv_ss.setOnClickListener(this);
		iv_xx = (ImageView) layout.findViewById(R.id.img_notice);
		iv_xx.setOnClickListener(this);
		layout_bookstore = (RelativeLayout) layout
				.findViewById(R.id.layout_bookstore);
		layout_bookstore.setOnClickListener(this);
		layout_travel = (RelativeLayout) layout
				.findViewById(R.id.layout_travel);
		layout_travel.setOnClickListener(this);
		layout_sociality = (RelativeLayout) layout
				.findViewById(R.id.layout_sociality);
		layout_sociality.setOnClickListener(this);
		layout_author = (RelativeLayout) layout
				.findViewById(R.id.layout_author);
		layout_author.setOnClickListener(this);
		rel_picturePlay = (RelativeLayout) layout
				.findViewById(R.id.PicturePlay);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The carousel fragment lives in the activity's fragment manager, so it is removed
		// explicitly when this view goes away.
		CycleViewPager cycleViewPager= (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		if(cycleViewPager!=null){
			// commitAllowingStateLoss lets the removal go through even if the activity has already
			// saved its state at this point, where a plain commit would throw.
			getActivity().getFragmentManager().beginTransaction().remove(cycleViewPager).commitAllowingStateLoss();
		}
	}

	/**
	 * Builds a square carousel header. images must already be filled, for example by getImages,
	 * because initImageRounds reads its size before the pager gets its data.
	 */
	private void addHeader() {
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.viewpager_round_layout, null);
		LinearLayout images_layout = (LinearLayout) headerView
				.findViewById(R.id.carousel_image_layout);
		dots_layout = (LinearLayout) headerView
				.findViewById(R.id.image_round_layout);

		// 获取屏幕分辨率
		int width = (int) getWindowInfo(context);
		// 设置图片的显示比例
		ViewGroup.LayoutParams params = images_layout.getLayoutParams();
		params.width = width;
		// The height equals the screen width, so on a 1080-pixel-wide screen the image area is
		// 1080 by 1080.
		params.height = width * 1;
		images_layout.setLayoutParams(params);

		viewPager = new MyViewPager(context);
		// 初始化滚动的图片
		initImageRounds();
		viewPager.setImages(images);// 设置 viewPager 的数据
		viewPager.setAdapter(new PictureAdapter(images));
		// Starts at a large fixed index instead of 0; PictureAdapter decides which image this
		// index maps to.
		viewPager.setCurrentItem(1073741823);// 默认显示的图片
		images_layout.addView(viewPager);
		// 为viewPager设置图片被点击监听事件
		viewPager.setOnImageItemClickListener(this);
		// 加入headView
		rel_picturePlay.addView(headerView);
	}

	private void getImages() {
		// Replaces images with three fixed drawables, scaled with FIT_XY to fill their view
		// regardless of aspect ratio.
		images = new ArrayList<ImageView>();
		// 新建 ImageView
		ImageView imageView1 = new ImageView(context);
		imageView1.setImageResource(R.drawable.banner1);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		images.add(imageView1);

		ImageView imageView2 = new ImageView(context);
		imageView2.setImageResource(R.drawable.banner2);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		images.add(imageView2);

		ImageView imageView3 = new ImageView(context);
		imageView3.setImageResource(R.drawable.banner3);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		images.add(imageView3);
	}

	/**
	 * 初始化指示点
	 */
	private void initImageRounds() {
		// Builds one dot per image, with the first marked dot_focus and the rest dot_normal, and
		// passes them to the pager with setDots.
		List<ImageView> rounds = new ArrayList<ImageView>();
		// Cleared first so repeated calls do not stack extra dots.
		dots_layout.removeAllViews();
		// 如图片张数大于1,显示点
		if (images.size() > 1) {
			dots_layout.setVisibility(View.VISIBLE);
		} else {
			dots_layout.setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < images.size(); i++) {
			ImageView image = new ImageView(context);
			if (i == 0) {
				image.setImageResource(R.drawable.dot_focus);
			} else {
				image.setImageResource(R.drawable.dot_normal);
			}
			rounds.add(image);
			// 设置点的间距
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Horizontal gap between dots in pixels; it is not scaled for screen density.
			params.leftMargin = 20;
			dots_layout.addView(image, params);
		}
		viewPager.setDots(rounds);
	}

	/**
	 * 获取当前窗口宽度
	 */
	private static float getWindowInfo(Context context) {
		// Reads the default display's metrics and returns widthPixels as a float; addHeader casts
		// it back to int.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		float width = outMetrics.widthPixels;
		return width;
	}

	/**
	 * viewPager数据点击监听
	 */
	@Override
	public void onItemClick(int itemPosition) {
		// Unlike the cycle listener, only the index is sent here, with no itemContent link.
		Intent intent = new Intent(context, BannerDetail.class);
		Bundle bundle = new Bundle();
		bundle.putInt("itemPosition", itemPosition);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	private void initialize() {
		// Builds one full image and one indicator dot per entry in image, so the two rows always
		// have the same count.
		viewpager = (ViewPager) layout.findViewById(R.id.viewpager);
		point_group = (LinearLayout) layout.findViewById(R.id.point_group);
		imageList = new ArrayList<ImageView>();

		for (int i = 0; i < image.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(image[i]);
			imageList.add(imageView);

			ImageView view = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 10;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.point_bg);
			if (i == 0) {
				// The dot for index 0 starts disabled, matching location's initial 0, so
				// onPageSelected can enable it on the first page change.
				view.setEnabled(false);
			} else {
				view.setEnabled(true);
			}
			point_group.addView(view);
		}
		viewpager.setAdapter(new MyPageAdapter());
		// MyPageAdapter maps any position with position % imageList.size(); with three images,
		// position 7 shows image 1.
		viewpager.setCurrentItem(1073741825);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Disables the new page's dot and re-enables the previous one; moving from
				// position 4 to 5 with three images disables dot 2 and enables dot 1.
				point_group.getChildAt(position % imageList.size()).setEnabled(
						false);
				point_group.getChildAt(location % imageList.size()).setEnabled(
						true);
				location = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Starts the auto-advance loop after 2000 ms; from then on the handler re-posts itself
		// every 3000 ms.
		handler.sendEmptyMessageDelayed(0, 2000);
		// Once a horizontal drag passes 60 px, the scroll view is told not to intercept, so the
		// swipe stays with the pager until the finger lifts; returning false lets the pager still
		// handle every event.
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					mLastX = event.getX();
				}
				if (action == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mLastX) > 60) {
					mScrollView.requestDisallowInterceptTouchEvent(true);
				}
				if (action == MotionEvent.ACTION_UP) {
					mScrollView.requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}

		});
	}

	/**
	 * Reports Integer.MAX_VALUE pages but reuses the few views in imageList by taking position
	 * modulo its size.
	 */
	private class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewGroup parent = (ViewGroup) imageList.get(
					position % imageList.size()).getParent();
			// A view can have only one parent, so the reused image is detached from its old parent
			// first; removeAllViews clears every child of that parent, not just this one.
			if (parent != null) {
				parent.removeAllViews();
			}

			container.addView(imageList.get(position % imageList.size()));
			return imageList.get(position % imageList.size());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view for the same modulo slot, which may be the same object that
			// instantiateItem is about to re-add for another position.
			container.removeView(imageList.get(position % imageList.size()));
		}

	}

	@Override
	public void onDestroy() {
		// Only stops rescheduling; a message already queued is still delivered once.
		isRuning = false;// 当Fragment销毁时,停止页面切换的消息
		super.onDestroy();
	}

	/**
	 * 查询店铺信息
	 */
	private void getShopInfo() {
		// 接口的地址
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Combines the fixed codes "5" and "0101" with sign, random, page and rows into the single
		// inputStr parameter.
		String inputStr = ToolsUtil.getDataStr("5", "0101", sign, random, page,
				rows);
		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(final String result) {
				if (result != null) {
					try {
						Log.e("0101=", "0101=" + result);
						// Same two exact responses as in getBannerInfo are ignored without any
						// feedback.
						if (!result.equals("{\"pfKey\" : \"4\"}") && !result.equals("{\"sign\" : \"4\"}")) {
							// 对result进行解析,获取店铺信息
							String classifyInfo = result;
							JSONObject jsonObject = new JSONObject(classifyInfo);
							String rows = jsonObject.getString("rows");
							// The value is unused, but the call makes the total key mandatory,
							// since a missing key throws JSONException.
							jsonObject.getString("total");
							// 解析rows, 获得店铺列表
							JSONArray jsonArray = new JSONArray(rows);
							// The shared list is cleared and refilled, and then a new adapter is
							// set on each successful response.
							homeShopInfo.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								HomeShopInfo shopInfo = new HomeShopInfo();
								JSONObject jsonObject_ = jsonArray
										.getJSONObject(i);
								shopInfo.setId(jsonObject_.getString("id"));
								shopInfo.setTitle(jsonObject_
										.getString("title"));
								shopInfo.setLogoUrl(jsonObject_
										.getString("logoUrl"));
								shopInfo.setImgUrl(jsonObject_
										.getString("imgUrl"));
								shopInfo.setAreaId(jsonObject_
										.getString("areaId"));
								shopInfo.setOfficeId(jsonObject_
										.getString("officeId"));
								shopInfo.setContents(jsonObject_
										.getString("contents"));
								// 添加数据
								homeShopInfo.add(shopInfo);
							}
							homeShopAdapte = new HomeShopAdapter(context,
									homeShopInfo);
							lv_home_shop.setAdapter(homeShopAdapte);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// After a parse error homeShopInfo may be empty or partly filled;
						// refreshing an existing adapter keeps the list view consistent with it.
						if (homeShopAdapte != null) {
							homeShopAdapte.notifyDataSetChanged();
						}
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			public void onFailure(final String error) {
				// A failed request is only logged; the user gets no toast and the list keeps its
				// previous contents.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every target first needs a connected network. Bell, travel and social also need a
		// non-empty user id and open LoginActivity otherwise, and all launches use request code 0.
		switch (v.getId()) {
		case R.id.layout_bookstore: // 图书社

			if (isNetworkAvailable(getActivity())) {
				// 跳转显示
				intent = new Intent(context, ReadBooksHomeActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.layout_travel: // 同行

			if (isNetworkAvailable(getActivity())) {
				// 获取本地存储的个人信息
				if (BaseApplication.getUserID().equals("")) {
					// 未登录
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// A logged-in user with an empty lineId goes to TravelActivity; any other
					// lineId goes to TravelXLActivity.
					if (BaseApplication.getLineId().equals("")) {
						intent = new Intent(context, TravelActivity.class);//同行
						startActivityForResult(intent, 0);
					} else {
						intent = new Intent(context, TravelXLActivity.class);//同行详情
						startActivityForResult(intent, 0);
					}
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_sociality: // 社交

			if (isNetworkAvailable(getActivity())) {
				// 获取本地存储的个人信息
				if (BaseApplication.getUserID().equals("")) {
					// 未登录
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, SocialtyActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.layout_author:// 作家

			if (isNetworkAvailable(getActivity())) {
				intent = new Intent(context, AuthorActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.img_bg_serach:// 搜索
			if (isNetworkAvailable(getActivity())) {
				intent = new Intent(context, SerachBooksActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.img_scan:// 扫码
			if (isNetworkAvailable(getActivity())) {
				Intent openCameraIntent = new Intent(context,
						CaptureActivity.class);
				startActivityForResult(openCameraIntent, 0);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.img_notice:// 铃铛
			if (isNetworkAvailable(getActivity())) {
				// 获取本地存储的个人信息
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, MessagesCenterActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Holds the caller's list rather than a copy, so getShopInfo's clear and add calls are what
	 * this adapter shows.
	 */
	private class HomeShopAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<HomeShopInfo> list;

		public HomeShopAdapter(Context view, List<HomeShopInfo> list) {
			this.myInflater = LayoutInflater.from(view);
			this.context = view;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HomeShopInfo nt = list.get(position);
			ViewHolde viewHolde = null;
			// Inflates a row only when there is no recycled view; otherwise the holder stored in
			// the view's tag avoids repeating findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_shop_list, null);
				viewHolde = new ViewHolde();
				viewHolde.img_shop = (ImageView) convertView
						.findViewById(R.id.img_shop);
				convertView.setTag(viewHolde);
			} else {
				viewHolde = (ViewHolde) convertView.getTag();
			}
			String str = nt.getImgUrl();
			// Drops the first character of imgUrl before prepending DUDAO, as initBannser does;
			// "/x.jpg" becomes DUDAO + "x.jpg".
			String str1 = str.substring(1, str.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO + str1,
					viewHolde.img_shop);
			return convertView;
		}
	}

	/**
	 * Per-row cache of the shop image view, stored as the row view's tag.
	 */
	public final class ViewHolde {
		public ImageView img_shop;
	}

	// 判断是否有可用网络
	public boolean isNetworkAvailable(Activity activity) {
		// Returns true as soon as any reported network is CONNECTED, and false when the manager is
		// null or the array is null or empty; activity must be non-null.
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// Regenerated after every request-code-0 return so the sign uses whatever user id
			// BaseApplication holds at that moment, for example after a login.
			random = RandomActivity.createRandom(numberDecimal, 32);
			sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
			if (!isNetworkAvailable(getActivity())) {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			// 跳转品牌店界面
			lv_home_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (BaseApplication.isNetworkConnected(context)) {
						intent = new Intent(context, BrandShopGoodsActivity2.class);
						intent.putExtra("shopId", homeShopInfo.get(position)
								.getId());
						Bundle bundle = new Bundle();
						bundle.putString("shopLogoUrl", homeShopInfo.get(position)
								.getLogoUrl());
						bundle.putString("shopTitle", homeShopInfo.get(position)
								.getTitle());
						bundle.putString("shopimgUrl", homeShopInfo.get(position)
								.getImgUrl());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		// 判断跳转,解析扫二维码
		if (resultCode == Activity.RESULT_OK) {
			// Any child that returns RESULT_OK lands here, not just the scanner; data and its
			// extras must be non-null, and the "result" string is shown as a toast.
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			Toast.makeText(context, scanResult, Toast.LENGTH_LONG).show();
		}
	}
}
