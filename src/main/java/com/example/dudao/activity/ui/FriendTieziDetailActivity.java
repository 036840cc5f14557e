/*
 * Shows one friend's posts in a list and lets the current user delete their own posts from it.
 * onCreate reads the friend id from the "bundle" extra. It also computes userId, random and sign
 * once. Each onResume posts a request through HttpUtil, parses the JSON rows into CommunityDtInfo
 * objects, and binds them through the inner CommunityDtAdapter. The adapter builds each row with
 * avatar, text, counts and an image grid. A row tap opens CommunityItemDetailsActivity and an
 * image tap opens ImagePagerActivity. A successful delete sends message 1 to mHandler, which
 * reloads the list.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.adapter.DynamicGridAdapter1;
import com.example.dudao.bean.CommunityDtInfo;
import com.example.dudao.bean.SocGroupDetailsImg;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓬友帖子
 */

public class FriendTieziDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private ListView list_f;
	/**
	 * Current user's id from BaseApplication. It feeds the sign, and each post's createbyId is
	 * compared with it to decide whether the delete control is shown.
	 */
	private String userId;
	/**
	 * Stays null when the launching intent has no "bundle" extra; it is passed as it is into the
	 * list request.
	 */
	private String friendId;
	private String random;
	/**
	 * Computed once in onCreate from userId and random, then reused by every delete request made
	 * while this screen lives.
	 */
	private String sign;
	// 动态列表
	private List<CommunityDtInfo> communityDtlist = new ArrayList<CommunityDtInfo>();
	public String[] imgUrl3;// 图片
    /**
     * Overwritten each time getView sizes a multi-image grid, then used to turn the 100dp column
     * width and 5dp spacing into pixels.
     */
    public float density;//屏幕密度
	public String imgpath;
	/**
	 * Single-image URL array for the most recently bound row; shared by all rows, so it holds only
	 * the last one built.
	 */
	public String[] imgUrl4;
	protected String imgpath5;
	protected String[] imgUrls5;
	/**
	 * Never assigned, so it is passed to createRandom as false.
	 */
	private boolean numberDecimal;
	/**
	 * URLs of the most recently bound multi-image row. Because every row writes it, it is read
	 * only within the getView call that set it.
	 */
	private String[] imgUrls2;
	private List<SocGroupDetailsImg> socGroupDetailsImg = new ArrayList<SocGroupDetailsImg>();
	/**
	 * Replaced by a new adapter on every successful load. mHandler calls notifyDataSetChanged on
	 * it, which is reached only from a delete button, and that exists only after a list has been
	 * bound.
	 */
	protected CommunityDtAdapter communityDtAdapter;
	/**
	 * The activity itself, used by the HTTP callbacks for toasts and to build the adapter and
	 * intents.
	 */
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_tiezi_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// Must be read before the sign is built, since the sign is derived from it.
		userId = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("他的帖子");

		// The friend id sits in a nested Bundle stored under the "bundle" extra, not in a
		// top-level extra.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			friendId = bundle.getString("friendId");
		}

		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list whenever the screen returns to
		// the foreground, for example after the detail screen closes.
		getFriendTzlist();
	}

	private void init() {
		list_f = (ListView) findViewById(R.id.lv_friend_tiezi);
	}

	// 获取好友的帖子列表
	private void getFriendTzlist() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The literals "0445", "1" and "5000" go in as they are, with friendId, to build the
		// single inputStr parameter that is posted.
		String inputStr = ToolsUtil.getFriendTzList("0445", "1", "5000",
				friendId);
		requestParams.put("inputStr", inputStr);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String string) {
				if (string != null) {
					// A body equal to either of these two exact strings is dropped with no toast;
					// any other non-null body is parsed.
					if (!string.equals("{\"pfKey\" : \"4\"}")
							&& !string.equals("{\"sign\" : \"4\"}")) {
						try {
							// 总的JSONObject object
							JSONObject object = new JSONObject(string);
							// Each of these four keys must be present. A missing one throws
							// JSONException before any row is read, so the error toast shows and
							// the list keeps its previous rows.
							String message = object.getString("message");
							int total = object.getInt("total");
							String status = object.getString("status");
							// rows is read as text and parsed again into a JSONArray; getString
							// returns the array's JSON text when the value is an array.
							String rows1 = object.getString("rows");
							// data
							JSONArray list = new JSONArray(rows1);
							// Rows are read into a new list and swapped in only once all of them
							// parse, so repeated loads do not duplicate rows.
							List<CommunityDtInfo> newList = new ArrayList<CommunityDtInfo>();
							for (int i = 0; i < list.length(); i++) {
								CommunityDtInfo communityDtItemData = new CommunityDtInfo();
								// getString throws if a row lacks any key. That ends the loop and
								// skips the adapter update, leaving communityDtlist as it was.
								JSONObject list1 = list.getJSONObject(i);
								communityDtItemData
										.setId(list1.getString("id"));
								communityDtItemData.setIsNewRecord(list1
										.getString("isNewRecord"));
								communityDtItemData.setRemarks(list1
										.getString("remarks"));
								communityDtItemData.setCreateDate(list1
										.getString("createDate"));
								communityDtItemData.setUpdateDate(list1
										.getString("updateDate"));
								communityDtItemData.setTitle(list1
										.getString("title"));
								communityDtItemData.setContentText(list1
										.getString("contentText"));
								communityDtItemData.setContentHtml(list1
										.getString("contentHtml"));
								communityDtItemData.setIselite(list1
										.getString("iselite"));
								communityDtItemData.setCreatebyId(list1
										.getString("createbyId"));
								communityDtItemData.setIssee(list1
										.getString("issee"));
								communityDtItemData.setNickname(list1
										.getString("nickname"));
								communityDtItemData.setImageurl(list1
										.getString("imageurl"));
								communityDtItemData.setImgurl(list1
										.getString("imgurl"));
								communityDtItemData.setSeenum(list1
										.getString("seenum"));
								communityDtItemData.setCommentnum(list1
										.getString("commentnum"));
								newList.add(communityDtItemData);
							}

							// clear and addAll keep the same list object, which the adapter holds
							// by reference, so the adapter always sees the activity's current
							// rows.
							communityDtlist.clear();
							communityDtlist.addAll(newList);
							// A fresh adapter is installed on each load rather than only notifying
							// the old one.
							communityDtAdapter = new CommunityDtAdapter(
									context, communityDtlist);
							list_f.setAdapter(communityDtAdapter);
							communityDtAdapter.notifyDataSetChanged();

						} catch (JSONException e) {
							// Only a parse failure lands here; the toast asks the user to retry
							// and the list stays as it was.
							e.printStackTrace();
							Toast.makeText(context, "数据解析异常,请重新尝试",
									Toast.LENGTH_SHORT).show();
						}

					}

				} else {
					// A null body counts as a network error; a failed request instead goes to
					// onFailure.
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String string) {
				// Failure is only logged, so the list keeps whatever it showed before.
				Log.e("onFailure", "请求失败=============");

			}
		});
	}

	/**
	 * Created on the main thread, so handleMessage runs there. For what 1 it starts a new
	 * asynchronous load; the notify that follows only redraws the current rows, and the reloaded
	 * rows appear when the load installs its new adapter.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				getFriendTzlist();
				communityDtAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_back:
			// Back closes this screen and returns to the one that opened it.
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Holds one row's views. getView sets it as the row's tag, but every call builds a fresh
	 * holder, so the tag is not read back here.
	 */
	public final class ViewHolde1 {
		public LinearLayout itemLayout;
		public TextView title;
		public ImageView img_avator;
		public TextView name;
		public TextView content;
		public TextView tv_time;
		public TextView tv_dianping;
		public TextView tv_comment_num;
		public MyGridView gridView;
		public TextView tv_delete;
	}

	/**
	 * Binds CommunityDtInfo rows to community_dt_list layouts. Each row's delete, grid and row
	 * clicks capture its position and read the item from list when they fire.
	 */
	private class CommunityDtAdapter extends BaseAdapter {
		protected String imgpath3;
		private List<CommunityDtInfo> list;
		private Context context;
		private LayoutInflater myInflater;

		public CommunityDtAdapter(Context context,
				List<CommunityDtInfo> communityDtlist) {
			myInflater = LayoutInflater.from(context);
			this.context = context;
			// Keeps a reference to the caller's list rather than a copy, so count and items follow
			// changes the activity makes to communityDtlist.
			this.list = communityDtlist;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id, so ids are only stable until the list is reloaded.
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CommunityDtInfo item = list.get(position);
			// A new row is inflated on every call; convertView is not used.
			View view = LayoutInflater.from(context).inflate(
					R.layout.community_dt_list, null);

			ViewHolde1 viewHolde = new ViewHolde1();
			viewHolde.itemLayout = (LinearLayout) view
					.findViewById(R.id.layout);
			viewHolde.img_avator = (ImageView) view.findViewById(R.id.avator);
			viewHolde.name = (TextView) view.findViewById(R.id.name);
			viewHolde.title = (TextView) view.findViewById(R.id.title);
			viewHolde.content = (TextView) view.findViewById(R.id.content);
			viewHolde.gridView = (MyGridView) view.findViewById(R.id.gridView);
			viewHolde.tv_time = (TextView) view.findViewById(R.id.tv_time);
			viewHolde.tv_dianping = (TextView) view
					.findViewById(R.id.tv_like_num);
			viewHolde.tv_comment_num = (TextView) view
					.findViewById(R.id.tv_comment_num);
			viewHolde.tv_delete = (TextView) view.findViewById(R.id.tv_delete);

			view.setTag(viewHolde);

			// 头像
			String path = item.getImageurl();
			// Its first character is dropped, for example "/p.jpg" becomes DUDAO + "p.jpg". An
			// empty imageurl shows no image; null throws.
			ImageLoader.getInstance().displayImage(path.isEmpty() ? null
					: Contants.DUDAO
							+ path.substring(1, path.length()),
					viewHolde.img_avator);
			viewHolde.name.setText(item.getNickname());
			viewHolde.title.setText(item.getTitle());
			viewHolde.content.setText(item.getContentText());
			viewHolde.tv_time.setText(item.getCreateDate());
			viewHolde.tv_dianping.setText(item.getSeenum());
			viewHolde.tv_comment_num.setText(item.getCommentnum());

			// 删除
			if (list.get(position).getCreatebyId().equals(userId)) {
				viewHolde.tv_delete.setVisibility(View.VISIBLE);
			} else {
				viewHolde.tv_delete.setVisibility(View.GONE);
			}
			viewHolde.tv_delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String itemDtId = list.get(position).getId();
					// The post id from the row at the captured position is sent to the delete
					// request.
					deleteComment(itemDtId);
				}
			});

			// 九宫格
			String imgUrl = item.getImgurl();
			if (!imgUrl.equals("")) {
				imgpath = imgUrl.substring(1);
				// A '|' means several images, shown in a sized three-column grid. Without one, the
				// single path goes to DynamicGridAdapter1 with no grid sizing.
				if (imgpath.contains("|")) {
					// The bar is escaped because split takes a regular expression, where a bare
					// '|' would match the empty string.
					String[] sourceStrArray = imgpath.split("\\|");
					String[] sourceUrls = new String[sourceStrArray.length];
					ArrayList<String> gridViewImgUrl = new ArrayList<String>();
					for (int i = 0; i < sourceStrArray.length; i++) {
						String f = Contants.DUDAO
								+ sourceStrArray[i];
						gridViewImgUrl.add(f);
						imgUrls2 = gridViewImgUrl
								.toArray(new String[gridViewImgUrl.size()]);

					}

					// At most nine images are shown. With more, only the first nine are copied
					// into the grid, while a click still browses the full list built from imgurl,
					// so position4 indexes it correctly.
					String[] urls3 = new String[9];

					if (imgUrls2.length > 9) {

						for (int i = 0; i < 9; i++) {
							urls3[i] = imgUrls2[i];
						}
						viewHolde.gridView.setAdapter(new DynamicGridAdapter(
								urls3, context));
						DisplayMetrics metrics = new DisplayMetrics();
				        ((Activity) context).getWindowManager().getDefaultDisplay()
				                .getMetrics(metrics);
				        density = metrics.density;
						viewHolde.gridView.getLayoutParams();
						// With density 2.0, for example, columns come out at 200px and spacing at
						// 10px. NO_STRETCH keeps the three columns at exactly that width.
						int columnWidth = (int) (100 * density); // 每个item宽度为100dp
						int spacingWidth = (int) (5 * density); // 每个item间距为5dp
						viewHolde.gridView.setStretchMode(GridView.NO_STRETCH);
						viewHolde.gridView.setNumColumns(3);
						viewHolde.gridView.setHorizontalSpacing(spacingWidth);
						viewHolde.gridView.setVerticalSpacing(spacingWidth);
						viewHolde.gridView.setColumnWidth(columnWidth);
						viewHolde.gridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position4, long id) {

										// The URLs are rebuilt from this row's own imgurl rather
										// than read from imgUrls2, which later rows may have
										// overwritten by the time of the click.
										imgpath3 = list.get(position).getImgurl()
												.substring(1);
										String[] sourceStrArray = imgpath3
												.split("\\|");
										String[] sourceUrls = new String[sourceStrArray.length];
										ArrayList<String> gridViewImgUrl = new ArrayList<String>();
										for (int i = 0; i < sourceStrArray.length; i++) {
											String f = Contants.DUDAO
													+ sourceStrArray[i];
											gridViewImgUrl.add(f);

										}
										String[] browseUrls = gridViewImgUrl
												.toArray(new String[gridViewImgUrl
														.size()]);
										// position4 is the tapped cell's index in the grid and
										// becomes the pager's starting image.
										imageBrower(position4, browseUrls);

									}
								});
					} else {
						// Nine or fewer images: the full array goes to the grid, sized the same
						// way as above.
						viewHolde.gridView.setAdapter(new DynamicGridAdapter(
								imgUrls2, context));
						DisplayMetrics metrics = new DisplayMetrics();
				        ((Activity) context).getWindowManager().getDefaultDisplay()
				                .getMetrics(metrics);
				        density = metrics.density;
						viewHolde.gridView.getLayoutParams();
						int columnWidth = (int) (100 * density); // 每个item宽度为100dp
						int spacingWidth = (int) (5 * density); // 每个item间距为5dp
						viewHolde.gridView.setStretchMode(GridView.NO_STRETCH);
						viewHolde.gridView.setNumColumns(3);
						viewHolde.gridView.setHorizontalSpacing(spacingWidth);
						viewHolde.gridView.setVerticalSpacing(spacingWidth);
						viewHolde.gridView.setColumnWidth(columnWidth);
						viewHolde.gridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position4, long id) {
										imgpath3 = list.get(position).getImgurl()
												.substring(1);
										String[] sourceStrArray = imgpath3
												.split("\\|");
										String[] sourceUrls = new String[sourceStrArray.length];
										ArrayList<String> gridViewImgUrl = new ArrayList<String>();
										for (int i = 0; i < sourceStrArray.length; i++) {
											String f = Contants.DUDAO
													+ sourceStrArray[i];
											gridViewImgUrl.add(f);

										}
										String[] browseUrls = gridViewImgUrl
												.toArray(new String[gridViewImgUrl
														.size()]);
										imageBrower(position4, browseUrls);
									}
								});

					}
				} else {
					// The single path after the dropped first character, prefixed with
					// Contants.DUDAO, for example "/a.jpg" becomes DUDAO + "a.jpg".
					ArrayList<String> gridViewImgUrl1 = new ArrayList<String>();
					String f1 = Contants.DUDAO
							+ imgpath;
					gridViewImgUrl1.add(f1);
					imgUrl4 = gridViewImgUrl1
							.toArray(new String[gridViewImgUrl1.size()]);
					viewHolde.gridView.setAdapter(new DynamicGridAdapter1(
							imgUrl4, context));

					viewHolde.gridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position4, long id) {

									// The URL is rebuilt from the row's imgurl at click time
									// because imgUrl4 holds only the last row bound.
									imgpath5 = list.get(position).getImgurl()
											.substring(1);
									ArrayList<String> gridViewImgUrl1 = new ArrayList<String>();
									String f1 = Contants.DUDAO
											+ imgpath5;
									gridViewImgUrl1.add(f1);
									imgUrls5 = gridViewImgUrl1
											.toArray(new String[1]);

									imageBrower(position4, imgUrls5);

								}
							});
				}
			} else {
				// An empty imgurl only logs; the grid gets no adapter and shows nothing.
				Log.e("没有发表图片", "没有发表图片=============");
			}

			// Tapping the row opens the detail screen, passing the post's fields in a Bundle under
			// the "bundle" extra, the same key this activity reads its own input from.
			viewHolde.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							CommunityItemDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("communityDtItemId", list.get(position)
							.getId());
					bundle.putString("photoUrl", list.get(position)
							.getImageurl());
					bundle.putString("title", list.get(position).getTitle());
					bundle.putString("nickName", list.get(position)
							.getNickname());
					bundle.putString("content",
							list.get(position).getContentText());
					bundle.putString("imgurl",
							list.get(position).getImgurl());
					bundle.putString("createDate", list.get(position)
							.getCreateDate());
					bundle.putString("seenNum", list.get(position)
							.getSeenum());
					bundle.putString("commentNum",
							list.get(position).getCommentnum());
					bundle.putString("createbyId", list.get(position).getCreatebyId());

					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}

			});

			return view;
		}

		/**
		 * Posts a delete for the given post id using the sign from onCreate and fixed literals.
		 * Any outcome is reported by toast, and success reloads the list through mHandler.
		 */
		protected void deleteComment(String itemCommId) {

			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String inputStr = ToolsUtil.communityDtplDel("0430", sign, "20170322", itemCommId);
			requestParams.put("inputStr", inputStr);
			// Logs the full request parameters.
			Log.e("requestParams-dz----", "" + requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String string) {
					if (string != null) {
						if (!string.equals("{\"pfKey\" : \"4\"}")
								&& !string.equals("{\"sign\" : \"4\"}")) {
							JSONObject object;
							try {
								object = new JSONObject(string);
								Log.e("object=dz=", "object=" + object);
								String message1 = object.getString("message");
								String status1 = object.getString("status");
								// Only a status of "1" counts as success; any other value shows
								// the failure toast and leaves the list unchanged.
								if (status1.equals("1")) {
									// The reload goes through mHandler, so it runs on the main
									// thread whatever thread delivers this callback.
									Message msg = mHandler.obtainMessage();
									msg.what = 1;
									mHandler.sendMessage(msg);// 通知主线程更新UI
									Toast.makeText(context, "删除评论成功!",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, "删除评论失败!",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(String string) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}

		/**
		 * Opens ImagePagerActivity with the full URL array under "image_urls" and the tapped index
		 * under "image_index".
		 */
		private void imageBrower(int position4, String[] imgUrls35) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", imgUrls35);
			intent.putExtra("image_index", position4);
			context.startActivity(intent);
		}

	}

}
