/*
 * Shows the signed-in user's comments and replies as a paged list that the user can pull down to
 * reload and pull up to extend. onCreate computes the random and sign values once and builds the
 * views. onResume and pull-down reset to page 1 and call getCommOrHf(0); pull-up advances mCurPage
 * and calls getCommOrHf(1) unless the page count is exceeded. getCommOrHf posts a signed page
 * request, parses the returned JSON array into CommOrHfbean items appended to commorhflist, and
 * notifies the adapter, which reads that same list instance to draw each row.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.CommOrHfbean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommOrHfActivity extends BaseActivity implements OnClickListener {
	Context context;
	private ScrollView scrollView;
	private MyListView lvProComment;
	/**
	 * Static, so the value is shared by every instance of this activity; pull-down sets it back to
	 * 10 before reloading.
	 */
	private static int mCountOnePage = 10;// 每页数据数量
	/**
	 * Static; rewritten after each successfully parsed response and read by pull-up to decide
	 * whether another page exists.
	 */
	private static int mPage_total;// 一共页数
	/**
	 * One-based page number sent with each request; pull-up increments it before a request, and
	 * each error path of getCommOrHf(1) decrements it again.
	 */
	private int mCurPage = 1;// 当前页面
	/**
	 * This initial list is replaced in initView, so only the list created there reaches the
	 * adapter.
	 */
	private List<CommOrHfbean>commorhflist=new ArrayList<CommOrHfbean>();//首先声明集合，若有集合里面有数据，先清理再接受数据，
	protected String itemProbId;
	private String userId;
	private String random;
	private String sign;
	private CommOrHfAdapter commOrHfAdapter;
	private PullToRefreshScrollView ptr_scrollview;
	private boolean numberDecimal;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_or_hf_activity);

		findViewById(R.id.img_back).setOnClickListener(this);
		context = this;
		userId = BaseApplication.getUserID();
		// random and sign are computed once per activity creation and reused unchanged for every
		// page request, including later refreshes.
		random = RandomActivity.createRandom(numberDecimal, 32);//用于生成签名
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		
		
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("评论和回复");
		initView();
	}

	@Override
	protected void onResume() {
		// This runs after onCreate, so commOrHfAdapter already exists when getCommOrHf clears the
		// list and notifies it; the list starts again from page 1.
		mCurPage = 1;
		getCommOrHf(0);
		super.onResume();
	}

	/**
	 * 网络获取评价
	 * status ,0清空列表在加载，1直接在原基础上加载下一页数据
	 */
	private void getCommOrHf(final int status) {
		
		// Status 0 empties the list before the request so a reloaded first page replaces the old
		// rows instead of adding to them; commOrHfAdapter must already exist, which initView
		// guarantees before onResume runs.
		if ((status == 0)&&(commorhflist != null)){//当数据绑定在清理，
			commorhflist.clear();
			commOrHfAdapter.notifyDataSetChanged();
		}

		String requestUrl = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The request string carries the signing values together with the current page and page
		// size, so mCurPage must be set before this call.
		String dataStrCommOrHf = ToolsUtil.getDataStrCommOrHf("0625",sign, random, mCurPage, mCountOnePage);
		requestParams.put("inputStr", dataStrCommOrHf);
		Log.e("requestParams==",""+requestParams);
		HttpUtil.httpclient(requestUrl, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String string) {
				// The refresh indicator is stopped first, so it closes whether or not the body
				// parses.
				ptr_scrollview.onRefreshComplete();
				if (string != null) {
					try {
						Log.e("评论--------", "json=" + string);
						// A response exactly equal to either of these two strings is skipped
						// without parsing: the list is not changed and mCurPage is not rolled
						// back.
						if (!string.equals("{\"pfKey\" : \"4\"}")&&(!string.equals("{\"sign\" : \"4\"}"))) {
							JSONObject jsonObject = new JSONObject(string);
							Log.e("object=", "object=" + jsonObject);
							// The results of the msg and flag reads are discarded, but a missing
							// key still throws JSONException into the catch below.
							jsonObject.getString("msg");
							int total = jsonObject.getInt("total");
							jsonObject.getInt("flag");
							String data=jsonObject.getString("data");
							// Each element must carry all eight string keys; a missing one throws,
							// and items added before the failing element stay in the list.
							JSONArray ja=new JSONArray(data);
							for (int i = 0; i < ja.length(); i++) {
								CommOrHfbean commOrHfbean=new CommOrHfbean();
								JSONObject jObject=ja.getJSONObject(i);
								commOrHfbean.setTxt(jObject.getString("txt"));
								commOrHfbean.setUserImage(jObject.getString("userImage"));
								commOrHfbean.setTargetId(jObject.getString("targetId"));
								commOrHfbean.setNickName(jObject.getString("nickName"));
								commOrHfbean.setImageUrl(jObject.getString("imageUrl"));
								commOrHfbean.setTargetType(jObject.getString("targetType"));
								commOrHfbean.setCreateDate(jObject.getString("createDate"));
								commOrHfbean.setTarget(jObject.getString("target"));
								commorhflist.add(commOrHfbean);
							}
							
							// Page count uses the literal 10 rather than mCountOnePage, so the two
							// agree only while the page size stays 10. For example, total 25 gives
							// (25 + 9) / 10 = 3 pages.
							mPage_total = (total + 9) / 10;
							commOrHfAdapter.notifyDataSetChanged();
							
						}
					} catch (JSONException e) {
						// On a parse error during load-more, the page increment is undone so the
						// next pull-up requests the same page again.
						e.printStackTrace();
						if (status == 1) {
							mCurPage--;
						}
					}
				} else {
					// A null body also rolls back a load-more page and shows a toast, while
					// onFailure below only rolls back and logs.
					if (status == 1) {
						mCurPage--;
					}
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			
			@Override
			public void onFailure(String str) {
				ptr_scrollview.onRefreshComplete();
				if (status == 1) {
					mCurPage--;
				}
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	private void initView() {
		ptr_scrollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scrollview);
		// BOTH enables pull-down for reload and pull-up for the next page on the same scroll view.
		ptr_scrollview.setMode(Mode.BOTH);
		ptr_scrollview.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");

				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				mCurPage = 1;
				mCountOnePage = 10;
				// 调用网络获取评价列表方法：
				getCommOrHf(0);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// With mPage_total 3 and mCurPage 3, this makes 4 > 3, so a toast appears and no
				// request is sent; mCurPage keeps the incremented value until pull-down or
				// onResume sets it to 1.
				mCurPage++;
				if (mCurPage > mPage_total) {
					ptr_scrollview.onRefreshComplete();
					Toast.makeText(CommOrHfActivity.this, "没有更多数据了",
							Toast.LENGTH_LONG).show();
				} else {
					getCommOrHf(1);
				}
			}

		});
		lvProComment = (MyListView) findViewById(R.id.lv_pro_comment);
		scrollView = ptr_scrollview.getRefreshableView();
		
		// Records the scroll offset at the first move of each gesture and the difference on
		// release; onTouch always returns false, so the ScrollView still receives and handles
		// every touch.
		scrollView.setOnTouchListener(new OnTouchListener() {
			private int Cha;
			private int First_ScrollY_Move;
			private int ScrollY_Move;
			private int ScrollY_Up;
			boolean isFirst = true;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 手指按压
				case MotionEvent.ACTION_DOWN:

					break;
				// 移动
				case MotionEvent.ACTION_MOVE:
					// isFirst makes the start offset be captured once per gesture; ACTION_UP sets
					// it back to true for the next one.
					if (isFirst) {
						First_ScrollY_Move = v.getScrollY();// 拿到第一个被移动了余量值
						isFirst = false;
					}
					ScrollY_Move = v.getScrollY(); // 运行时一直取值它的滑动的高度。
					Cha = Math.abs(ScrollY_Move - First_ScrollY_Move);
					if (First_ScrollY_Move >= ScrollY_Move) {// 向下移动

					}
					break;
				// 松开后，抬起的值
				case MotionEvent.ACTION_UP:
					ScrollY_Up = v.getScrollY();
					isFirst = true;
					Cha = ScrollY_Move - First_ScrollY_Move;
					if (First_ScrollY_Move <= ScrollY_Move) {// 手指向上移动

						if (0 >= Cha && Cha >= -200) {

						} else {

						}
					} else {// 手指向下移动
					}
					break;
				}
				return false;
			}
		});

		// This list object is handed to the adapter and then filled and cleared by getCommOrHf, so
		// it must not be reassigned afterward without also updating the adapter.
		commorhflist = new ArrayList<CommOrHfbean>();//首先声明集合，
		commOrHfAdapter = new CommOrHfAdapter(context, commorhflist);
		lvProComment.setAdapter(commOrHfAdapter);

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
	/**
	 * 把接受的评论和回复数据显示在控件中。
	 *
	 */
	@SuppressLint("NewApi")
	private class CommOrHfAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<CommOrHfbean>list;
		private ImageLoader mImageLoader;

		/**
		 * Keeps a reference to the caller's list rather than a copy, which is why
		 * notifyDataSetChanged after changes in getCommOrHf is enough to redraw.
		 */
		public CommOrHfAdapter(Context context, List<CommOrHfbean>list) {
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
			// The row id is just the position, so ids change whenever the list is cleared and
			// reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				System.out.println();
			}
			CommOrHfbean commOrHfbean = list.get(position);
			// A fresh row is inflated on every call and the passed convertView is not reused, so
			// the holder stored in the tag is new each time.
			convertView=LayoutInflater.from(context).inflate(R.layout.comm_or_hf_list, null);
			final ViewHolde viewHoler;
			viewHoler = new ViewHolde();
			viewHoler.imgAvator = (ImageView) convertView.findViewById(R.id.avator);
			viewHoler.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			viewHoler.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			viewHoler.tvProb = (TextView) convertView.findViewById(R.id.tv_prob);
			viewHoler.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHoler.rellay=(RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
			convertView.setTag(viewHoler);
			// 头像
			if (!commOrHfbean.getUserImage().equals("null")&&(!commOrHfbean.getUserImage().equals(""))) {
				// The avatar loads only when the value is neither empty nor the text "null"; the
				// first character is dropped before prefixing Contants.DUDAO, so "/img/a.jpg"
				// becomes DUDAO + "img/a.jpg".
				String path = commOrHfbean.getUserImage();
				// 加载和显示头像
				String substring = path.substring(1, path.length());
				ImageLoader.getInstance().displayImage(
						Contants.DUDAO + substring, viewHoler.imgAvator);
			}
			// 昵称
			if (!commOrHfbean.getNickName().equals("null")&&(!commOrHfbean.getNickName().equals(""))) {
				viewHoler.tvNickName.setText(commOrHfbean.getNickName());
			}else{
				// Blanks the nickname for empty or "null" values so the row never displays the
				// literal text "null".
				viewHoler.tvNickName.setText("");
			}
			// 时间
		 viewHoler.tvDate.setText(commOrHfbean.getCreateDate());
			// 评价内容
		viewHoler.tvContent.setText(commOrHfbean.getTxt());
			// 问题
			viewHoler.tvProb.setText(commOrHfbean.getTarget());
			// Row clicks are consumed by an empty handler, so tapping a row does nothing.
			viewHoler.rellay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});

			return convertView;
		}

	}

	/**
	 * 列表项控件的持有者。
	 */
	public final class ViewHolde {
		/**
		 * getView fills imgAvator, tvNickName, tvDate, tvProb, tvContent and rellay; the remaining
		 * fields stay null.
		 */
		public ImageView imgAvator;// 头像
		public TextView tvNickName;// 昵称
		public TextView tvDate;// 时间
		public TextView tvContent;// 评价内容
		public ImageView imgProb;// 问题图片

		public TextView tvProb;// 问题名称
		public TextView tvCommNum;// 回复数量
		public TextView tvProblem;
		public TextView tvDelete;
		public RelativeLayout rellay;
	}

	
}
