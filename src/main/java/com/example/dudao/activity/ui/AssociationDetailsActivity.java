/*
 * Shows one community group's detail screen. It reads the group id, cover image path, join flag
 * and join type from the launching intent's "bundle" extra. It then sends three requests to
 * Contants.URL_SHAOPU through HttpUtil: group details with a short member strip, the same details
 * call with a larger limit to count members, and the group's posts list. The posts list is
 * reloaded on every onResume and after a successful delete. Scrolling fades in the top bar. A
 * bottom popup follows or unfollows the group. That toggle keys off the shared isJoin string,
 * which the response handlers rewrite.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.adapter.DynamicGridAdapter;
import com.example.dudao.adapter.DynamicGridAdapter1;
import com.example.dudao.bean.CommunityDtInfo;
import com.example.dudao.bean.ScoGroupDetail;
import com.example.dudao.bean.SocGroupDetailsImg;
import com.example.dudao.bean.SocGroupDetailsInfo;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.DqScrollView;
import com.example.dudao.view.DqScrollView.ScrollViewListener;
import com.example.dudao.view.MyGridView;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社团详情界面
 */
public class AssociationDetailsActivity extends BaseActivity implements
		OnClickListener {

	private GridView g_view;
	private ImageView bg_top;
	/**
	 * Members shown in the avatar strip. The list is cleared and refilled in place by
	 * getSocGroupDetails, and a new SocGroupDetailsAdapter is built over it after each response.
	 */
	private List<SocGroupDetailsInfo> socGroupDetailsInfo = new ArrayList<SocGroupDetailsInfo>();
	private TextView tvSocGroupName, tvDescription, tvSyNum, title,
			tv_title;
	/**
	 * Values come from the launching bundle and are never read from the server. isJoin is compared
	 * against "0" to choose between the follow and unfollow actions.
	 */
	private String groupId, isJoin, imgUrl;
	protected SocGroupDetailsAdapter socGroupDetailsAdapter;
	/**
	 * Screen density, overwritten by every method that sizes a grid or popup. It always ends up
	 * equal to the current display density.
	 */
	public float density;
	private ImageView img_guanzhu;
	Context context;
	private DqScrollView scrollView;
	private RelativeLayout layout_association_topbar;
	/**
	 * Only ever cleared, in the scroll listener. Nothing in this class sets it to true.
	 */
	private boolean isFirst;
	/**
	 * Scroll offset in pixels after which the top bar starts to fade in. It is set once in
	 * initView and read by titleAnim.
	 */
	private int scrollHeight = 0;
	private ImageView imgTuwen,imgMore;
	protected CommunityDtAdapter communityDtAdapter;
	private MyListView lvSocDt;
	/**
	 * Posts for the list. The list is cleared and refilled by getCommunityDt, and
	 * CommunityDtAdapter holds this same list object.
	 */
	private List<CommunityDtInfo> communityDtlist = new ArrayList<CommunityDtInfo>();
	/**
	 * userId and random are fixed in onCreate, and sign is derived from both of them. Every signed
	 * request sent while this activity lives reuses the same three values.
	 */
	private String userId, sign, random;
	/**
	 * Never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	/**
	 * imgUrl4, imgUrls2, imgUrls5, imgpath5 and imgpath are outer fields that CommunityDtAdapter
	 * overwrites while building each row. They hold the values from the last row or tap processed.
	 */
	public String[] imgUrl4;
	public String[] imgUrl3;
	private String[] imgUrls2;
	protected String[] imgUrls5;
	protected String imgpath5;
	public String imgpath;
	/**
	 * Compared with "0" and "1" in canaelAttention. Either value blocks unfollowing.
	 */
	private String joinType;
	/**
	 * The follow button of the popup that is currently or was last shown. The attention and
	 * canaelAttention callbacks change its text after the server answers.
	 */
	public Button popGuanzhu;
	private View popView;
	/**
	 * Member count from userPhotoMore. It stays 0 until that response is parsed and is forwarded
	 * to CommunityMemberDetailActivity.
	 */
	protected int memberNum;
	/**
	 * Group name from the details response. It stays null until then, and both the top bar title
	 * and the publish screen read it.
	 */
	protected String str_socGroupName;
	private List<SocGroupDetailsImg> socGroupDetailsImg = new ArrayList<SocGroupDetailsImg>();

	/**
	 * Order matters here. The bundle must be read before initView, because initView takes a
	 * substring of imgUrl. sign, random and groupId must be set before the two details requests
	 * build their inputStr.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 19 and above, the status and navigation bars become translucent so the cover
		// image can draw behind them.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.association_details_activity);
		context = AssociationDetailsActivity.this;
		findViewById(R.id.img_back).setOnClickListener(this);
		userId = BaseApplication.getUserID();
		// A 32-length random value. It is passed with userId to RSAUtils.getSign, and the pair
		// goes into each signed request.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(userId, random);
		//接收传过来的参数
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// With no bundle, all four values stay null.
		if (bundle != null) {
			groupId = bundle.getString("groupId");
			imgUrl = bundle.getString("imgUrl");
			isJoin = bundle.getString("isJoin");
			joinType = bundle.getString("joinType");
		}
		
		// userPhotoMore and getSocGroupDetails both fire here, and neither waits for the other.
		// memberNum can therefore arrive before or after the group details.
		initView();
		userPhotoMore();
		getSocGroupDetails();
	}

	/**
	 * The posts list is requested on every resume, including the first one right after onCreate.
	 * Returning from publish, detail or image screens therefore reloads it.
	 */
	protected void onResume() {
		super.onResume();
		getCommunityDt();
	}

	/**
	 * Binds the views and wires click targets for the back, follow, description, name and publish
	 * controls. It also sets up the scroll-driven top bar and loads the cover image.
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_guanzhu = (ImageView) findViewById(R.id.img_guanzhu);
		tvSocGroupName = (TextView) findViewById(R.id.tv_socgroup_name);
		tvDescription = (TextView) findViewById(R.id.tv_description);
		tvSyNum = (TextView) findViewById(R.id.tv_sy_num);
		g_view = (GridView) findViewById(R.id.grid_view);
		lvSocDt = (MyListView) findViewById(R.id.lv_soc_dt);
		bg_top = (ImageView) findViewById(R.id.top_bg);
		imgTuwen=(ImageView)findViewById(R.id.img_tuwen);
		imgTuwen.setOnClickListener(this);
		img_guanzhu.setOnClickListener(this);
		tvDescription.setOnClickListener(this);
		tvSocGroupName.setOnClickListener(this);
		scrollView = (DqScrollView) findViewById(R.id.scrollview);
		layout_association_topbar = (RelativeLayout) findViewById(R.id.layout_association_topbar);
		// mutate() gives this view its own drawable state. The alpha change then does not spread
		// to other views that share the same background resource. The bar starts fully
		// transparent.
		layout_association_topbar.getBackground().mutate().setAlpha(0);

		final float scale = context.getResources().getDisplayMetrics().density;
		// Scroll distance at which the top bar starts to fade in: 200dp in pixels, rounded, minus
		// 250 px. At density 3.0 that is (int) 600.5 - 250 = 350. It is positive only when density
		// is above 1.25; otherwise it is kept at 1, since titleAnim divides by it.
		scrollHeight = Math.max((int) (200 * scale + 0.5f) - 250, 1);
		// DqScrollView reports every scroll change. Only the new offset y matters to titleAnim;
		// oldy is passed along but not used there.
		scrollView.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(View scrollView, int x, int y,
					int oldx, int oldy) {
				if (isFirst) {
					isFirst = false;
				}
				titleAnim(oldy, y);
			}
		});
		//设置背景图片
		String imgPath =imgUrl.substring(1,imgUrl.length());
    	ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath,bg_top);
    	
    	//给gv加点击事件
		g_view.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,
						CommunityMemberDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("memberNum", memberNum);
				bundle.putString("groupId", groupId);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 上下滑动改变顶部颜色
	 */
	private void titleAnim(int oldy, int y) {
		// Above scrollHeight, alpha grows linearly and is capped at 255. With scrollHeight 350, y
		// = 525 gives (175/350)·255 = 127.5, so alpha is 127. The title appears once alpha passes
		// 220; y = 651 gives 219.3 and y = 652 gives 220.03, so the title first shows at 652.
		if (y > scrollHeight) {
			double alpha = ((y - scrollHeight) / (scrollHeight + 0.0)) * 255;
			if (alpha > 255) {
				alpha = 255;
			}
			layout_association_topbar.getBackground().mutate().setAlpha((int) alpha);

			if (alpha == 0.0) {
				tv_title.setText("");
			} else if (alpha > 220.0) {
				tv_title.setText(str_socGroupName);
			} 
			
		}
		// Near the top, the bar is reset to transparent and the title cleared. Between y = 10 and
		// scrollHeight, neither branch runs, so the bar keeps its last alpha.
		if (y < 10) {
			layout_association_topbar.getBackground().mutate().setAlpha(0);
			tv_title.setText("");
		}
	}

	/**
	 * Fetches the group with "0416", passing "1" and "5" along with the signed user and group id.
	 * The response fills the name, description, member count and the avatar strip.
	 */
	private void getSocGroupDetails() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getSocGroupDetails("0416", sign, random,
				"1", "5", userId, groupId);
		requestParams.put("inputStr", inputStr);
		Log.e("getRecommendSocGroup", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						// A body exactly equal to either of these two literals is ignored. No view
						// changes and no toast is shown.
						if (content.equals("{\"pfKey\" : \"4\"}")
								|| content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jsonObject = new JSONObject(content);
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							// rows must be an object with every key read below present. A missing
							// key throws JSONException, which is only printed, so the screen keeps
							// its previous text.
							JSONObject rows = jsonObject.getJSONObject("rows");
							ScoGroupDetail details = new ScoGroupDetail();
							details.setId(rows.getString("id"));
							details.setIsNewRecord(rows.getString("isNewRecord"));
							details.setRemarks(rows.getString("remarks"));
							details.setCreateDate(rows.getString("createDate"));
							details.setUpdateDate(rows.getString("updateDate"));
							details.setName(rows.getString("name"));
							details.setDescription(rows.getString("description"));
							details.setPublicstr(rows.getString("publicstr"));
							details.setMembersonly(rows.getString("membersonly"));
							details.setAllowinvites(rows.getString("allowinvites"));
							details.setMaxusers(rows.getString("maxusers"));
							details.setAffiliationscount(rows.getString("affiliationscount"));
							details.setInviteneedconfirm(rows.getString("inviteneedconfirm"));
							details.setImgurl(rows.getString("imgurl"));
							details.setGrouptype(rows.getString("grouptype"));
							details.setBigimgurl(rows.getString("bigimgurl"));
							details.setAffiliations(rows.getString("affiliations"));
							details.setMainnum(rows.getString("mainnum"));
							details.setReplynum(rows.getString("replynum"));
							details.setIsjoin(rows.getString("isjoin"));
							details.setIscreate(rows.getString("iscreate"));
							details.setJointype(rows.getString("jointype"));
							details.setOwneruserId(rows.getString("owneruserId"));
							details.setOwnerusername(rows.getString("ownerusername"));
							details.setOwnernickname(rows.getString("ownernickname"));
							details.setOwnerimageurl(rows.getString("ownerimageurl"));
							
							
							//获取users的json数据
							String users = rows.getString("users");
							JSONArray usersJosn = new JSONArray(users);
							// The member list is cleared before the loop. A response with an empty
							// "users" array therefore leaves an empty strip.
							socGroupDetailsInfo.clear();
							for (int j = 0; j < usersJosn.length(); j++) {
								SocGroupDetailsInfo info = new SocGroupDetailsInfo();
								JSONObject object = usersJosn.getJSONObject(j);
								info.setId(object.getString("id"));
								info.setIsNewRecord(object.getString("isNewRecord"));
								info.setRemarks(object.getString("remarks"));
								info.setCreateDate(object.getString("createDate"));
								info.setUpdateDate(object.getString("updateDate"));
								info.setUserId(object.getString("userId"));
								info.setUsertype(object.getString("usertype"));
								info.setJointype(object.getString("jointype"));
								info.setUsername(object.getString("username"));
								info.setNickname(object.getString("nickname"));
								info.setImageurl(object.getString("imageurl"));
								socGroupDetailsInfo.add(info);
							}
							
							// The name is kept in a field so titleAnim and the publish intent can
							// use it later.
							str_socGroupName = rows.getString("name");
							tvSocGroupName.setText(rows.getString("name"));
							tvDescription.setText(rows.getString("description"));
							tvSyNum.setText(rows.getString("affiliationscount")+"人");
							socGroupDetailsAdapter = new SocGroupDetailsAdapter(context,socGroupDetailsInfo);

							// One column per member puts the avatars in a single row. A
							// zero-member response sets zero columns.
							g_view.setNumColumns(socGroupDetailsInfo.size());

							DisplayMetrics dm = new DisplayMetrics();
							((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
							density = dm.density;
							ViewGroup.LayoutParams linearParams = g_view.getLayoutParams(); // 取控件gridView当前的布局参数
							// Each cell is 25dp wide with 3dp spacing, cast to int pixels. At
							// density 2.0, five members give 5·50 + 5·6 = 280 px of grid width.
							int imgWidth = (int) (25 * density);
							int imgDecradeWidth = (int) (3 * density);
							linearParams.width = socGroupDetailsInfo.size() * imgWidth
									+ socGroupDetailsInfo.size() * imgDecradeWidth;

							// The column count is set again along with spacing and width, just
							// before the adapter is attached.
							g_view.setNumColumns(socGroupDetailsInfo.size());// 设置gridview的列数
							g_view.setHorizontalSpacing(imgDecradeWidth);
							g_view.setColumnWidth(imgWidth);
							g_view.setAdapter(socGroupDetailsAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	
	/**
	 * Sends the same "0416" details request but with "5000" in place of "5". Only the length of
	 * the returned "users" array is kept, as memberNum.
	 */
	private void userPhotoMore() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getSocGroupDetails("0416", sign, random,
				"1", "5000", userId, groupId);
		requestParams.put("inputStr", inputStr);
		Log.e("getRecommendSocGroup", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						if (content.equals("{\"pfKey\" : \"4\"}")
								|| content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jsonObject = new JSONObject(content);
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							JSONObject rows = jsonObject.getJSONObject("rows");
							ScoGroupDetail details = new ScoGroupDetail();
							
							//获取users的json数据
							String users = rows.getString("users");
							JSONArray usersJosn = new JSONArray(users);
							// memberNum equals the number of users the server returns for this
							// larger request, not the size of the five-item strip.
							memberNum = usersJosn.length();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String content) {
			}
		});
	}

	/**
	 * Loads the group's posts with "0428", passing "1", "1000" and the group id. This request
	 * carries no sign or random. On success it rebuilds the list adapter over communityDtlist.
	 */
	private void getCommunityDt() {
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getCommunityDt("0428",
				"1", "1000", groupId);

		requestParams.put("inputStr", inputStr);
		Log.e("getMyJoinGroup", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						if (content.equals("{\"pfKey\" : \"4\"}")|| content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jsonObject = new JSONObject(content);
							String message = jsonObject.getString("message");
							int total = jsonObject.getInt("total");
							String status = jsonObject.getString("status");
							// "rows" is read as a string and parsed again as a JSONArray. A
							// non-array value throws and leaves the list as it was.
							String rows = jsonObject.getString("rows");
							JSONArray rowsJosn = new JSONArray(rows);
							// Clearing before refilling means each reload replaces the posts
							// instead of appending to them.
							communityDtlist.clear();
							for (int j = 0; j < rowsJosn.length(); j++) {
								CommunityDtInfo details = new CommunityDtInfo();
								JSONObject object = rowsJosn.getJSONObject(j);
								details.setId(object.getString("id"));
								details.setIsNewRecord(object.getString("isNewRecord"));
								details.setRemarks(object.getString("remarks"));
								details.setCreateDate(object.getString("createDate"));
								details.setUpdateDate(object.getString("updateDate"));
								details.setTitle(object.getString("title"));
								details.setContentText(object.getString("contentText"));
								details.setContentHtml(object.getString("contentHtml"));
								details.setIselite(object.getString("iselite"));
								details.setCreatebyId(object.getString("createbyId"));
								details.setIssee(object.getString("issee"));
								details.setNickname(object.getString("nickname"));
								details.setImageurl(object.getString("imageurl"));
								details.setImgurl(object.getString("imgurl"));
								details.setSeenum(object.getString("seenum"));
								details.setCommentnum(object.getString("commentnum"));
								communityDtlist.add(details);
							}

							// A fresh adapter is set on every successful load, so rows are rebuilt
							// from the new list contents.
							communityDtAdapter = new CommunityDtAdapter(context, communityDtlist);
							lvSocDt.setAdapter(communityDtAdapter);
							communityDtAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * Cached avatar view for one strip cell. It is stored in the cell's tag so recycled views skip
	 * findViewById.
	 */
	public final class ViewHolde {
		public ImageView img_soc_group_photo;
	}

	/**
	 * Adapter for the avatar strip. It reads a SocGroupDetailsInfo list and shows each member's
	 * avatar through ImageLoader.
	 */
	private class SocGroupDetailsAdapter extends BaseAdapter {
		private List<SocGroupDetailsInfo> list;

		private LayoutInflater myInflater;

		private Context context;

		public SocGroupDetailsAdapter(Context view,
				List<SocGroupDetailsInfo> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView when the GridView hands one back and otherwise inflates
		 * soc_group_details_photo.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolde holder = null;
			SocGroupDetailsInfo nt = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.soc_group_details_photo, null);
				holder = new ViewHolde();
				holder.img_soc_group_photo = (ImageView) convertView
						.findViewById(R.id.img_my_join_group);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			// The fifth cell, index 4, shows the bundled sc_img_more drawable instead of that
			// member's avatar.
			if (position == 4) {
				holder.img_soc_group_photo.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sc_img_more));
			} else {
				// The avatar path also loses its first character before it is joined to
				// Contants.DUDAO. An empty imageurl shows no image.
				String path = nt.getImageurl();
				
				ImageLoader.getInstance().displayImage(
						path.isEmpty() ? null : Contants.DUDAO+path.substring(1, path.length()),
						holder.img_soc_group_photo);
				
				}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// The member list opens from the name, the description and any strip avatar, always with
		// memberNum and groupId. The publish button passes groupId and the group name.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_guanzhu:
			showPopwindow(this, v);
			break;
		case R.id.tv_socgroup_name:
			Intent intent = new Intent(context,CommunityMemberDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("memberNum", memberNum);	
			bundle.putString("groupId", groupId);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			break;
		case R.id.tv_description:
			Intent intent1 = new Intent(context,CommunityMemberDetailActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("memberNum", memberNum);
			bundle1.putString("groupId", groupId);
			intent1.putExtra("bundle", bundle1);
			startActivity(intent1);
			break;
		case R.id.img_tuwen:
			Intent intent2=new Intent(context,CommunityDtPublishActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("groupId", groupId);
			bundle2.putString("str_socGroupName", str_socGroupName);
			intent2.putExtra("bundle", bundle2);
			startActivity(intent2);
			break;
		case R.id.img_more:
			Intent intent3 = new Intent(context,CommunityMemberDetailActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("groupId", groupId);
			intent3.putExtra("bundle", bundle3);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	/*
	 * 动态添加或取消关注
	 */
	private void showPopwindow(Activity context2, View view) {
		// Builds a bottom popup as wide as the screen and 110dp high, which is 330 px at density
		// 3.0. Its button label and action follow the current isJoin value.
		popView = View.inflate(this, R.layout.is_or_guanzhu_popwindow, null);
		popGuanzhu = (Button) popView.findViewById(R.id.pop_guanzhu);
		Button popCancel = (Button) popView.findViewById(R.id.pop_cancel);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		ViewGroup.LayoutParams linearParams = g_view.getLayoutParams();
		int widthPixels = (getResources().getDisplayMetrics()).widthPixels;
		int heightPixels = (int) (110 * density);
		final PopupWindow popWindow = new PopupWindow(popView, widthPixels, heightPixels);
		// Being focusable and touchable outside, with a background drawable set, lets taps outside
		// the popup or the back key dismiss it.
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		// "0" means not following: the button offers to follow, in red. Any other value offers to
		// unfollow.
		if (isJoin.equals("0")) {
			popGuanzhu.setText("关注");
			popGuanzhu.setTextColor(getResources().getColor(R.color.red));
		} else {
			popGuanzhu.setText("取消关注");
		}

		// One listener serves both buttons. Only the follow button triggers a request, but either
		// button dismisses the popup afterwards.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pop_guanzhu:
					if (isJoin.equals("0")) {
						attention();
					} else {
						canaelAttention(joinType);
					}
					break;
				default:
					break;
				}
				popWindow.dismiss();
			}
		};
		popGuanzhu.setOnClickListener(listener);
		popCancel.setOnClickListener(listener);
		// 设置半透明背景
		ColorDrawable dw = new ColorDrawable(0x30000000);
		// 0x30000000 is black at alpha 0x30 (48 of 255), giving a faint dimmed background behind
		// the buttons.
		popWindow.setBackgroundDrawable(dw);
		popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * 关注社团
	 */
	private void attention() {
		// Follows the group with "0423", passing userId, groupId and "2". Status "1" flips isJoin
		// to "1" and relabels the popup button.
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		String dataStr = ToolsUtil.getDataStrguanzhu("0423", sign, random,
				userId, groupId, "2");
		requestParams.put("inputStr", dataStr);
		Log.e("getMyJoinGroup", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				if (content != null) {
					try {
						if (content.equals("{\"pfKey\" : \"4\"}")|| content.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jsonObject = new JSONObject(content);
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							// isJoin changes only on status "1". A failed follow leaves the next
							// popup showing "follow" again.
							if (status.equals("1")) {
								popGuanzhu.setText("取消关注");
								isJoin = "1";
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 取消关注
	 */
	private void canaelAttention(String joinType) {

		// When the bundle's joinType is "0" or "1", no request is sent and a toast says paying
		// members cannot unfollow. A null joinType would throw here.
		if (joinType.equals("0") || joinType.equals("1")) {
			Toast.makeText(context, "已是付费用户不能取消关注！", Toast.LENGTH_SHORT).show();
		} else {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			// Unfollows with "0443". Status "1" sets isJoin back to "0" and relabels the button.
			String dataStr = ToolsUtil.getDataStrqxgz("0443", sign, random,
					userId, groupId);
			requestParams.put("inputStr", dataStr);
			Log.e("getMyJoinGroup", "" + requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String content) {
					if (content != null) {
						try {
							if (content.equals("{\"pfKey\" : \"4\"}")
									|| content.equals("{\"sign\" : \"4\"}")) {
							} else {
								JSONObject jsonObject = new JSONObject(content);
								String message = jsonObject.getString("message");
								String status = jsonObject.getString("status");
								if (status.equals("1")) {
									popGuanzhu.setText("关注");
									isJoin = "0";
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				}

				public void onFailure(String content) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}
	}

	/**
	 * Row views of one post, filled by CommunityDtAdapter.getView.
	 */
	public final class ViewHolde1 {
		public ImageView img_avator;
		public TextView name;
		public TextView title;
		public TextView content;
		public MyGridView gridView;
		public TextView tv_time;
		public TextView tv_dianping;
		public TextView tv_comment_num;
		public LinearLayout itemLayout;
		public TextView tv_delete;
	}

	/**
	 * Adapter for the posts list. Each row shows the author, text, counts and an image grid. Row
	 * taps lead to post details, avatar taps to a user lookup, and the delete link to a delete
	 * request.
	 */
	private class CommunityDtAdapter extends BaseAdapter {
		protected String imgpath3;
		private LayoutInflater myInflater;
		private Context context;
		private List<CommunityDtInfo> list;

		public CommunityDtAdapter(Context view, List<CommunityDtInfo> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and never reuses convertView. Each row therefore gets
		 * fresh views and listeners bound to its own position.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			CommunityDtInfo nt = list.get(position);
			convertView = LayoutInflater.from(context).inflate(R.layout.community_dt_list, null);
			ViewHolde1 holder = new ViewHolde1();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.img_avator = (ImageView) convertView.findViewById(R.id.avator);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_dianping = (TextView) convertView.findViewById(R.id.tv_like_num);
			holder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);

			String path = nt.getImageurl();
			ImageLoader.getInstance().displayImage(path.isEmpty() ? null
					: Contants.DUDAO
							+ path.substring(1, path.length()),
					holder.img_avator);

			// The name is blank when the nickname is empty or the literal text "null", as JSON can
			// return for a null field read with getString.
			if (nt.getNickname().equals(null)|| nt.getNickname() == null
					|| nt.getNickname().equals("")
					|| nt.getNickname().equals("null")) {
				holder.name.setText("");
			} else {
				holder.name.setText(nt.getNickname());
			}
			holder.title.setText(nt.getTitle());
			holder.content.setText(nt.getContentText());
			holder.tv_time.setText(nt.getCreateDate());
			holder.tv_dianping.setText(nt.getSeenum());
			holder.tv_comment_num.setText(nt.getCommentnum());

			// The delete link is visible only on posts whose creator id equals the signed-in
			// userId.
			if (list.get(position).getCreatebyId().equals(userId)) {
				holder.tv_delete.setVisibility(View.VISIBLE);
			} else {
				holder.tv_delete.setVisibility(View.GONE);
			}

			// Deletes by the post id at this row's position. A successful delete triggers a reload
			// through mHandler.
			holder.tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String itemDtId = list.get(position).getId();
					deleteComment(itemDtId);
				}
			});

			// imgurl loses its first character, and the rest is split on "|". For "/p1.jpg|p2.jpg"
			// that gives "p1.jpg" and "p2.jpg", each prefixed with Contants.DUDAO. An empty imgurl
			// leaves the row's grid without an adapter.
			String imgUrl = nt.getImgurl();
			if (!imgUrl.equals("")) {
				 imgpath = imgUrl.substring(1);
				//判断字符串中是否含有指定内容
				if (imgpath.contains("|")){
					// split takes a regex, so the pipe is escaped to split on the literal
					// character.
					String[] imgUrls1 = imgpath.split("\\|");
					String[] imgUrls = new String[imgUrls1.length];
					ArrayList<String> list1 = new ArrayList<String>();
					for (int i = 0; i < imgUrls1.length; i++) {
						String imgUrl2 = Contants.DUDAO + imgUrls1[i];
						list1.add(imgUrl2);
						imgUrls2 = list1.toArray(new String[list1.size()]);
					}
					String[] imgUrl4 =new String[9];
					
					// With more than nine images, the grid shows only the first nine from a
					// nine-slot array. With twelve images, slots 0 to 8 are shown.
					if (imgUrls2.length>9) {
						for (int i = 0; i < 9; i++) {
							imgUrl4[i]=imgUrls2[i];
						}
						
						holder.gridView.setAdapter(new DynamicGridAdapter(imgUrl4, context));
						DisplayMetrics dm = new DisplayMetrics();
						((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
						density = dm.density;
						ViewGroup.LayoutParams linearParams = holder.gridView.getLayoutParams();
						// Grid cells are 100dp wide with 5dp gaps, in three columns without
						// stretching. At density 2.0 that is 200 px columns and 10 px gaps.
						int imgWidth = (int) (100 * density);
						int imgDecradeWidth = (int) (5 * density);
						holder.gridView.setStretchMode(GridView.NO_STRETCH);
						holder.gridView.setNumColumns(3);
						holder.gridView.setHorizontalSpacing(imgDecradeWidth);
						holder.gridView.setVerticalSpacing(imgDecradeWidth);
						holder.gridView.setColumnWidth(imgWidth);
						holder.gridView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position1, long id) {
								// The tap rebuilds the full URL list from this row's imgurl, so
								// the pager gets every image, not only the nine shown. Tapping
								// cell 3 of a twelve-image post opens index 3 of all twelve.
								imgpath3 = list.get(position).getImgurl().substring(1);
								String[] imgUrls1 = imgpath3.split("\\|");
								String[] imgUrls2 = new String[imgUrls1.length];
								ArrayList<String> list1 = new ArrayList<String>();
								for (int i = 0; i < imgUrls1.length; i++) {
									String imgUrl2 = Contants.DUDAO + imgUrls1[i];
									list1.add(imgUrl2);
								}
								imgUrls2 = list1.toArray(new String[list1.size()]);
								imageBrower(position1, imgUrls2);
							}
						});
					}else {
						// With two to nine images, the whole list is shown in the same
						// three-column layout.
						holder.gridView.setAdapter(new DynamicGridAdapter(imgUrls2, context));
						DisplayMetrics dm = new DisplayMetrics();
						((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
						density = dm.density;
						ViewGroup.LayoutParams linearParams = holder.gridView.getLayoutParams();
						int imgWidth = (int) (100 * density);
						int imgDecradeWidth = (int) (5 * density);
						holder.gridView.setStretchMode(GridView.NO_STRETCH);
						holder.gridView.setNumColumns(3);
						holder.gridView.setHorizontalSpacing(imgDecradeWidth);
						holder.gridView.setVerticalSpacing(imgDecradeWidth);
						holder.gridView.setColumnWidth(imgWidth);
						holder.gridView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position1, long id) {
								// Rebuilds the URL list on tap from the row's own imgurl. It does
								// not use the shared imgUrls2 field, which later rows may have
								// overwritten.
								imgpath3 = list.get(position).getImgurl().substring(1);
								String[] imgUrls1 = imgpath3.split("\\|");
								String[] imgUrls2 = new String[imgUrls1.length];
								ArrayList<String> list1 = new ArrayList<String>();
								for (int i = 0; i < imgUrls1.length; i++) {
									String imgUrl2 = Contants.DUDAO + imgUrls1[i];
									list1.add(imgUrl2);
								}
								imgUrls2 = list1.toArray(new String[list1.size()]);
								imageBrower(position1, imgUrls2);
							}
						});
					}
				}else {
					// With no "|", the post has one image. It goes through DynamicGridAdapter1
					// with no explicit grid sizing.
					ArrayList<String> list2 = new ArrayList<String>();
					String imgUrl2 = Contants.DUDAO + imgpath;
					list2.add(imgUrl2);
					imgUrl4 = list2.toArray(new String[list2.size()]);
					holder.gridView.setAdapter(new DynamicGridAdapter1(imgUrl4, context));
					holder.gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position3, long id) {
							// The single-image tap rebuilds a one-element URL array, so the pager
							// opens at position3 within that array.
							imgpath5 = list.get(position).getImgurl().substring(1);
							ArrayList<String> list5 = new ArrayList<String>();
							String imgUrl6 = Contants.DUDAO + imgpath5;
							list5.add(imgUrl6);
							imgUrls5 = list5.toArray(new String[1]);
							imageBrower(position3, imgUrls5);
						}
					});
				}
			} else {
				// Posts without images only log. Their grid is left empty.
				Log.e("没有发表图片", "没有发表图片=============");
			}

			// Tapping the row opens CommunityItemDetailsActivity. All the post's fields are copied
			// into the bundle, so that screen can draw without a new request.
			holder.itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CommunityItemDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("communityDtItemId", list.get(position).getId());
					bundle.putString("photoUrl", list.get(position).getImageurl());
					bundle.putString("title", list.get(position).getTitle());
					bundle.putString("nickName", list.get(position).getNickname());
					bundle.putString("content", list.get(position).getContentText());
					bundle.putString("imgurl", list.get(position).getImgurl());
					bundle.putString("createDate", list.get(position).getCreateDate());
					bundle.putString("seenNum", list.get(position).getSeenum());
					bundle.putString("commentNum", list.get(position).getCommentnum());
					bundle.putString("createbyId", list.get(position).getCreatebyId());
					intent.putExtra("bundle", bundle);
					context.startActivity(intent);
				}
			});

			// The avatar tap looks up the post's creator by id, then opens their profile from the
			// response.
			holder.img_avator.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String userId = list.get(position).getCreatebyId();
					getUserInfo(userId);
				}
			});
			return convertView;
		}

		/**
		 * 获取用户基本信息
		 * 
		 * @param createId
		 */
		protected void getUserInfo(String createId) {
			// Requests "0414" with an empty third argument and the creator id. On success it opens
			// TravelRecentlyHyActivity with the username, user id, avatar and nickname from
			// "rows".
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String dataStrTc = ToolsUtil.getChatMemberInfo("0414", sign, random,
					"", createId);
			requestParams.put("inputStr", dataStrTc);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String content) {
					if (content != null) {
						try {
							if (content.equals("{\"pfKey\" : \"4\"}")|| content.equals("{\"sign\" : \"4\"}")) {
							} else {
								JSONObject jsonObject = new JSONObject(content);
								String status = jsonObject.getString("message");
								String status1 = jsonObject.getString("status");
								JSONObject rows = jsonObject.getJSONObject("rows");
								// The profile screen is opened only after a parsed, non-ignored
								// response. On failure the user sees nothing, apart from the toast
								// on a null body.
								Intent intent1 = new Intent(context,TravelRecentlyHyActivity.class);
								Bundle bundle1 = new Bundle();
								bundle1.putString("username", rows.getString("username"));
								bundle1.putString("friendId", rows.getString("userId"));
								bundle1.putString("photoUrl", rows.getString("imageurl"));
								bundle1.putString("nickName", rows.getString("nickname"));
								intent1.putExtra("bundle", bundle1);
								context.startActivity(intent1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				}

				public void onFailure(String content) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}

		/**
		 * Sends "0430" with the post id. On status "1" it posts message 1 to mHandler, which
		 * reloads the list, then shows a success toast. Any other status shows a failure toast.
		 */
		protected void deleteComment(String itemCommId) {
			String url = Contants.URL_SHAOPU;
			RequestParams requestParams = new RequestParams();
			String dataStrpl = ToolsUtil.communityDtplDel("0430", sign, random,
					itemCommId);
			requestParams.put("inputStr", dataStrpl);
			Log.e("requestParams-dz----", "" + requestParams);
			HttpUtil.httpclient(url, requestParams, new HttpHandler() {
				@Override
				public void onSuccess(String content) {
					if (content != null) {
						try {
							if (content.equals("{\"pfKey\" : \"4\"}")|| content.equals("{\"sign\" : \"4\"}")) {
							} else {
								JSONObject jsonObject = new JSONObject(content);
								Log.e("object=dz=", "object=" + jsonObject);
								String message1 = jsonObject.getString("message");
								String status1 = jsonObject.getString("status");
								if (status1.equals("1")) {
									Message msg = mHandler.obtainMessage();
									msg.what = 1;
									mHandler.sendMessage(msg);
									Toast.makeText(context, "删除评论成功!",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, "删除评论失败!",
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
					}
				}

				public void onFailure(String content) {
					Log.e("onFailure", "请求失败=============");
				}
			});
		}

		/**
		 * Opens ImagePagerActivity at the tapped index. Its zoom-open enter animation is applied
		 * through the outer activity's overridePendingTransition; 0 means no exit animation.
		 */
		private void imageBrower(int position, String[] urls) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", position);
			context.startActivity(intent);
			overridePendingTransition(R.anim.activity_zoom_open, 0);
		}
	}

	
	// 更新评论
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 reloads the posts through getCommunityDt. That call builds and sets a new
			// adapter when its response arrives.
			switch (msg.what) {
			case 1:
				getCommunityDt();
				communityDtAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A full-screen popup that shows itself from its constructor, with fade and slide-up
	 * animations. It offers the same follow and unfollow toggle as showPopwindow.
	 */
	public class attentionPopWindow extends PopupWindow
	{
		public attentionPopWindow(Context mContext, View parent){
			View view = View.inflate(mContext, R.layout.is_or_guanzhu_popwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout)view.findViewById(R.id.sex_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new ColorDrawable());
			setOutsideTouchable(true);
			setContentView(view);
			// Shown at the bottom of parent before the buttons are wired. Setting the content and
			// calling update happen in this order so the sizes apply.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			// Reassigns the shared popGuanzhu field, so response callbacks relabel this popup's
			// button.
			popGuanzhu = (Button) view.findViewById(R.id.pop_guanzhu);
			Button popCancel = (Button) view.findViewById(R.id.pop_cancel);
			if (isJoin.equals("0")) {
				popGuanzhu.setText("关注");
			} else {
				popGuanzhu.setText("取消关注");
			}
			popGuanzhu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decision as showPopwindow: "0" follows, and anything else tries to
					// unfollow under the joinType check.
					if (isJoin.equals("0")) {
						attention();
					} else {
						canaelAttention(joinType);
					}
					dismiss();
				}
			});
			
			// Cancel only closes the popup and sends nothing.
			popCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}		
	}
}
