/*
 * Builds the user's class and club page: each time it resumes, it sends five signed requests to
 * one endpoint and uses the JSON replies to fill three grids and toggle several layouts. A
 * 32-character random value and a signature over the user id and that value are made once in
 * onCreate and reused by every request. Each handler ignores a body that exactly equals one of two
 * fixed strings and parses anything else. The three list handlers refill an activity-owned list in
 * place and attach a new adapter built over that same list. Clicks then index those lists by
 * position to open chat or group detail screens.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.MyJoinGroup;
import com.example.dudao.bean.MyJoinSocGroup;
import com.example.dudao.bean.RecommendSocGroup;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.image.FlexibleRoundedBitmapDisplayer;
import com.example.dudao.image.RoundImageView;
import com.example.dudao.image.RoundedImageView;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社团页
 *
 */
public class SocialtyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate. Used as the Context for the intents, toasts and adapters
	 * created in the callbacks.
	 */
	Context context;
	private TextView tvMyGroupMore, tvMySocGroupMore, tvRecommendMore;// 加入班级更多，加入社团更多，推荐更多
	private RelativeLayout layoutIsNoCreateGroup;// 是否有创建班级的权限
	private RelativeLayout layoutMyJoinGroup;// 加入班级和没加入班级的布局
	private RelativeLayout layoutMyJoinSocGroup, layoutNoJoinGroup, layoutNoJoinSocGroup;// 加入社团和没加入社团的布局
	private MyGridView myJoinSocGridView, myJoinGridView;// 自定义的gridview，展示我加入的班级和社团
	/**
	 * Created once per activity instance in onCreate and sent with every request, so all the
	 * requests made on later resumes reuse the same value.
	 */
	private String random;// 生成随机数
	/**
	 * Never assigned here, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private GridView recommendGridView;// 展示推荐的社团
	/**
	 * Screen density, filled only by setGridView and used to turn the 100 and 5
	 * density-independent sizes into pixels.
	 */
	private float density;
	protected RecommendSocGroupAdapter recommendSocGroupAdapter;
	protected MyJoinGroupAdapter myJionGroupAdapter;
	protected MyJoinSocGroupAdapter myJionSocGroupAdapter;
	/**
	 * Signature over the user id and random, computed once in onCreate. It stays valid only as
	 * long as both inputs are unchanged.
	 */
	private String sign;
	private String userId;
	/**
	 * The three lists are owned by the activity and handed to their adapters by reference. Each is
	 * cleared and refilled in place, so click handlers that index them by position see the same
	 * rows the grid shows.
	 */
	private List<RecommendSocGroup> recommendSocGroup = new ArrayList<RecommendSocGroup>();
	private List<MyJoinGroup> myJoinGroup = new ArrayList<MyJoinGroup>();
	private List<MyJoinSocGroup> myJoinSocGroup = new ArrayList<MyJoinSocGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_socialty);
		context = this;
		// The random value must exist before getSign, because the signature is computed over it.
		random = RandomActivity.createRandom(numberDecimal, 32);
		// Signs with the user id read at creation time. userId is read again on the next line, and
		// every request sends both values.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		// Only looks up views and attaches listeners. All data arrives later through the requests
		// started in onResume.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All five requests run again on every resume, so returning from chat, detail or creation
		// screens refreshes the page. Replies may arrive in any order, and each handler touches
		// its own views.
		getCreateJoinGroup();// 查看是否加入了班级
		getCreateGroupPermission();// 查看是否具有创建班级或社团的权限
		getRecommendGroup();// 获取推荐的社团
		getMyJoinGroup();// 获取我加入的班级
		getMyJoinSocGroup();// 获取我加入的社团
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_serach).setOnClickListener(this);
		findViewById(R.id.tv_immediately_create).setOnClickListener(this);
		findViewById(R.id.img_bg_serach).setOnClickListener(this);

		tvRecommendMore = (TextView) findViewById(R.id.tv_recommend_more);
		tvMyGroupMore = (TextView) findViewById(R.id.tv_my_group_more);
		tvMySocGroupMore = (TextView) findViewById(R.id.tv_my_soc_group_more);

		layoutIsNoCreateGroup = (RelativeLayout) findViewById(R.id.layout_isno_create_group);

		layoutNoJoinGroup = (RelativeLayout) findViewById(R.id.layout_no_join_group);
		layoutMyJoinGroup = (RelativeLayout) findViewById(R.id.layout_my_join_group);

		layoutNoJoinSocGroup = (RelativeLayout) findViewById(R.id.layout_no_join_soc_group);
		layoutMyJoinSocGroup = (RelativeLayout) findViewById(R.id.layout_my_join_soc_group);

		recommendGridView = (GridView) findViewById(R.id.g_View);
		myJoinGridView = (MyGridView) findViewById(R.id.grid_view);
		// A transparent selector removes the default highlight drawn behind a pressed grid cell.
		recommendGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myJoinGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myJoinSocGridView = (MyGridView) findViewById(R.id.grid_view_sco);
		myJoinSocGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		tvRecommendMore.setOnClickListener(this);
		tvMyGroupMore.setOnClickListener(this);
		tvMySocGroupMore.setOnClickListener(this);

		recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View viwe,
					int position, long id) {
				// The position maps straight into recommendSocGroup, which backs the current
				// adapter. Four of the row's string fields travel to the detail screen inside a
				// nested Bundle under the key "bundle".
				Intent intent = new Intent(context,
						AssociationDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("groupId", recommendSocGroup.get(position)
						.getId());
				bundle.putString("imgUrl", recommendSocGroup.get(position)
						.getImgurl());
				bundle.putString("isJoin", recommendSocGroup.get(position)
						.getIsjoin());
				bundle.putString("joinType", recommendSocGroup.get(position)
						.getJointype());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		myJoinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View viwe,
					int position, long id) {

				// Opens a group chat for the tapped class using its id and name, with chatType 2
				// and mode "0". The club grid's chat button sends mode "1" and also adds a
				// groupId.
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("userId", myJoinGroup.get(position).getId());
				intent.putExtra("chatToName", myJoinGroup.get(position)
						.getName());
				intent.putExtra("chatType", 2);
				intent.putExtra("mode", "0");
				// Request code 5 is the same code the club chat button uses.
				startActivityForResult(intent, 5);// 进入聊天界面
			}
		});
	}

	/*
	 * 查询我是否加入过班级
	 */
	private void getCreateJoinGroup() {
		String url = Contants.URL_SHAOPU;
		// Unlike the other handlers, this one also ignores a null body without showing a toast,
		// and it leaves the grid's data to getMyJoinGroup.
		RequestParams params = new RequestParams();
		// Uses the same request code as getMyJoinGroup, which sends "5" where this sends "6". Only
		// total is read here. A total of 0 swaps in the empty layout (any other total swaps the
		// list back), up to 5 hides the "more" link, and above 5 shows it.
		String data = ToolsUtil.getMyJoinGroup("0444", sign, random,
				"1", "6", userId, "");
		params.put("inputStr", data);
		Log.e("getMyJoinGroup", "" + params);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					if (content != null && !content.equals("{\"pfKey\" : \"4\"}")
							&& !content.equals("{\"sign\" : \"4\"}")) {
						JSONObject jsonObject = new JSONObject(content);
						// The returned value is discarded. Because getString throws when the key
						// is missing, the call only requires "message" to be present before the
						// layouts change.
						jsonObject.getString("message");
						int total = jsonObject.getInt("total");
						layoutNoJoinGroup.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
						layoutMyJoinGroup.setVisibility(total == 0 ? View.GONE : View.VISIBLE);
						if (total <= 5) {
							tvMyGroupMore.setVisibility(View.GONE);
						} else {
							tvMyGroupMore.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}

	/**
	 * Sizes the recommendation grid as a single row with one column per item. It must run after
	 * recommendSocGroup is refilled because it reads the list's size.
	 */
	private void setGridView() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		ViewGroup.LayoutParams params = recommendGridView.getLayoutParams();
		// Width is n columns of 100dp plus n gaps of 5dp, with each pixel size truncated on its
		// own. For example, at density 1.5 with 10 items: (int)150 times 10 plus (int)7.5, which
		// is 7, times 10, gives 1570 px.
		params.width = recommendSocGroup.size() * (int) (100 * density)
				+ recommendSocGroup.size() * (int) (5 * density);// 设置gridview宽度
		// NO_STRETCH keeps each column at exactly the column width set below, so the computed
		// width fits the columns and spacing.
		recommendGridView.setStretchMode(GridView.NO_STRETCH);
		recommendGridView.setNumColumns(recommendSocGroup.size());
		recommendGridView.setHorizontalSpacing((int) (5 * density));
		recommendGridView.setColumnWidth((int) (100 * density));
		recommendGridView.setLayoutParams(params);
	}

	/*
	 * 查看是否能创建班级或社团
	 */
	private void getCreateGroupPermission() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Asks whether the user may create a class or club. Only the "iscreate" field of the reply
		// affects the view.
		String data = ToolsUtil.getDataStrjqqx("0401",
				sign, random, userId);
		params.put("inputStr", data);
		Log.e("getCreateGroupPermission", "" + params);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						Log.e("json=", "json=" + content);
						if (!content.equals("{\"pfKey\" : \"4\"}")
								&& !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(content);
							// These two reads only require "message" and "status" to be present. A
							// missing key throws JSONException, and the create layout then keeps
							// its earlier visibility.
							jsonObject.getString("message");
							jsonObject.getString("status");
							String iscreate = jsonObject.getString("iscreate");
							// Exactly "1" shows the create entry. Any other string hides it.
							if (iscreate.equals("1")) {
								layoutIsNoCreateGroup.setVisibility(View.VISIBLE);
							} else {
								layoutIsNoCreateGroup.setVisibility(View.GONE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null body shows a toast, while the onFailure path only logs.
					Toast.makeText(context, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/*
	 * 获取推荐的社团
	 */
	private void getRecommendGroup() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Same argument shape as the two join-list requests, with "10" in the slot where they pass
		// "5" and "500".
		String data = ToolsUtil.getRecommendSocGroup(
				"0402", sign, random, "1", "10", userId, "");
		params.put("inputStr", data);
		Log.e("getRecommendSocGroup", "" + params);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						if (!content.equals("{\"pfKey\" : \"4\"}")
								&& !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(content);
							jsonObject.getString("message");
							jsonObject.getInt("total");
							jsonObject.getString("status");
							// getString on an array value returns its JSON text, which is parsed
							// again into a JSONArray.
							String rows = jsonObject.getString("rows");
							JSONArray array = new JSONArray(rows);
							// Clearing happens only after rows has parsed, so a reply without a
							// valid rows array leaves the previous recommendations in place.
							recommendSocGroup.clear();
							for (int i = 0; i < array.length(); i++) {
								RecommendSocGroup socGroup = new RecommendSocGroup();
								JSONObject object = array.getJSONObject(i);
								// Every key is read with getString and is therefore required. A
								// row missing any key throws JSONException, which skips the
								// adapter rebuild and setGridView below.
								socGroup.setId(object.getString("id"));
								socGroup.setIsNewRecord(object
										.getString("isNewRecord"));
								socGroup.setRemarks(object.getString("remarks"));
								socGroup.setCreateDate(object
										.getString("createDate"));
								socGroup.setUpdateDate(object
										.getString("updateDate"));
								socGroup.setName(object.getString("name"));
								socGroup.setDescription(object
										.getString("description"));
								socGroup.setPublicstr(object
										.getString("publicstr"));
								socGroup.setMembersonly(object
										.getString("membersonly"));
								socGroup.setAllowinvites(object
										.getString("allowinvites"));
								socGroup.setMaxusers(object
										.getString("maxusers"));
								socGroup.setAffiliationscount(object
										.getString("affiliationscount"));
								socGroup.setInviteneedconfirm(object
										.getString("inviteneedconfirm"));
								socGroup.setImgurl(object.getString("imgurl"));
								socGroup.setGrouptype(object
										.getString("grouptype"));
								socGroup.setBigimgurl(object
										.getString("bigimgurl"));
								socGroup.setAffiliations(object
										.getString("affiliations"));
								socGroup.setMainnum(object.getString("mainnum"));
								socGroup.setReplynum(object
										.getString("replynum"));
								socGroup.setIsjoin(object.getString("isjoin"));
								socGroup.setIscreate(object
										.getString("iscreate"));
								socGroup.setJointype(object
										.getString("jointype"));
								socGroup.setOwneruserId(object
										.getString("owneruserId"));
								socGroup.setOwnerusername(object
										.getString("ownerusername"));
								socGroup.setOwnernickname(object
										.getString("ownernickname"));
								socGroup.setOwnerimageurl(object
										.getString("ownerimageurl"));
								socGroup.setUsers(object.getString("users"));
								recommendSocGroup.add(socGroup);
							}
							// A new adapter is attached on every successful reply instead of
							// notifying the old one. It wraps the same list object.
							recommendSocGroupAdapter = new RecommendSocGroupAdapter(
									context, recommendSocGroup);
							recommendGridView.setAdapter(recommendSocGroupAdapter);
							setGridView();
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
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/*
	 * 获取我加入的班级
	 */
	private void getMyJoinGroup() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// The same request code as getCreateJoinGroup, but with "5" in the slot where that method
		// sends "6". Only the rows are used here.
		String data = ToolsUtil.getMyJoinGroup("0444", sign, random, "1",
				"5", userId, "");
		params.put("inputStr", data);
		Log.e("getMyJoinGroup", "" + params);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						if (!content.equals("{\"pfKey\" : \"4\"}")
								&& !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(content);
							jsonObject.getString("message");
							jsonObject.getInt("total");
							jsonObject.getString("status");
							String rows = jsonObject.getString("rows");
							JSONArray array = new JSONArray(rows);
							// Only id, name, description, affiliationscount and imgurl are read
							// for each class. All five are required, or the whole reply is dropped
							// through JSONException.
							myJoinGroup.clear();
							for (int i = 0; i < array.length(); i++) {
								MyJoinGroup group = new MyJoinGroup();
								JSONObject object = array.getJSONObject(i);
								group.setId(object.getString("id"));
								group.setName(object.getString("name"));
								group.setDescription(object
										.getString("description"));
								group.setAffiliationscount(object
										.getString("affiliationscount"));
								group.setImgurl(object.getString("imgurl"));
								myJoinGroup.add(group);
							}
							myJionGroupAdapter = new MyJoinGroupAdapter(context,
									myJoinGroup);
							myJoinGridView.setAdapter(myJionGroupAdapter);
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
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/*
	 * 获取我加入的社团
	 */
	private void getMyJoinSocGroup() {
		String url = Contants.URL_SHAOPU;
		RequestParams params = new RequestParams();
		// Passes "500" where the class list passes "5", and this grid has no total-based toggle.
		String data = ToolsUtil.getMyJoinSocGroup("0405", sign, random, "1",
				"500", userId, "");
		params.put("inputStr", data);
		Log.e("getMyJoinGroup", "" + params);
		HttpUtil.httpclient(url, params, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						if (!content.equals("{\"pfKey\" : \"4\"}")
								&& !content.equals("{\"sign\" : \"4\"}")) {
							JSONObject jsonObject = new JSONObject(content);
							jsonObject.getString("message");
							jsonObject.getInt("total");
							jsonObject.getString("status");
							String rows = jsonObject.getString("rows");
							JSONArray array = new JSONArray(rows);
							myJoinSocGroup.clear();
							for (int i = 0; i < array.length(); i++) {
								MyJoinSocGroup socGroup = new MyJoinSocGroup();
								JSONObject object = array.getJSONObject(i);
								socGroup.setId(object.getString("id"));
								socGroup.setIsNewRecord(object
										.getString("isNewRecord"));
								socGroup.setRemarks(object.getString("remarks"));
								socGroup.setCreateDate(object
										.getString("createDate"));
								socGroup.setUpdateDate(object
										.getString("updateDate"));
								socGroup.setName(object.getString("name"));
								socGroup.setDescription(object
										.getString("description"));
								socGroup.setPublicstr(object
										.getString("publicstr"));
								socGroup.setMembersonly(object
										.getString("membersonly"));
								socGroup.setAllowinvites(object
										.getString("allowinvites"));
								socGroup.setMaxusers(object
										.getString("maxusers"));
								socGroup.setAffiliationscount(object
										.getString("affiliationscount"));
								socGroup.setInviteneedconfirm(object
										.getString("inviteneedconfirm"));
								socGroup.setImgurl(object.getString("imgurl"));
								socGroup.setGrouptype(object
										.getString("grouptype"));
								socGroup.setBigimgurl(object
										.getString("bigimgurl"));
								socGroup.setAffiliations(object
										.getString("affiliations"));
								socGroup.setMainnum(object.getString("mainnum"));
								socGroup.setReplynum(object
										.getString("replynum"));
								socGroup.setIsjoin(object.getString("isjoin"));
								socGroup.setIscreate(object
										.getString("iscreate"));
								socGroup.setJointype(object
										.getString("jointype"));
								// groupId is read here but not in the recommendation parser, so
								// both item types require almost the same keys except this one.
								socGroup.setGroupId(object
										.getString("groupId"));
								socGroup.setOwneruserId(object
										.getString("owneruserId"));
								socGroup.setOwnerusername(object
										.getString("ownerusername"));
								socGroup.setOwnernickname(object
										.getString("ownernickname"));
								socGroup.setOwnerimageurl(object
										.getString("ownerimageurl"));
								socGroup.setUsers(object.getString("users"));
								myJoinSocGroup.add(socGroup);
							}
							// The adapter receives the activity's myJoinSocGroup list. Its chat
							// button reads from that list directly and from the adapter's list,
							// which are the same object.
							myJionSocGroupAdapter = new MyJoinSocGroupAdapter(context,
									myJoinSocGroup);
							myJoinSocGridView.setAdapter(myJionSocGroupAdapter);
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
			public void onFailure(String error) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Three different views, the recommend "more" link,
		// the club "more" link and the search background, open the same search screen.
		switch (v.getId()) {// 创建班级
		case R.id.tv_immediately_create:
			Intent in = new Intent(SocialtyActivity.this,
					CreateGroupActivity.class);
			// Opens the creation screen with request code 0. The page refreshes through onResume
			// when the user returns.
			startActivityForResult(in, 0);
			break;
		case R.id.tv_recommend_more:// 更多推荐的班级（其实是社团）
			startActivity(new Intent(SocialtyActivity.this,
					SerachSocGroupActivity.class));
			break;
		case R.id.tv_my_group_more:// 更多我加入的班级
			startActivity(new Intent(SocialtyActivity.this,
					MyGroupMoreActivity.class));
			break;
		case R.id.tv_my_soc_group_more:// 更多我加入的社团
			startActivity(new Intent(SocialtyActivity.this,
					SerachSocGroupActivity.class));
			break;
		case R.id.img_serach:// 联系人
			startActivity(new Intent(SocialtyActivity.this, ContactActivity.class));
			break;
		case R.id.img_back:
			// Closes this screen. It does not cancel any request still waiting for a reply.
			SocialtyActivity.this.finish();
			break;
		case R.id.img_bg_serach:
			startActivity(new Intent(SocialtyActivity.this,
					SerachSocGroupActivity.class));
			break;
		}
	}

	/*
	 * 推荐社团的数据适配器
	 */
	private class RecommendSocGroupAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<RecommendSocGroup> list;

		public RecommendSocGroupAdapter(Context view,
				List<RecommendSocGroup> list) {
			myInflater = LayoutInflater.from(view);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reads the item before recycling so both the new-view and reuse paths bind the same
			// data.
			final RecommendSocGroup recommend = list.get(position);
			ViewHolde holder;
			if (convertView == null) {
				// Inflates without a parent, so the cell's own root layout parameters are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.recommend_soc_group_list, null);
				holder = new ViewHolde();
				holder.img_recom_soc_group = (XCRoundRectImageView) convertView
						.findViewById(R.id.img_recom_soc_group);
				holder.tv_recom_soc_group = (TextView) convertView
						.findViewById(R.id.tv_recom_soc_group);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}

			holder.tv_recom_soc_group.setText(recommend.getName());
			String image = recommend.getImgurl();
			// Always drops the first character of imgurl, whatever it is, before appending the
			// rest to Contants.DUDAO. For example "|a.png" becomes DUDAO + "a.png". An empty
			// imgurl throws StringIndexOutOfBoundsException.
			String str = image.substring(1, image.length());// 切割图片前的‘|’
			ImageLoader.getInstance().displayImage(Contants.DUDAO + str,
					holder.img_recom_soc_group);
			return convertView;
		}

	}

	/*
	 * 加入班级的数据适配器
	 */
	private class MyJoinGroupAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<MyJoinGroup> list;

		public MyJoinGroupAdapter(Context view, List<MyJoinGroup> list) {
			myInflater = LayoutInflater.from(view);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MyJoinGroup myJoinGroup = list.get(position);
			ViewHolde1 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_join_group_list, null);
				holder = new ViewHolde1();
				holder.img_my_join_group = (RoundImageView) convertView
						.findViewById(R.id.img_my_join_group);
				holder.tv_my_join_group = (TextView) convertView
						.findViewById(R.id.tv_my_join_group);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolde1) convertView.getTag();
			}
			holder.tv_my_join_group.setText(myJoinGroup.getName());
			String image = myJoinGroup.getImgurl();
			// The first character is removed only when the path contains "|" anywhere. For example
			// "|a.png" gives "a.png", while "a.png" stays as it is. Both branches below therefore
			// load DUDAO plus str.
			String str = image.contains("|") ? image.substring(1, image.length()) : image;
			if (image.contains("|")) {
				ImageLoader.getInstance().displayImage(Contants.DUDAO + str,
						holder.img_my_join_group);
			} else {
				ImageLoader.getInstance().displayImage(Contants.DUDAO + image,
						holder.img_my_join_group);
			}
			return convertView;
		}

	}

	/*
	 * 加入社团的数据适配器
	 */
	private class MyJoinSocGroupAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<MyJoinSocGroup> list;

		public MyJoinSocGroupAdapter(Context view, List<MyJoinSocGroup> list) {
			myInflater = LayoutInflater.from(view);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MyJoinSocGroup myJoinSocGroup = list.get(position);
			ViewHolde2 holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_join_soc_group_list, null);
				holder = new ViewHolde2();
				holder.img_soc_group = (RoundedImageView) convertView
						.findViewById(R.id.img_soc_group);

				holder.tv_soc_group = (TextView) convertView
						.findViewById(R.id.tv_soc_group);// 班级名称
				holder.tv_soc_gl = (TextView) convertView
						.findViewById(R.id.tv_soc_gl);// 管理
				holder.tv_soc_kt = (TextView) convertView
						.findViewById(R.id.tv_soc_kt);// 课堂

				convertView.setTag(holder);
			} else {
				holder = (ViewHolde2) convertView.getTag();
			}

			holder.tv_soc_group.setText(myJoinSocGroup.getName());

			String image = myJoinSocGroup.getImgurl();
			// Uses the same first-character removal as the recommendation adapter, so imgurl must
			// be at least one character long.
			String str = image.substring(1, image.length());// 切割图片前的‘|’
			ImageLoader.getInstance().displayImage(Contants.DUDAO + str,
					holder.img_soc_group);

			// Listeners are reassigned on every bind, so a recycled cell always acts on its
			// current position rather than the position it was first built for.
			holder.tv_soc_gl.setOnClickListener(new View.OnClickListener() {// 进入群聊界面

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(context,
									ChatActivity.class);
							// Sends the club id both as "userId" and as "groupId", together with
							// chatType 2 and mode "1". The call opens chat through the outer
							// activity with request code 5.
							intent.putExtra("userId",
									SocialtyActivity.this.myJoinSocGroup.get(position).getId());
							intent.putExtra("chatToName",
									SocialtyActivity.this.myJoinSocGroup.get(position).getName());
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", list.get(position)
									.getId());
							intent.putExtra("mode", "1");
							startActivityForResult(intent, 5);// 进入聊天界面
						}
					});

			holder.tv_soc_kt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the club detail screen with the same four Bundle keys as a tap on a
					// recommendation cell, so both entry points give the detail screen the same
					// inputs.
					Intent intent = new Intent(context,
							AssociationDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("groupId", list.get(position).getId());
					bundle.putString("imgUrl", list.get(position).getImgurl());
					bundle.putString("isJoin", list.get(position).getIsjoin());
					bundle.putString("joinType", list.get(position)
							.getJointype());
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Loads url into image with a rounded displayer set by radius and margin. empty_photo is
		 * shown while loading, for an empty uri and on failure, and results are cached in memory
		 * and on disc.
		 */
		private void setRoundedImage(String url, int radius, int margin,
				ImageView image) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.empty_photo)
					.showStubImage(R.drawable.empty_photo)
					.showImageForEmptyUri(R.drawable.empty_photo)
					.showImageOnFail(R.drawable.empty_photo).cacheInMemory()
					.cacheOnDisc()
					.displayer(new FlexibleRoundedBitmapDisplayer(radius, margin))
					.build();
			imageLoader.displayImage(url, image, options);
		}
	}

	/**
	 * Holders store each cell's child views in the cell's tag, so recycled cells skip
	 * findViewById. Each adapter casts the tag back to its own holder type, which holds because
	 * each adapter only gets back cells inflated from its own layout.
	 */
	public final class ViewHolde {
		public XCRoundRectImageView img_recom_soc_group;
		public TextView tv_recom_soc_group;
	}

	public final class ViewHolde1 {
		public RoundImageView img_my_join_group;
		public TextView tv_my_join_group;
	}

	public final class ViewHolde2 {
		public RoundedImageView img_soc_group;
		public TextView tv_soc_group;
		public TextView tv_soc_gl;
		public TextView tv_soc_kt;
	}
}
