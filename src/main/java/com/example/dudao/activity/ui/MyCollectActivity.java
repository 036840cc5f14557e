/*
 * Shows the user's saved books, products and videos as three swipeable ListView pages, loads each
 * list from one server endpoint, and lets the user open or remove entries. onCreate computes the
 * request random and sign once, then builds the tab cursor, the pager with its three pages and the
 * tab labels. onResume fetches all three lists again every time the screen comes back to the
 * front. Each fetch clears and refills its shared list and attaches a fresh adapter over it, or
 * shows that page's empty view when the server flag is 0. A long press on a product or video asks
 * for confirmation and sends a delete request; on success it posts a message to mHandler, which
 * fetches only that list again.
 */
package com.example.dudao.activity.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CollectBookBean;
import com.example.dudao.bean.CollectProductBean;
import com.example.dudao.bean.CollectVideoBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collection screen with three pages (books, products, videos); each page is a ListView backed by
 * one of the lists below.
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The tab cursor under the labels; onPageSelected slides it with a TranslateAnimation.
	 */
	private ImageView imageView;
	private TextView tvTitle, tvBook,tvProduct,tvVideo;
	/**
	 * One empty-state view per page; each fetch hides its view first and shows it again only when
	 * the response flag is 0.
	 */
	private RelativeLayout relNoBook, relNoProduct, relNoVideo;

	private ViewPager viewPager;
	/**
	 * Pages in tab order: 0 books, 1 products, 2 videos. MyOnClickListener indexes and the switch
	 * in onPageSelected rely on this order.
	 */
	private ArrayList<View> views;
	private View bookView, productView, videoView;
	/**
	 * Each instance of this activity has its own lists. Adapters keep a reference to the same list
	 * object, so clear() and add() on these lists are what the adapters display.
	 */
	private List<CollectBookBean> collectBookLv = new ArrayList<CollectBookBean>();
	private List<CollectProductBean> collectProductLv = new ArrayList<CollectProductBean>();
	private List<CollectVideoBean> collectVideoLv = new ArrayList<CollectVideoBean>();

	/**
	 * Set in initImageView as the margin on each side of the cursor bitmap within one fifth of the
	 * screen width.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * The page the cursor currently sits under; onPageSelected uses it as the animation start and
	 * then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	private ListView lvBooks,lvProducts,lvVideo;

	Context context;
	/**
	 * random and sign are made once in onCreate, and every request from this instance sends this
	 * same pair.
	 */
	private String userId,random,sign;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;


	/**
	 * collectBookAdapter stays null until the first successful book fetch, which is why the empty
	 * branch of getBookInfo checks for null; the product and video adapters are created in
	 * onCreate.
	 */
	protected CollectBookAdapter collectBookAdapter;
	protected CollectProductAdapter collectProductAdapter;
	protected CollectVideoAdapter collectVideoAdapter;
	/**
	 * Id of the last tapped product, handed to getProInfo.
	 */
	protected String productId;
	/**
	 * The str* fields are filled by getProInfo from the detail response just before they are
	 * copied into the Bundle.
	 */
	protected String strShopId;
	protected String strGoodsId;
	protected String strGoodsName;
	protected String strPrice;
	protected String strLogoUrl;
	protected String strImgUrl;
	protected String strFreight;
	protected String strIsCollect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_activity2);
		findViewById(R.id.img_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		context = this;
		userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		// The sign is derived from the user id together with the random value made on the previous
		// line, so the two must stay paired.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		
		tvTitle.setText("我的收藏");

		// These adapters exist before any fetch so that the flag-0 branches of getProductInfo and
		// getVideoInfo can call notifyDataSetChanged without a null check. Neither is attached to
		// a ListView; each successful fetch replaces it with a new adapter that is attached.
		collectProductAdapter = new CollectProductAdapter(context, collectProductLv);
		collectVideoAdapter=new CollectVideoAdapter(context, collectVideoLv);

		// Order matters: initImageView sets offset and bmpW before initViewPager constructs
		// MyOnPageChangeListener, whose field one is computed only once, from those two values.
		// Swapping the calls would leave one at 0, and the cursor would never move.
		initImageView();
		initViewPager();
		initTextView();
	}

	/**
	 * 初始化头标
	 */
	private void initTextView() {
		tvBook = (TextView) findViewById(R.id.tv_book);
		tvProduct = (TextView) findViewById(R.id.tv_product);
		tvVideo = (TextView) findViewById(R.id.tv_video);

		// The indexes 0, 1 and 2 must match the order in which initViewPager adds pages to views.
		tvBook.setOnClickListener(new MyOnClickListener(0));
		tvProduct.setOnClickListener(new MyOnClickListener(1));
		tvVideo.setOnClickListener(new MyOnClickListener(2));
		// Marks the book label as selected, matching page 0 set in initViewPager.
		tvBook.setTextColor(getResources().getColor(R.color.shenhuise));
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
	 */
	private void initImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer arithmetic; for example, screenW 1080 and bmpW 60 give 1080/5 = 216, then (216 -
		// 60)/2 = 78.
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The starting x is 1.5 bitmap widths (90 px for a 60 px bitmap) and does not depend on
		// offset; later animations move the cursor relative to this point.
		matrix.postTranslate((float) (1.5 * bmpW), 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		// The pages are inflated with no parent; the pager attaches them to its container in
		// instantiateItem.
		bookView = inflater.inflate(R.layout.book_p_list, null);
		productView = inflater.inflate(R.layout.product_p_listview, null);
		videoView = inflater.inflate(R.layout.video_p_listview, null);

		views.add(bookView);
		views.add(productView);
		views.add(videoView);

		// 创建适配器
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		initBookView();
		initProView();
		initVideoView();

		// These views must be looked up before onResume, because getBookInfo, getProductInfo and
		// getVideoInfo toggle them at once.
		relNoBook = (RelativeLayout) bookView.findViewById(R.id.rel_no_book);
		relNoProduct = (RelativeLayout) productView
				.findViewById(R.id.rel_no_product);
		relNoProduct.setVisibility(View.GONE);
		relNoVideo = (RelativeLayout) videoView.findViewById(R.id.rel_no_video);
		relNoVideo.setVisibility(View.GONE);

	}

	private void initBookView() {
		lvBooks = (ListView) bookView.findViewById(R.id.lv_books);
		lvBooks.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initProView() {

	
		lvProducts = (ListView) productView.findViewById(R.id.lv_products);
		lvProducts.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// A tap does not navigate directly: it requests the product details first, and the detail
		// screen opens only from that response.
		lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes collectProductLv. The adapter on lvProducts wraps that
				// same list, so rows and entries line up.
				productId=collectProductLv.get(position).getObjectId();
				getProInfo(productId);
			}
		});
		
		
	
		lvProducts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				// The id is kept in a field because the dialog's positive button runs later and
				// reads it then, so it always deletes the most recently long-pressed product.
				goodid = collectProductLv.get(position).getObjectId();
				new AlertDialog.Builder(context)
				.setTitle("删除收藏")
				.setMessage("确定要删除吗？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteCollect(goodid);
							}
						})

				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
				// Returning true consumes the long press, so the ListView does not also deliver an
				// item click for it.
				return true;
			
			}
		});
	
	
	}

	/**
	 * Requests the details for one goods id and, if the response parses with every field present,
	 * opens BrandProDetailsActivity with those fields in a Bundle stored under the extra key
	 * "bundle".
	 */
	protected void getProInfo(String goodId) {
		String url = Contants.URL_SHAOPU;		
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataProDet("0639", sign, random, goodId);
		requestParams.put("inputStr", data);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String arg0) {

				if (arg0 != null) {

					try {
						// A response exactly equal to either literal string ends the callback with
						// no message and no navigation. The comparison is exact, so any other
						// spacing falls through to JSON parsing.
						if (arg0.equals("{\"pfKey\" : \"4\"}")
								|| arg0.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {

							JSONObject object = new JSONObject(arg0);

							// These reads only require the keys to exist. A missing msg or flag
							// throws JSONException, which the catch below logs, and nothing opens.
							object.getString("msg");
							object.getInt("flag");
							JSONObject json = object.getJSONObject("data");
							
							// Every one of these keys must be present in data; the first missing
							// key throws before startActivity is reached.
							strImgUrl = json.getString("imgUrl");
							strGoodsId = json.getString("goodsId");
							strPrice = json.getString("price");
							strFreight = json.getString("freight");
							strIsCollect = json.getString("isCollect");
							strShopId = json.getString("shopId");
							strGoodsName = json.getString("goodsName");
							strLogoUrl = json.getString("logoUrl");
						
							Intent intent = new Intent();
							intent.setClass(context,
									BrandProDetailsActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString("brandId", strGoodsId);
							mBundle.putString("brandName", strGoodsName);
							mBundle.putString("brandPrice", strPrice);
							mBundle.putString("brandLogoUrl", strLogoUrl);
							mBundle.putString("brandImgUrl", strImgUrl);
							mBundle.putString("brandFreight", strFreight);
							mBundle.putString("iscollect", strIsCollect);
							intent.putExtra("bundle", mBundle);
							startActivity(intent);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// A null body produces only this toast.
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				// On failure the request is only logged; the user sees no feedback.
				Log.e("onFailure", "请求失败=============");
			}
		});
		
	}
	/**
	 * Set by the product long press and read by the delete dialog's positive button.
	 */
	protected String goodid;

	/**
	 * Sends the request to remove one product from the collection. When the response flag is 0, it
	 * posts what = 1 to mHandler so the product list is fetched again; otherwise it toasts the
	 * server's msg.
	 */
	private void deleteCollect(String goodsId) {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataProCollect("0120", sign, random, goodsId);
		requestParams.put("inputStr", data);
		Log.e("requestParams-dz----", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String arg0) {
				if (arg0 != null) {
					try {
						if (arg0.equals("{\"pfKey\" : \"4\"}")
								|| arg0.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {
							JSONObject object = new JSONObject(arg0);
							Log.e("object=dz=", "object=" + object);
							int flag = object.getInt("flag");
							String msg = object.getString("msg");
							// Here flag 0 means the delete succeeded, while the three list fetches
							// treat flag 0 as the empty case; the two flags come from different
							// requests.
							if (flag == 0) {
								// The reload is queued on mHandler rather than called here, so
								// getProductInfo runs from the handler's message loop.
								Message message = mHandler.obtainMessage();
								message.what = 1;
								mHandler.sendMessage(message);
								Toast.makeText(context, "删除成功!",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	private void initVideoView() {
		lvVideo = (ListView) videoView.findViewById(R.id.lv_video);
		lvVideo.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Connectivity is checked before navigating; when offline, only a long toast is
				// shown.
				if (BaseApplication.isNetworkConnected(context)) {
					Intent intent = new Intent(
							context,
							TvVideoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", collectVideoLv.get(position)
							.getObjectId());
					intent.putExtra("bundle", bundle);
					// Request code 0. Returning from TvVideoActivity runs onResume, which fetches
					// all three lists again.
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
		
			}
		});
		
		
		lvVideo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				// Follows the same pattern as goodid: the dialog later reads videoId, which holds
				// the most recently long-pressed video.
				videoId = collectVideoLv.get(position).getObjectId();
				new AlertDialog.Builder(context)
				.setTitle("删除收藏")
				.setMessage("确定要删除吗？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Videos are removed through httpqxsc, whose request and response
								// format differ from deleteCollect.
								httpqxsc(videoId);
							}
						})

				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
				return true;
			
			}
		});
		
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page index, 0 to 2, that this label selects.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * 为选项卡绑定监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * The distance between neighbouring cursor positions, fixed at construction. With the
		 * earlier numbers, 2*78 + 60 = 216, which equals one fifth of 1080.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			// The cursor moves from one*currIndex to one*arg0; going from page 0 to page 2 with
			// one = 216 slides it from 0 to 432. currIndex must be updated only after this line,
			// because it supplies the start position.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			// The view's real layout position never changes, so each new animation starts from
			// one*currIndex rather than 0.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			
			// These lookups return the same label views that initTextView found.
			tvBook = (TextView) findViewById(R.id.tv_book);
			tvProduct = (TextView) findViewById(R.id.tv_product);
			tvVideo = (TextView) findViewById(R.id.tv_video);
			
			// The selected tab's label gets shenhuise and the other two get text_collect.
			switch (arg0) {
			case 0:
				tvBook.setTextColor(getResources().getColor(R.color.shenhuise));
				tvProduct.setTextColor(getResources()
						.getColor(R.color.text_collect));
				tvVideo.setTextColor(getResources()
						.getColor(R.color.text_collect));
				break;
			case 1:
				tvBook.setTextColor(getResources().getColor(
						R.color.text_collect));
				tvProduct.setTextColor(getResources().getColor(
						R.color.shenhuise));
				tvVideo.setTextColor(getResources()
						.getColor(R.color.text_collect));

				break;
			case 2:
				tvBook.setTextColor(getResources().getColor(
						R.color.text_collect));
				tvProduct.setTextColor(getResources().getColor(
						R.color.text_collect));
				tvVideo.setTextColor(getResources()
						.getColor(R.color.shenhuise));

				break;
			}
		}
	}

	/**
	 * 定义适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the View objects in mListViews are kept and added back when
			// instantiateItem runs again.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the page at child index 0 and returns the View itself as the page key, which
			// is what the identity check in isViewFromObject depends on.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	protected void onResume() {
		// Also runs right after onCreate, by which time the relNo* views are already found. Each
		// fetch touches only its own list, empty view and adapter.
		getBookInfo();
		getProductInfo();
		getVideoInfo();
		super.onResume();
	}

	/**
	 * 书籍获取
	 */
	private void getBookInfo() {
		// Hiding the empty view first means it stays hidden if the request fails or the body does
		// not parse.
		relNoBook.setVisibility(View.GONE);
		String url = Contants.URL_SHAOPU;		
		RequestParams requestParams = new RequestParams();
		// The argument after random is 1 here, 2 in getProductInfo and 3 in getVideoInfo; the
		// request code and the remaining arguments are the same in all three.
		String data = ToolsUtil.getDataStrMyCollect("0638", sign, random, 1, 1, 100);
		requestParams.put("inputStr", data);
		Log.e("requestParams-dz----", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String arg0) {

				if (arg0 != null) {
					
					try {
						Log.e("json=", "json=" + arg0);
						if (arg0.equals("{\"pfKey\" : \"4\"}")
								|| arg0.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {
							JSONObject object = new JSONObject(arg0);

							object.getString("msg");
							int flag = object.getInt("flag");
							// A non-zero flag fills the list. For example, flag 1 with data "[]"
							// leaves the list empty, attaches the new adapter and keeps relNoBook
							// hidden. Only flag 0 shows the empty view.
							if (flag != 0) {
							String retStr = object.getString("data");
							// "data" is read as a string and then parsed as an array.
							JSONArray json = new JSONArray(retStr);
							// The list is cleared only after data parses as an array, so a
							// malformed data value leaves the previous rows in place.
							collectBookLv.clear();
							for (int i = 0; i < json.length(); i++) {
								CollectBookBean info = new CollectBookBean();
								JSONObject json1 = json.getJSONObject(i);
								//书籍类别内容
								info.setObjectPrice(json1.getString("objectPrice"));
								info.setObjectTitle(json1.getString("objectTitle"));
								info.setObjectUrl(json1.getString("objectUrl"));
								info.setObjectImage(json1.getString("objectImage"));
								info.setObjectId(json1.getString("objectId"));
								info.setObjectType(json1.getInt("objectType"));
								
								
								collectBookLv.add(info);
							}
							// A new adapter is set on every successful fetch. It wraps the same
							// list.
							collectBookAdapter = new CollectBookAdapter(context,collectBookLv);
							
							lvBooks.setAdapter(collectBookAdapter);
							collectBookAdapter.notifyDataSetChanged();
							}else{
								collectBookLv.clear();
								// The book adapter may not exist yet: if the first book response
								// has flag 0, there is nothing to notify.
								if (collectBookAdapter != null) {
									collectBookAdapter.notifyDataSetChanged();
								}
								relNoBook.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// A null body produces only this toast.
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			// Failure does nothing: the list keeps its previous contents and the empty view stays
			// hidden.
			@Override
			public void onFailure(String arg0) {
				
			}
		});
	}

	/**
	 * 商品获取
	 */
	private void getProductInfo() {
		// Follows the same flow as getBookInfo, using the value 2 and the product list, empty view
		// and adapter.
		relNoProduct.setVisibility(View.GONE);
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrMyCollect("0638", sign, random, 2, 1, 100);
		requestParams.put("inputStr", data);
		Log.e("requestParams-dz----", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String arg0) {

				if (arg0 != null) {
					
					try {
						Log.e("json=", "json=" + arg0);
						if (arg0.equals("{\"pfKey\" : \"4\"}")
								|| arg0.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {
							JSONObject object = new JSONObject(arg0);

							object.getString("msg");
							int flag = object.getInt("flag");
							if (flag!=0) {
								
								String retStr = object.getString("data");
								
								JSONArray json = new JSONArray(retStr);
								
								collectProductLv.clear();
								for (int i = 0; i < json.length(); i++) {
									CollectProductBean info = new CollectProductBean();
									JSONObject json1 = json.getJSONObject(i);
									info.setObjectPrice(json1.getString("objectPrice"));
									info.setObjectTitle(json1.getString("objectTitle"));
									info.setObjectUrl(json1.getString("objectUrl"));
									info.setObjectImage(json1.getString("objectImage"));
									info.setObjectId(json1.getString("objectId"));
									info.setObjectType(json1.getInt("objectType"));
									
									collectProductLv.add(info);
								}
								// After a deleteCollect success, this is where the product page
								// gets its new rows through a fresh adapter.
								collectProductAdapter = new CollectProductAdapter(context,collectProductLv);
								lvProducts.setAdapter(collectProductAdapter);
								collectProductAdapter.notifyDataSetChanged();
								
							}else{
								collectProductLv.clear();
								// No null check is needed because onCreate already created
								// collectProductAdapter, and it wraps the same list.
								collectProductAdapter.notifyDataSetChanged();
								relNoProduct.setVisibility(View.VISIBLE);
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				
			}
		});
	}
	/**
	 * 视频获取
	 */
	private void getVideoInfo() {
		// Follows the same flow as getBookInfo, using the value 3 and the video list, empty view
		// and adapter.
		relNoVideo.setVisibility(View.GONE);
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrMyCollect("0638", sign, random, 3, 1, 100);
		requestParams.put("inputStr", data);
		Log.e("requestParams-dz----", "" + requestParams);

		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String arg0) {

				if (arg0 != null) {
					
					try {
						Log.e("json=", "json=" + arg0);
						if (arg0.equals("{\"pfKey\" : \"4\"}")
								|| arg0.equals("{\"sign\" : \"4\"}")) {
							return;
						} else {
							JSONObject object = new JSONObject(arg0);

							object.getString("msg");
							int flag = object.getInt("flag");
							if (flag!=0) {
								
								String retStr = object.getString("data");
								
								JSONArray json = new JSONArray(retStr);
								
								collectVideoLv.clear();
								for (int i = 0; i < json.length(); i++) {
									CollectVideoBean info = new CollectVideoBean();
									JSONObject json1 = json.getJSONObject(i);
									info.setObjectPrice(json1.getString("objectPrice"));
									info.setObjectTitle(json1.getString("objectTitle"));
									info.setObjectUrl(json1.getString("objectUrl"));
									info.setObjectImage(json1.getString("objectImage"));
									info.setObjectId(json1.getString("objectId"));
									info.setObjectType(json1.getInt("objectType"));
									
									collectVideoLv.add(info);
								}
								collectVideoAdapter = new CollectVideoAdapter(context, collectVideoLv);
								lvVideo.setAdapter(collectVideoAdapter);
								collectVideoAdapter.notifyDataSetChanged();
								
							}else{
								collectVideoLv.clear();
								// As with products, onCreate guarantees that collectVideoAdapter
								// is non-null here.
								collectVideoAdapter.notifyDataSetChanged();
								relNoVideo.setVisibility(View.VISIBLE);
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				
			}
		});
	}
	/**
	 * 书籍适配器
	 */
	private static class CollectBookAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		/**
		 * Holds the activity's own list object, so getCount and getItem always reflect its current
		 * contents.
		 */
		private List<CollectBookBean> list;
		private Context context;

		public CollectBookAdapter(Context context, List<CollectBookBean> list) {
			super();
			this.myInflater = LayoutInflater.from(context);
			this.context = context;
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
			// The item id is just the row position.
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolde1 tag when one is given; otherwise it inflates
		 * c_book_list and caches the row's subviews.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectBookBean nt = list.get(position);
			final ViewHolde1 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.c_book_list, null);
				holder = new ViewHolde1();

				holder.imgBook = (ImageView) convertView
						.findViewById(R.id.img_book);
				holder.tvBmoney = (TextView) convertView
						.findViewById(R.id.tv_b_money);
				holder.tvBookName = (TextView) convertView
						.findViewById(R.id.tv_book_name);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolde1) convertView.getTag();
			}
			String path = nt.getObjectImage();
			holder.tvBmoney.setText(nt.getObjectPrice());
			holder.tvBookName.setText(nt.getObjectTitle());
			// The image path must be non-null and at least one character long. Its first character
			// is dropped and the rest is appended to Contants.DUDAO, so "/img/a.jpg" becomes DUDAO
			// + "img/a.jpg". An empty path makes substring(1, 0) throw.
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO + path.substring(1, path.length()),
					holder.imgBook);

			return convertView;
		}
	}

	/**
	 * Stored as each row's tag, so findViewById runs only when a row is first inflated.
	 */
	public static final class ViewHolde1 {

		public ImageView imgBook;
		public TextView tvBmoney;
		public TextView tvBookName;

	}
	
	/**
	 * 产品适配器
	 */
	private static class CollectProductAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<CollectProductBean> list;
		private Context context;

		public CollectProductAdapter(Context context, List<CollectProductBean> list) {
			super();
			this.myInflater = LayoutInflater.from(context);
			this.context = context;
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

		/**
		 * Follows the same recycling as the book adapter, with c_product_list and ViewHolde2.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectProductBean nt = list.get(position);
			final ViewHolde2 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.c_product_list, null);
				holder = new ViewHolde2();

				holder.imgProduct = (ImageView) convertView
						.findViewById(R.id.img_product);
				holder.tvPmoney = (TextView) convertView
						.findViewById(R.id.tv_p_money);
				holder.tvProName = (TextView) convertView
						.findViewById(R.id.tv_pro_name);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolde2) convertView.getTag();
			}
			String path = nt.getObjectImage();
			holder.tvPmoney.setText(nt.getObjectPrice());
			holder.tvProName.setText(nt.getObjectTitle());
			// The same path rule applies: the leading character is dropped before Contants.DUDAO
			// is prefixed.
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO + path.substring(1, path.length()),
					holder.imgProduct);

			return convertView;
		}
	}

	/**
	 * Cached subviews of a product row, stored in the row's tag.
	 */
	public static final class ViewHolde2 {

		public ImageView imgProduct;
		public TextView tvPmoney;
		public TextView tvProName;

	}
	/**
	 * 视频适配器
	 */
	private static class CollectVideoAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<CollectVideoBean> list;
		private Context context;

		public CollectVideoAdapter(Context context, List<CollectVideoBean> list) {
			super();
			this.myInflater = LayoutInflater.from(context);
			this.context = context;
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

		/**
		 * Video rows show only the image and title; unlike the other two adapters, no price is
		 * set.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CollectVideoBean nt = list.get(position);
			final ViewHolde3 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.c_video_list, null);
				holder = new ViewHolde3();

				holder.imgVideo = (ImageView) convertView.findViewById(R.id.img_video);
				holder.tvVideoName = (TextView) convertView.findViewById(R.id.tv_video_name);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolde3) convertView.getTag();
			}
			String path = nt.getObjectImage();
			// The same path rule applies here, so an empty path throws.
			ImageLoader.getInstance().displayImage(Contants.DUDAO + path.substring(1, path.length()),
					holder.imgVideo);
			holder.tvVideoName.setText(nt.getObjectTitle());
			return convertView;
		}
	}

	/**
	 * Cached subviews of a video row, stored in the row's tag.
	 */
	public static final class ViewHolde3 {
		public ImageView imgVideo;
		public TextView tvVideoName;
	}

	/**
	 * what = 1, sent by deleteCollect, fetches the product list again; what = 2, sent by httpqxsc,
	 * fetches the video list again; any other value is ignored. The handler is bound to the looper
	 * of the thread that constructs the activity.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getProductInfo();
				break;
			case 2:
				getVideoInfo();
				break;
			}
		};
	};

    /**
     * Set by the video long press and read by the delete dialog's positive button.
     */
    protected String videoId;

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener (in onCreate), so only its id is
		// handled; the tab labels use MyOnClickListener.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * Removes one video from the collection and also sends the current user id explicitly. Its
	 * response uses message and status instead of msg and flag, and status "1" posts what = 2 so
	 * the video list is fetched again.
	 */
	private void httpqxsc(String id) {
		String Url = Contants.URL_SHAOPU;	
		Log.e("url=提交=", "" + Url);
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDktvdz("0714", sign, random, id, BaseApplication.getUserID());
		requestParams.put("inputStr", data);
		Log.e("requestParams==", "" + requestParams);

		HttpUtil.httpclient(Url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String arg0) {
				
				if (arg0 != null) {
					try {
						Log.e("0714=", "0714==" + arg0);
						// There is no literal-string check here. A body such as the pfKey one has
						// no "message" key, so getString throws and the catch below logs it.
						JSONObject object =new JSONObject(arg0);
						String msg = object.getString("message");
						String status = object.getString("status");
						if (status.equals("1")) {
							Message message = mHandler.obtainMessage();
							message.what = 2;
							mHandler.sendMessage(message);
							Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				// Unlike the list fetches, a failure here also shows a toast.
				Log.e("onFailure", "请求失败=============");
				Toast.makeText(context, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
