/*
 * Shows an author detail screen: onCreate reads the author fields from the "bundle" extra, fills
 * the header, then hdhd_View attaches three tab fragments to R.id.container and showFragment(0)
 * highlights the first tab. Two rows of tab labels (tv_jiaoliu… and tv_jiaoliu1…) both route
 * through onClick to setTabSelection, which restyles both rows and swaps the visible fragment
 * through showCurrentFragment, tracking oldIndex between calls. The other builders (hdhp_View,
 * hp_View and the three initXxxView methods) wire list views whose rows open detail, login or add
 * screens, or start a Player for a voice row. http_jiuliuView, http_xuexiView and
 * http_lingtingView post request codes 0203, 0216 and 0227 to Contants.URL_SHAOPU and refill
 * braProlist, braProxxlist and braProltlist for the three inner adapters. Playback state is shared
 * through player, timeHandler and the row views captured by the last voice-row click.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.adapter.MyAdapter;
import com.example.dudao.adapter.ProCommentAdapter;
import com.example.dudao.adapter.ViewAdapter;
import com.example.dudao.bean.Dkscjl;
import com.example.dudao.bean.Dksclt;
import com.example.dudao.bean.Dkscxx;
import com.example.dudao.fragment.JiaoliuFragment;
import com.example.dudao.fragment.LingtingFragment;
import com.example.dudao.fragment.XuexiFragment;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.JustifyTextView;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.Player;
import com.example.dudao.util.StickyLayout;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 首页-具体介绍界面
 */
public class AuthorXqActivity extends BaseActivity implements OnClickListener{

	public float density;
	public ProCommentAdapter proCommentAdapter;
	public ViewPager view_pager;
	private View commentView, detailView, detailListView;
	private View view;
	/**
	 * Holds the "bundle" extra read in onCreate; when the caller sent none, every author string
	 * below stays null.
	 */
	Bundle bundle;
	public MyAdapter adapter;
	public DkscltAdapter dkscltAdapter;
	public DkscjlAdapter dkscjlAdapter;
	public DkscxxAdapter dkscxxAdapter;
	ListView lv_jiaoliu, lv_lingting, lv_xuexi;
	public String chiceRule;
	/**
	 * Author fields copied from the incoming bundle; authorId is also the filter sent with all
	 * three list requests and is forwarded to most screens opened from here.
	 */
	private String name, title, synopsis, autograph, bigheadimg, authorId,headimg;
	int pageCount = 4;
	int pageIndex;
	String[] ruleStr;
	TextView tv_jiaoliu, tv_lingting, tv_xuexi, tv_lingting1, tv_xuexi1,
			tv_jiaoliu1, tv_names, tv_name, tv_gd;
	JustifyTextView tv_neirong;
	/**
	 * Paging strings passed to ToolsUtil for every list request: page "1" with up to "1000" rows.
	 */
	String page = "1", rows = "1000";
	private XuexiFragment xuexiFragment;
	private LingtingFragment lingtingFragment;
	private JiaoliuFragment jiaoliuFragment;
	List<String> list2 = new ArrayList<String>();
	List<ImageView> img_list = new ArrayList<ImageView>();
	private ViewAdapter viewAdapter;
	/**
	 * Filled once in onCreate; the click handlers call BaseApplication.getUserID() again instead
	 * of reading this field, so the login check reflects the state at click time.
	 */
	public String userId = "";

	/**
	 * Path of the last clicked voice row; its first character is dropped before it is appended to
	 * Contants.DUDAO_URL.
	 */
	private String voiceurl = "";
	/**
	 * The three backing lists are cleared and refilled by each successful response and are indexed
	 * by position in the row click handlers, so a position must refer to the same item the adapter
	 * showed.
	 */
	private List<Dkscjl> braProlist = new ArrayList<Dkscjl>();
	private List<Dkscxx> braProxxlist = new ArrayList<Dkscxx>();
	private List<Dksclt> braProltlist = new ArrayList<Dksclt>();
	String paths = "";
	RelativeLayout rl_jiaoliu, sticky_header;
	LinearLayout ll_xuexi, ll_lingting;
	private ImageView iv_back;
	ImageView iv_n_stop, iv_n_play, iv_add_bepuin;
	XCRoundRectImageView iv_tuxiang;
	/**
	 * Shared by every navigation handler; each one overwrites it before starting an activity.
	 */
	Intent intent;
	protected ScrollView mScrollView;
	protected int location;
	protected float mLastX;
	/**
	 * True while the pager is being dragged or settling, false once the scroll state returns to 0.
	 */
	private boolean in1;
	private ViewPager vPager;
	/**
	 * Created and released inside handler message what 1 only.
	 */
	MediaPlayer players;

	TextView id_jishiqi, dasf_time_fm;
	/**
	 * Written by the worker thread that starts playback; handler message what 1 reads url.
	 */
	private String url, imgPaths;
	/**
	 * Non-null while a voice row is playing; the back key and a row's stop button stop it and set
	 * it back to null, and SeekBarChangeEvent plus handler message what 2 read its mediaPlayer.
	 */
	private Player player;
	/**
	 * Loading dialog built in onCreate; each request callback dismisses it.
	 */
	Dialog pb;
	private List<View> viewList = null;// 要显示的视图集合，用于生成对应的适配器
	StickyLayout stickyLayout;
	MScrollView scrollView;
	LayoutInflater inflater;

	/**
	 * Cancelled in onDestroy.
	 */
	Timer timer = new Timer();

	SeekBar musicProgress;
	Context context;

	/**
	 * what 1 is posted when a voice row starts. what 2 is posted on each progress change while a
	 * player exists. The handler is built in a field initializer on the main thread, so its view
	 * updates run there.
	 */
	private Handler timeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Prepares a separate MediaPlayer synchronously on the current url, then releases
				// it right away; the audible playback is the Player started on the worker thread.
				players = new MediaPlayer();
				try {
					players.setDataSource(url);
					players.prepare();
				} catch (IOException e) {

					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}

				// Runs after either catch as well, so this player never outlives the message.
				players.release();
			}

			if (msg.what == 2) {
				// Splits the duration in milliseconds into minutes s and seconds y; for 125000 ms,
				// s = 2 and y = 5.
				int s = (int) player.mediaPlayer.getDuration() / 1000 / 60;
				int y = (int) player.mediaPlayer.getDuration() / 1000 % 60;
				// The branches add a leading zero to each single-digit part: 125000 ms gives
				// "02:05", 605000 ms (s = 10, y = 5) gives "10:05", 45000 ms (s = 0, y = 45) gives
				// "00:45".
				if (s >= 0 && s <= 9 && y >= 10) {
					dasf_time_fm.setText("0" + Integer.toString(s) + ":"
							+ Integer.toString(y));
				} else if (y >= 0 && y <= 9 && s >= 10) {
					dasf_time_fm.setText(Integer.toString(s) + ":" + 0
							+ Integer.toString(y));
				} else if (y >= 0 && y <= 9 && s >= 0 && s <= 9) {
					dasf_time_fm.setText("0" + Integer.toString(s) + ":" + 0
							+ Integer.toString(y));
				} else {
					dasf_time_fm.setText(Integer.toString(s) + ":"
							+ Integer.toString(y));
				}

				// Adds 2000 ms to the position before splitting, so the elapsed label runs two
				// seconds ahead; a position of 63000 becomes 65000, giving s1 = 1, y1 = 5 and
				// "01:05".
				int s1 = (int) (player.mediaPlayer.getCurrentPosition() + 2000)
						/ 1000 / 60;
				int y1 = (int) (player.mediaPlayer.getCurrentPosition() + 2000)
						/ 1000 % 60;
				if (s1 >= 0 && s1 <= 9 && y1 >= 10) {
					id_jishiqi.setText("0" + Integer.toString(s1) + ":"
							+ Integer.toString(y1));
				} else if (y1 >= 0 && y1 <= 9 && s1 >= 10) {
					id_jishiqi.setText(Integer.toString(s1) + ":" + 0
							+ Integer.toString(y1));
				} else if (y1 >= 0 && y1 <= 9 || s1 >= 0 && s1 <= 9) {
					id_jishiqi.setText("0" + Integer.toString(s1) + ":" + 0
							+ Integer.toString(y1));
				} else {
					id_jishiqi.setText(Integer.toString(s1) + ":"
							+ Integer.toString(y1));
				}

			}
		};
	};

	/**
	 * Reads the extras before touching views, and calls hdhd_View before showFragment because
	 * showFragment restyles the tab labels that hdhd_View binds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dasf_xqs_activity);
		context = this;
		intent = getIntent();
		userId = BaseApplication.getUserID();
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			authorId = bundle.getString("authorId");
			name = bundle.getString("name");
			title = bundle.getString("title");
			synopsis = bundle.getString("synopsis");
			autograph = bundle.getString("autograph");
			bigheadimg = bundle.getString("bigheadimg");
			headimg = bundle.getString("headimg");
			Log.e("headimg0=", "headimg=="+headimg);
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_tuxiang = (XCRoundRectImageView) findViewById(R.id.iv_tuxiang);
		// tv_name is bound to R.id.tv_names and tv_names to R.id.tv_name; both get the same name
		// text, so the crossing has no visible effect.
		tv_name = (TextView) findViewById(R.id.tv_names);
		tv_names = (TextView) findViewById(R.id.tv_name);
		tv_neirong = (JustifyTextView) findViewById(R.id.tv_neirong);
		tv_gd = (TextView) findViewById(R.id.tv_gd);
		iv_back.setOnClickListener(this);
		sticky_header = (RelativeLayout) findViewById(R.id.sticky_headerv);
		sticky_header.setOnClickListener(this);
		tv_name.setText(name);
		tv_names.setText(name);
		// The length test uses the trimmed text but the cut uses the untrimmed text: a
		// 40-character signature shows its first 30 characters plus "....", one of 30 or fewer
		// shows unchanged.
		if (autograph.trim().length() > 30) {
			tv_neirong.setText(autograph.substring(0, 30) + "....");
		} else {
			tv_neirong.setText(autograph);
		}
		// Drops the first character of headimg before appending it to Contants.DUDAO and loads the
		// result into the round avatar.
		if (!headimg.equals("")&&!headimg.equals(null)) {
			ImageLoader.getInstance().displayImage(
					Contants.DUDAO+headimg.substring(1,headimg.length()), 
					iv_tuxiang);
		}
		
		hdhd_View();
		showFragment(0);
	}

	/**
	 * Binds both tab rows, attaches all three fragments in one transaction with only the first
	 * shown, and fills mViews and mViews2 for showCurrentFragment. onActivityResult calls it
	 * again, which creates new fragment instances and appends three more labels to each list;
	 * indices 0 to 2 still point at the same three views because findViewById returns them again.
	 */
	private void hdhd_View() {
		scrollView = (MScrollView) this.findViewById(R.id.scrollView);
		scrollView.setV1(findViewById(R.id.linearLayout2));
		tv_jiaoliu1 = (TextView) findViewById(R.id.tv_jiaoliu_);
		tv_xuexi1 = (TextView) findViewById(R.id.tv_xuexi_);
		tv_lingting1 = (TextView) findViewById(R.id.tv_lingting_);
		tv_jiaoliu1.setOnClickListener(this);
		tv_xuexi1.setOnClickListener(this);
		tv_lingting1.setOnClickListener(this);

		tv_jiaoliu = (TextView) findViewById(R.id.tv_jiaoliu);
		tv_xuexi = (TextView) findViewById(R.id.tv_xuexi);
		tv_lingting = (TextView) findViewById(R.id.tv_lingting);
		iv_add_bepuin = (ImageView) findViewById(R.id.iv_add_bepuin);
		tv_jiaoliu.setOnClickListener(this);
		tv_xuexi.setOnClickListener(this);
		tv_lingting.setOnClickListener(this);
		iv_add_bepuin.setOnClickListener(this);

		// The add button belongs to the first tab, which is the one shown on entry.
		iv_add_bepuin.setVisibility(View.VISIBLE);
		jiaoliuFragment = new JiaoliuFragment();
		xuexiFragment = new XuexiFragment();
		lingtingFragment = new LingtingFragment();
		// List order must match tab index 0, 1, 2, because setTabSelection and showCurrentFragment
		// pick fragments by that index.
		mFragments = new ArrayList<Fragment>();
		mFragments.add(jiaoliuFragment);// 0
		mFragments.add(xuexiFragment);// 1
		mFragments.add(lingtingFragment);// 2

		// The hidden fragments stay attached, so switching tabs only needs hide and show.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, jiaoliuFragment)
				.add(R.id.container, xuexiFragment)
				.hide(xuexiFragment)
				.add(R.id.container, lingtingFragment)
				.hide(lingtingFragment)
				.show(jiaoliuFragment)
				.commit();
		mViews.add((TextView) findViewById(R.id.tv_jiaoliu));
		mViews.add((TextView) findViewById(R.id.tv_xuexi));
		mViews.add((TextView) findViewById(R.id.tv_lingting));
		
		mViews2.add((TextView) findViewById(R.id.tv_jiaoliu_));
		mViews2.add((TextView) findViewById(R.id.tv_xuexi_));
		mViews2.add((TextView) findViewById(R.id.tv_lingting_));
	}

	/**
	 * Only restyles the labels in both rows, marking the chosen tab with sr_choose_ds; it does not
	 * change which fragment is visible, and an index outside 0 to 2 changes nothing.
	 */
	private void showFragment(int index0) {
		if (index0 == 0) {
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_xuexi.setBackgroundResource(R.drawable.sr_choose);
			tv_lingting.setBackgroundResource(R.drawable.sr_choose);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_choose);
			tv_lingting1.setBackgroundResource(R.drawable.sr_choose);
		} else if (index0 == 1) {
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose);
			tv_xuexi.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_lingting.setBackgroundResource(R.drawable.sr_choose);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_choose);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_lingting1.setBackgroundResource(R.drawable.sr_choose);
		} else if (index0 == 2) {
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose);
			tv_xuexi.setBackgroundResource(R.drawable.sr_choose);
			tv_lingting.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_choose);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_choose);
			tv_lingting1.setBackgroundResource(R.drawable.sr_choose_ds);
		}
	}

	/**
	 * Pager variant of the tabs: builds three inflated pages, each of which fires its own list
	 * request while being built, and keeps the top row of labels in step with the selected page.
	 */
	private void hdhp_View() {
		tv_jiaoliu = (TextView) findViewById(R.id.tv_jiaoliu);
		tv_xuexi = (TextView) findViewById(R.id.tv_xuexi);
		tv_lingting = (TextView) findViewById(R.id.tv_lingting);
		// Insertion order fixes the page index: 0 is the jiaoliu list, 1 the xuexi list, 2 the
		// lingting list, matching the index checks in onPageSelected.
		viewList = new ArrayList<View>();
		viewList.add(initDetailView());
		viewList.add(initDetailListView());
		viewList.add(initCommentView());
		vPager = (ViewPager) findViewById(R.id.favoritesViewPager_kcb);
		viewAdapter = new ViewAdapter(viewList);
		vPager.setAdapter(viewAdapter);
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				if (index == 0) {
					tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose_ds);
					tv_xuexi.setBackgroundResource(R.drawable.sr_choose);
					tv_lingting.setBackgroundResource(R.drawable.sr_choose);
				} else if (index == 1) {

					tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose);
					tv_xuexi.setBackgroundResource(R.drawable.sr_choose_ds);
					tv_lingting.setBackgroundResource(R.drawable.sr_choose);
				} else if (index == 2) {
					tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose);
					tv_xuexi.setBackgroundResource(R.drawable.sr_choose);
					tv_lingting.setBackgroundResource(R.drawable.sr_choose_ds);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int index) {

				// Scroll state 0 is ViewPager.SCROLL_STATE_IDLE.
				if (index != 0) {
					in1 = true;
				} else {
					in1 = false;
				}

			}
		});
	}

	/**
	 * Binds the lists found in the activity layout and attaches their handlers, then fires all
	 * three requests. The response callbacks call setAdapter on whatever the lv_ fields hold when
	 * the response arrives, so the lists must be bound before the requests are sent.
	 */
	@SuppressWarnings({ "unused", "null" })
	private void hp_View() {
		rl_jiaoliu = (RelativeLayout) findViewById(R.id.rl_jiaoliu);
		ll_xuexi = (LinearLayout) findViewById(R.id.ll_xuexi);
		ll_lingting = (LinearLayout) findViewById(R.id.ll_lingting);
		lv_jiaoliu = (ListView) findViewById(R.id.lv_jiaoliu);
		lv_xuexi = (ListView) findViewById(R.id.lv_xuexi);
		lv_lingting = (ListView) findViewById(R.id.lv_lingting);
		iv_add_bepuin = (ImageView) findViewById(R.id.iv_add_bepuin);

		tv_jiaoliu = (TextView) findViewById(R.id.tv_jiaoliu);
		tv_xuexi = (TextView) findViewById(R.id.tv_xuexi);
		tv_lingting = (TextView) findViewById(R.id.tv_lingting);

		tv_jiaoliu.setOnClickListener(this);
		tv_xuexi.setOnClickListener(this);
		tv_lingting.setOnClickListener(this);

		lv_jiaoliu.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int position, long paramLong) {

				// Checks the network first, then the login; an empty user id sends the user to
				// login with request code 0, whose result rebuilds the tabs in onActivityResult.
				if (BaseApplication.isNetworkConnected(context)) {
					if (BaseApplication.getUserID().equals("")) {
						intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
					} else {
						intent = new Intent(context, AuthorJiaoliuActivity.class);
						Bundle bundle = new Bundle();
						// Uses the clicked position directly as an index into braProlist, the same
						// list the adapter displays.
						bundle.putString("id", braProlist.get(position).getId());
						bundle.putString("authorId", authorId);
						bundle.putString("commentnum",
								braProlist.get(position).getCommentnum());
						bundle.putString("content", braProlist.get(position)
								.getContent());
						bundle.putString("imageurl", braProlist.get(position)
								.getImageurl());
						bundle.putString("imgurl", braProlist.get(position)
								.getImgurl());
						bundle.putString("nickname", braProlist.get(position)
								.getNickname());
						bundle.putString("seenum",
								braProlist.get(position).getSeenum());
						bundle.putString("title", braProlist.get(position)
								.getTitle());
						bundle.putString("iselite", braProlist.get(position)
								.getIselite());
						bundle.putString("createDate", braProlist
								.get(position).getCreateDate());
						bundle.putString("createbyId",
								braProlist.get(position).getCreatebyId());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Replaces the activity-level click handler on this button; unlike the iv_add_bepuin case
		// in onClick, it makes no network check.
		iv_add_bepuin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, AuthoraddActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("authorId", authorId);
					bundle.putString("name", name);
					bundle.putString("title", title);
					bundle.putString("synopsis", synopsis);
					bundle.putString("autograph", autograph);
					bundle.putString("bigheadimg", bigheadimg);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}

			}
		});
		// Opens the xuexi detail screen with only id, authorId, createbyId and title.
		lv_xuexi.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int position, long paramLong) {

				if (BaseApplication.isNetworkConnected(context)) {
					if (BaseApplication.getUserID().equals("")) {
						intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
					} else {
						intent = new Intent(context, AuthorXuexiActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", braProxxlist.get(position)
								.getId());
						bundle.putString("authorId", authorId);
						bundle.putString("createbyId", braProxxlist.get(
								position).getCreatebyId());
						bundle.putString("title",
								braProxxlist.get(position).getTitle());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		lv_lingting
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> paramAdapterView,
							View view, int index, long paramLong) {
						// Stores the clicked row's controls in fields so that the handler and
						// SeekBarChangeEvent update the row clicked most recently.
						iv_n_play = (ImageView) view
								.findViewById(R.id.iv_n_play);
						iv_n_stop = (ImageView) view
								.findViewById(R.id.iv_n_stop);
						dasf_time_fm = (TextView) view
								.findViewById(R.id.dasf_time_fm);
						id_jishiqi = (TextView) view
								.findViewById(R.id.id_jishiqi);
						musicProgress = (SeekBar) view
								.findViewById(R.id.music_progress);

						// A row with an empty voice url does nothing when clicked.
						voiceurl = braProltlist.get(index).getVoiceurl();
						if (voiceurl.equals("") || voiceurl.equals(null)) {
						} else {
							iv_n_stop.setVisibility(View.VISIBLE);
							iv_n_play.setVisibility(View.GONE);
							musicProgress.setVisibility(View.VISIBLE);
							dasf_time_fm.setVisibility(View.VISIBLE);

							// Each play builds a new Player bound to this row's SeekBar and
							// replaces the player field.
							player = new Player(musicProgress);
							musicProgress
									.setOnSeekBarChangeListener(new SeekBarChangeEvent());

							Message message = Message.obtain();
							message.what = 1;
							timeHandler.sendMessage(message);

							// Playback from the network starts on a separate thread; the url is
							// built there from voiceurl without its first character.
							new Thread(new Runnable() {
								@Override
								public void run() {
									imgPaths = voiceurl.substring(1,
											voiceurl.length());
									url = Contants.DUDAO_URL + imgPaths;
									Log.e("url0=", "url0==" + url);
									player.playUrl(url);
								}
							}).start();

							// The list stays disabled while playing so no other row can start a
							// second player; the row's stop button and the back key enable it
							// again.
							lv_lingting.setEnabled(false);
						}
					}
				});
		http_jiuliuView();
		http_xuexiView();
		http_lingtingView();
	}

	/**
	 * Inflates the jiaoliu page, rebinds lv_jiaoliu and iv_add_bepuin to views inside it, wires
	 * them like hp_View, and requests the data; this row handler's bundle has no authorId entry.
	 */
	private View initDetailView() {
		detailView = LayoutInflater.from(this).inflate(R.layout.jiaoliu_activity,
				null);
		lv_jiaoliu = (ListView) detailView.findViewById(R.id.lv_dasf_jiaoliu);
		lv_jiaoliu.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int position, long paramLong) {

				if (BaseApplication.isNetworkConnected(context)) {
					if (BaseApplication.getUserID().equals("")) {
						intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
					} else {

						intent = new Intent(context, AuthorJiaoliuActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", braProlist.get(position).getId());
						bundle.putString("commentnum",
								braProlist.get(position).getCommentnum());
						bundle.putString("content", braProlist.get(position)
								.getContent());
						bundle.putString("imageurl", braProlist.get(position)
								.getImageurl());
						bundle.putString("imgurl", braProlist.get(position)
								.getImgurl());
						bundle.putString("nickname", braProlist.get(position)
								.getNickname());
						bundle.putString("seenum",
								braProlist.get(position).getSeenum());
						bundle.putString("title", braProlist.get(position)
								.getTitle());
						bundle.putString("iselite", braProlist.get(position)
								.getIselite());
						bundle.putString("createDate", braProlist
								.get(position).getCreateDate());
						bundle.putString("createbyId",
								braProlist.get(position).getCreatebyId());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		iv_add_bepuin = (ImageView) detailView.findViewById(R.id.iv_add_bepuin);
		iv_add_bepuin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, AuthoraddActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("authorId", authorId);
					bundle.putString("name", name);
					bundle.putString("title", title);
					bundle.putString("synopsis", synopsis);
					bundle.putString("autograph", autograph);
					bundle.putString("bigheadimg", bigheadimg);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}

			}
		});
		http_jiuliuView();
		return detailView;
	}

	/**
	 * Inflates the xuexi page, rebinds lv_xuexi to the list inside it, and requests its data.
	 */
	private View initDetailListView() {
		detailListView = LayoutInflater.from(this).inflate(R.layout.xuexi_activity,
				null);
		lv_xuexi = (ListView) detailListView.findViewById(R.id.lv_dasf_xuexi);
		lv_xuexi.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int position, long paramLong) {

				if (BaseApplication.isNetworkConnected(context)) {
					if (BaseApplication.getUserID().equals("")) {
						intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 0);
					} else {
						intent = new Intent(context, AuthorXuexiActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", braProxxlist.get(position)
								.getId());
						bundle.putString("authorId", authorId);
						bundle.putString("createbyId", braProxxlist.get(
								position).getCreatebyId());
						bundle.putString("title",
								braProxxlist.get(position).getTitle());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 0);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		http_xuexiView();
		return detailListView;
	}

	/**
	 * Inflates the lingting page, rebinds lv_lingting, wires the same voice-row playback as
	 * hp_View, and requests its data.
	 */
	private View initCommentView() {
		commentView = LayoutInflater.from(this).inflate(R.layout.lingting_activity,
				null);
		lv_lingting = (ListView) commentView.findViewById(R.id.lv_dasf_lingting);

		lv_lingting
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> paramAdapterView,
							View view, int index, long paramLong) {
						iv_n_play = (ImageView) view
								.findViewById(R.id.iv_n_play);
						iv_n_stop = (ImageView) view
								.findViewById(R.id.iv_n_stop);
						dasf_time_fm = (TextView) view
								.findViewById(R.id.dasf_time_fm);
						id_jishiqi = (TextView) view
								.findViewById(R.id.id_jishiqi);
						musicProgress = (SeekBar) view
								.findViewById(R.id.music_progress);

						voiceurl = braProltlist.get(index).getVoiceurl();
						if (voiceurl.equals("") || voiceurl.equals(null)) {
						} else {
							iv_n_stop.setVisibility(View.VISIBLE);
							iv_n_play.setVisibility(View.GONE);
							musicProgress.setVisibility(View.VISIBLE);
							dasf_time_fm.setVisibility(View.VISIBLE);

							player = new Player(musicProgress);
							musicProgress
									.setOnSeekBarChangeListener(new SeekBarChangeEvent());

							Message message = Message.obtain();
							message.what = 1;
							timeHandler.sendMessage(message);

							new Thread(new Runnable() {
								@Override
								public void run() {
									imgPaths = voiceurl.substring(1,
											voiceurl.length());
									url = Contants.DUDAO_URL + imgPaths;
									Log.e("url0=", "url0==" + url);
									player.playUrl(url);
								}
							}).start();

							lv_lingting.setEnabled(false);
						}
					}
				});
		http_lingtingView();
		return commentView;
	}

	@SuppressWarnings("unused")
	private void http_lingtingView() {
		String urlSub = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + urlSub);
		RequestParams requestParams = new RequestParams();
		String str = ToolsUtil
				.getDataStrDklingting("0227", page, rows, authorId);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(urlSub, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String msg) {
				// The dialog is dismissed before the body is checked, so it closes on every
				// outcome, including the ignored replies.
				pb.dismiss();
				JSONArray list = null;
				if (msg != null) {
					try {
						Log.e("0227=", "0227=" + msg);
						// These two literal bodies are treated as no data: the list and its
						// adapter are left as they were.
						if (msg.equals("{\"pfKey\" : \"4\"}")
								|| msg.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject jsonobject = new JSONObject(msg);
							// rows is read as a string and parsed again as an array. total,
							// message and status are only fetched, but getString throws if any is
							// missing, which skips the whole update.
							String str_rows = jsonobject.getString("rows");
							String total = jsonobject.getString("total");
							String message_ss = jsonobject.getString("message");
							String status = jsonobject.getString("status");
							list = new JSONArray(str_rows);
							braProltlist.clear();
							// Every item key is read with getString, so a missing key throws
							// JSONException, which is printed; braProltlist then holds only the
							// items parsed before it, and no new adapter is set.
							for (int i = 0; i < list.length(); i++) {
								Dksclt info = new Dksclt();
								JSONObject object = list.getJSONObject(i);
								info.setId(object.getString("id"));
								info.setVoiceurl(object.getString("voiceurl"));
								info.setCreateDate(object
										.getString("createDate"));
								info.setIsNewRecord(object
										.getString("isNewRecord"));
								info.setRemarks(object.getString("remarks"));
								info.setTitle(object.getString("title"));
								info.setUpdateDate(object
										.getString("updateDate"));
								braProltlist.add(info);
							}

							// The adapter wraps the same list object, so the next clear and refill
							// also changes what it holds.
							dkscltAdapter = new DkscltAdapter(
									AuthorXqActivity.this, braProltlist);
							lv_lingting.setAdapter(dkscltAdapter);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else {
					Toast.makeText(AuthorXqActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();

				}
			}

			@Override
			public void onFailure(String arg0) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	/**
	 * Same flow as http_lingtingView with request code 0203, filling braProlist and the jiaoliu
	 * list; the null-body branch dismisses the dialog a second time.
	 */
	private void http_jiuliuView() {
		String urlSub = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + urlSub);
		RequestParams requestParams = new RequestParams();
		String str = ToolsUtil
				.getDataStrDksfjl("0203", page, rows, authorId);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(urlSub, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String msg) {
				pb.dismiss();
				JSONArray list = null;
				if (msg != null) {
					try {
						Log.e("0203=", "0203=" + msg);
						if (msg.equals("{\"pfKey\" : \"4\"}")
								|| msg.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject jsonobject = new JSONObject(msg);
							String str_rows = jsonobject.getString("rows");
							String total = jsonobject.getString("total");
							String message_ss = jsonobject.getString("message");
							String status = jsonobject.getString("status");
							list = new JSONArray(str_rows);
							braProlist.clear();
							for (int i = 0; i < list.length(); i++) {
								Dkscjl info = new Dkscjl();
								JSONObject object = list.getJSONObject(i);
								info.setId(object.getString("id"));
								info.setCommentnum(object
										.getString("commentnum"));
								info.setContent(object.getString("content"));
								info.setCreateDate(object
										.getString("createDate"));
								info.setIssee(object.getString("issee"));
								info.setIsNewRecord(object
										.getString("isNewRecord"));
								info.setImageurl(object.getString("imageurl"));
								info.setRemarks(object.getString("remarks"));
								info.setIselite(object.getString("iselite"));
								info.setTitle(object.getString("title"));
								info.setUpdateDate(object
										.getString("updateDate"));
								info.setNickname(object.getString("nickname"));
								info.setSeenum(object.getString("seenum"));
								info.setImgurl(object.getString("imgurl"));
								info.setCreatebyId(object.getString("createbyId"));
								braProlist.add(info);
							}

							dkscjlAdapter = new DkscjlAdapter(
									AuthorXqActivity.this, braProlist);
							lv_jiaoliu.setAdapter(dkscjlAdapter);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else {
					Toast.makeText(AuthorXqActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
					pb.dismiss();
				}
			}

			@Override
			public void onFailure(String arg0) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	/**
	 * Same flow with request code 0216, filling braProxxlist (which also reads publishdate and
	 * synopsis) and the xuexi list.
	 */
	private void http_xuexiView() {
		String urlSub = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + urlSub);
		RequestParams requestParams = new RequestParams();
		String str = ToolsUtil
				.getDataStrDksfxx("0216", page, rows, authorId);
		requestParams.put("inputStr", str);
		Log.e("requestParams02==", "" + requestParams);
		HttpUtil.httpclient(urlSub, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String msg) {
				pb.dismiss();
				JSONArray list = null;
				if (msg != null) {
					try {
						Log.e("0216=", "0216=" + msg);
						if (msg.equals("{\"pfKey\" : \"4\"}")
								|| msg.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject jsonobject = new JSONObject(msg);
							String str_rows = jsonobject.getString("rows");
							String total = jsonobject.getString("total");
							String message_ss = jsonobject.getString("message");
							String status = jsonobject.getString("status");
							list = new JSONArray(str_rows);
							braProxxlist.clear();
							for (int i = 0; i < list.length(); i++) {
								Dkscxx info = new Dkscxx();
								JSONObject object = list.getJSONObject(i);
								info.setId(object.getString("id"));
								info.setCommentnum(object
										.getString("commentnum"));
								info.setContent(object.getString("content"));
								info.setCreateDate(object
										.getString("createDate"));
								info.setIssee(object.getString("issee"));
								info.setIsNewRecord(object
										.getString("isNewRecord"));
								info.setImageurl(object.getString("imageurl"));
								info.setRemarks(object.getString("remarks"));
								info.setPublishdate(object
										.getString("publishdate"));
								info.setCreatebyId(object.getString("createbyId"));
								info.setTitle(object.getString("title"));
								info.setUpdateDate(object
										.getString("updateDate"));
								info.setNickname(object.getString("nickname"));
								info.setSeenum(object.getString("seenum"));
								info.setImgurl(object.getString("imgurl"));
								info.setSynopsis(object.getString("synopsis"));
								braProxxlist.add(info);
							}

							dkscxxAdapter = new DkscxxAdapter(
									AuthorXqActivity.this, braProxxlist);
							lv_xuexi.setAdapter(dkscxxAdapter);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} else {
					Toast.makeText(AuthorXqActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String arg0) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	/**
	 * Both rows of tab labels lead to the same three actions: record tabSelectedIndex, restyle
	 * through showFragment, then swap fragments through setTabSelection. The add button is visible
	 * only on tab 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			AuthorXqActivity.this.finish();
			break;
		case R.id.sticky_headerv:
			// Uses this class's own isNetworkAvailable here, while the list handlers call
			// BaseApplication.isNetworkConnected.
			if (isNetworkAvailable(this)) {
				intent = new Intent(this, AuthorZjXqActivity.class);
				Bundle bundle = new Bundle();
				// The author id is sent under the key "rid" to this screen.
				bundle.putString("rid", authorId);
				bundle.putString("name", name);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.tv_jiaoliu:
			tabSelectedIndex = 0;
			showFragment(tabSelectedIndex);
			setTabSelection(0);
			iv_add_bepuin.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_xuexi:
			tabSelectedIndex = 1;
			showFragment(tabSelectedIndex);
			setTabSelection(1);
			iv_add_bepuin.setVisibility(View.GONE);
			break;
		case R.id.tv_lingting:
			tabSelectedIndex = 2;
			showFragment(tabSelectedIndex);
			setTabSelection(2);
			iv_add_bepuin.setVisibility(View.GONE);
			break;
		case R.id.iv_add_bepuin:
			// Requires the network and then a login before opening the add screen with the full
			// author bundle.
			if (isNetworkAvailable(this)) {
				if (BaseApplication.getUserID().equals("")) {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					intent = new Intent(context, AuthoraddActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("authorId", authorId);
					bundle.putString("name", name);
					bundle.putString("title", title);
					bundle.putString("synopsis", synopsis);
					bundle.putString("autograph", autograph);
					bundle.putString("bigheadimg", bigheadimg);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_jiaoliu_:
			tabSelectedIndex = 0;
			showFragment(tabSelectedIndex);
			setTabSelection(0);
			iv_add_bepuin.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_xuexi_:
			tabSelectedIndex = 1;
			showFragment(tabSelectedIndex);
			setTabSelection(1);
			iv_add_bepuin.setVisibility(View.GONE);
			break;
		case R.id.tv_lingting_:
			tabSelectedIndex = 2;
			showFragment(tabSelectedIndex);
			setTabSelection(2);
			iv_add_bepuin.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Tab index last chosen through setTabSelection.
	 */
	@SuppressWarnings("unused")
	private int currentIndex = 0;
	/**
	 * Index of the fragment and label shown before the current switch; showCurrentFragment hides
	 * it and then moves it forward.
	 */
	private int oldIndex = 0;
	private int tabSelectedIndex = 0;
	private List<Fragment> mFragments;
	/**
	 * Top-row labels in the same index order as mFragments; showCurrentFragment toggles their
	 * selected state.
	 */
	private List<TextView> mViews = new ArrayList<TextView>(4);
	private List<TextView> mViews2 = new ArrayList<TextView>(2);

	
	/**
	 * Restyles both label rows for index 0 to 2 and records currentIndex; the visible fragment is
	 * swapped by showCurrentFragment in its own committed transaction. An index outside 0 to 2
	 * keeps currentIndex, so the current tab is shown again.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		hideFragments(transaction); // 每次选中之前先隐藏其他Fragment
		switch (index) {
		case 0:
			currentIndex = 0;
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_xuexi.setBackgroundResource(R.drawable.sr_choose);
			tv_lingting.setBackgroundResource(R.drawable.sr_choose);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_choose);
			tv_lingting1.setBackgroundResource(R.drawable.sr_choose);
			break;
		case 1:
			currentIndex = 1;
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose);
			tv_xuexi.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_lingting.setBackgroundResource(R.drawable.sr_choose);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_choose);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_lingting1.setBackgroundResource(R.drawable.sr_choose);
			break;
		case 2:
			currentIndex = 2;
			tv_jiaoliu.setBackgroundResource(R.drawable.sr_choose);
			tv_xuexi.setBackgroundResource(R.drawable.sr_choose);
			tv_lingting.setBackgroundResource(R.drawable.sr_choose_ds);
			tv_jiaoliu1.setBackgroundResource(R.drawable.sr_choose);
			tv_xuexi1.setBackgroundResource(R.drawable.sr_choose);
			tv_lingting1.setBackgroundResource(R.drawable.sr_choose_ds);
			break;

		default:
			break;
		}
		showCurrentFragment(currentIndex);
	}

	/**
	 * The null checks allow a call before hdhd_View has created the fragments.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (jiaoliuFragment != null) {
			transaction.hide(jiaoliuFragment);
		}
		if (xuexiFragment != null) {
			transaction.hide(xuexiFragment);
		}
		if (lingtingFragment != null) {
			transaction.hide(lingtingFragment);
		}
	}

	/** 标记点 选中状态切换 并显示对应的Fragment */
	private void showCurrentFragment(int currentIndex) {
		// For example, going from oldIndex 0 to currentIndex 2 clears label 0's selected state,
		// selects label 2, hides fragment 0, shows fragment 2, and sets oldIndex to 2.
		mViews.get(oldIndex).setSelected(false);
		mViews.get(currentIndex).setSelected(true);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(mFragments.get(oldIndex));
		// Adds the fragment to R.id.content only when it is not attached yet; the fragments from
		// hdhd_View are attached to R.id.container.
		if (!(mFragments.get(currentIndex).isAdded())) {
			ft.add(R.id.content, mFragments.get(currentIndex));
		}
		ft.show(mFragments.get(currentIndex)).commit();

		// Must be updated after the commit so that the next call hides the fragment now on screen.
		oldIndex = currentIndex;
	}

	/**
	 * 判断当前是否有可用网络
	 */
	public boolean isNetworkAvailable(Activity activity) {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);// 获取系统的连接服务
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();// 从连接服务中获取网络信息
			if (infos != null && infos.length > 0) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// android手机中的返回键

			if (player != null) {
				player.stop();
				player = null;
				lv_lingting.setEnabled(true);
				musicProgress
						.setOnSeekBarChangeListener(new SeekBarChangeEvent());
			}
			finish();

			return true;
		case KeyEvent.KEYCODE_MENU:
			// android手机中的菜单键

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (BaseApplication.isNetworkConnected(context)) {
				getSupportFragmentManager().beginTransaction().remove(jiaoliuFragment)
						.remove(xuexiFragment).remove(lingtingFragment).commit();
				hdhd_View();
				showFragment(0);
			} else {
				Toast.makeText(context, "网络异常，请检查网络连接",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Turns a SeekBar position into milliseconds and seeks when the user lets go: with a 200000 ms
	 * track, a bar max of 100 and progress 25, progress becomes 50000. Every change while a player
	 * exists posts what 2 so both time labels refresh.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (player == null) {
				this.progress = 0;
			} else {

				this.progress = player.mediaPlayer.getDuration() * progress
						/ seekBar.getMax();

				Message message = Message.obtain();
				message.what = 2;
				timeHandler.sendMessage(message);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the last value computed in onProgressChanged, which is 0 if no player
			// existed then.
			player.mediaPlayer.seekTo(progress);
		}
	}

	/**
	 * View holder for voice rows, set as the row's tag by DkscltAdapter.
	 */
	public final class ViewHolde {// 听单
		public TextView dasf_time, dasf_title;;
		public ImageView iv_w_my, iv_n_stop;

	}

	/**
	 * View holder for the jiaoliu rows built by DkscjlAdapter.
	 */
	public final class ViewltHolde {
		public TextView dasf_jl_name, dasf_jl_title, dasf_jl_neirong,
				tv_dasf_jl_chakan, tv_dasf_jl_pinglun;
		public ImageView dasf_jinghua;
		CircleImageView tuxiang_jh_my;
		LinearLayout ll_jl;
	}

	/**
	 * View holder for the xuexi rows built by DkscxxAdapter.
	 */
	public final class ViewxxHolde {
		public TextView tv_xx_title, tv_xx_neirong, tv_xx_chakan,
				tv_xx_pinglun;
		public ImageView iv_xx_xiangpian;
		RelativeLayout rl_xp;
	}

	/**
	 * Adapter over the jiaoliu items. Rows are recycled through the holder stored in the view tag,
	 * and each bind sets a click handler on the row body that opens the detail screen.
	 */
	private class DkscjlAdapter extends BaseAdapter {
		private Context context;
		private List<Dkscjl> list;

		private LayoutInflater myInflater;

		public DkscjlAdapter(Context view, List<Dkscjl> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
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
			ViewltHolde holder;
			Dkscjl nt = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_jl_py, null);
				holder = new ViewltHolde();
			
				holder.tuxiang_jh_my = (CircleImageView) convertView
						.findViewById(R.id.tuxiang_jh_my);
				holder.dasf_jl_name = (TextView) convertView
						.findViewById(R.id.dasf_jl_name);
				holder.dasf_jinghua = (ImageView) convertView
						.findViewById(R.id.dasf_jinghua);

				holder.dasf_jl_title = (TextView) convertView
						.findViewById(R.id.dasf_jl_title);
				holder.dasf_jl_neirong = (TextView) convertView
						.findViewById(R.id.dasf_jl_neirong);
				holder.tv_dasf_jl_chakan = (TextView) convertView
						.findViewById(R.id.tv_dasf_jl_chakan);
				holder.tv_dasf_jl_pinglun = (TextView) convertView
						.findViewById(R.id.tv_dasf_jl_pinglun);
				holder.ll_jl = (LinearLayout) convertView
						.findViewById(R.id.ll_jl);
				convertView.setTag(holder);
			} else {
				holder = (ViewltHolde) convertView.getTag();
			}

			
			// org.json's getString returns the text "null" for a JSON null, so that text is shown
			// as an empty name.
			if (nt.getNickname().equals("null")) {
				holder.dasf_jl_name.setText("");
			} else if (nt.getNickname().equals(null)) {
				holder.dasf_jl_name.setText("");
			} else{
				holder.dasf_jl_name.setText(nt.getNickname());
			}
			
			holder.dasf_jl_title.setText(nt.getTitle());
			holder.dasf_jl_neirong.setText(nt.getContent());
			holder.tv_dasf_jl_chakan.setText(nt.getSeenum());
			holder.tv_dasf_jl_pinglun.setText(nt.getCommentnum());
			String imguur = nt.getImgurl();
			String paths = nt.getImageurl();
			// An empty imageurl skips loading; otherwise the first character is dropped before
			// appending the path to Contants.DUDAO.
			if (paths.equals("")) {
			} else {
				Log.e("c01=", "c01="+Contants.DUDAO+paths.substring(1,paths.length()));
				ImageLoader.getInstance().displayImage(Contants.DUDAO+paths.substring(1,paths.length()), holder.tuxiang_jh_my);
			}

			// The handler is set again on every bind, with the final position, so a recycled row
			// opens the item it now shows.
			holder.ll_jl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (BaseApplication.isNetworkConnected(context)) {
						if (BaseApplication.getUserID().equals("")) {
							intent = new Intent(context,
									LoginActivity.class);
							startActivityForResult(intent, 0);
						} else {
							intent = new Intent(context,
									AuthorJiaoliuActivity.class);
							Bundle bundle = new Bundle();
							// Reads from the adapter's own list, which is the same object as
							// braProlist.
							bundle.putString("id", list.get(position)
									.getId());
							bundle.putString("commentnum", list.get(
									position).getCommentnum());
							bundle.putString("content", list.get(position)
									.getContent());
							bundle.putString("imageurl", list.get(position)
									.getImageurl());
							bundle.putString("imgurl", list.get(position)
									.getImgurl());
							bundle.putString("nickname", list.get(position)
									.getNickname());
							bundle.putString("seenum", list.get(position)
									.getSeenum());
							bundle.putString("title", list.get(position)
									.getTitle());
							bundle.putString("iselite", list.get(position)
									.getIselite());
							bundle.putString("createDate", list.get(
									position).getCreateDate());
							bundle.putString("createbyId", list.get(
									position).getCreatebyId());
							intent.putExtra("bundle", bundle);
							startActivityForResult(intent, 0);
						}
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Adapter over the xuexi items, recycled through a ViewxxHolde tag; it shows the synopsis
	 * rather than the content.
	 */
	private class DkscxxAdapter extends BaseAdapter {
		private Context context;
		private List<Dkscxx> list;
		private LayoutInflater myInflater;

		public DkscxxAdapter(Context view, List<Dkscxx> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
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
			ViewxxHolde holderxx;
			Dkscxx nt = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dksf_xx_list, null);
				holderxx = new ViewxxHolde();
				holderxx.tv_xx_title = (TextView) convertView
						.findViewById(R.id.tv_xx_title);
				holderxx.iv_xx_xiangpian = (ImageView) convertView
						.findViewById(R.id.iv_xx_xiangpian);
				holderxx.tv_xx_neirong = (TextView) convertView
						.findViewById(R.id.tv_xx_neirong);
				holderxx.tv_xx_chakan = (TextView) convertView
						.findViewById(R.id.tv_xx_chakan);
				holderxx.tv_xx_pinglun = (TextView) convertView
						.findViewById(R.id.tv_xx_pinglun);
				holderxx.rl_xp = (RelativeLayout) convertView
						.findViewById(R.id.rl_xp);

				convertView.setTag(holderxx);
			} else {
				holderxx = (ViewxxHolde) convertView.getTag();
			}

			holderxx.tv_xx_title.setText(nt.getTitle());
			holderxx.tv_xx_neirong.setText(nt.getSynopsis());
			holderxx.tv_xx_chakan.setText(nt.getSeenum());
			holderxx.tv_xx_pinglun.setText(nt.getCommentnum());
			String path = nt.getImgurl();
			// Both branches set the image container's visibility, so a recycled row never keeps
			// the state of its previous item.
			if ("".equals(path)) {
				holderxx.rl_xp.setVisibility(View.GONE);
			} else {
				holderxx.rl_xp.setVisibility(View.VISIBLE);
				// Drops the first character of imgurl before appending the path to Contants.DUDAO.
				String imgPath = path.substring(1, path.length());//去除首个/
				
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgPath, holderxx.iv_xx_xiangpian);
			}
			return convertView;
		}
	}

	/**
	 * Adapter over the voice items, recycled through a ViewHolde tag. Each bind also looks up the
	 * playback controls and gives the row's stop button a handler.
	 */
	private class DkscltAdapter extends BaseAdapter {
		private Context context;
		private List<Dksclt> list;
		private LayoutInflater myInflater;

		public DkscltAdapter(Context view, List<Dksclt> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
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
			ViewHolde holder;
			Dksclt nt = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dksf_lt_list, null);
				holder = new ViewHolde();
				holder.iv_w_my = (ImageView) convertView
						.findViewById(R.id.iv_w_my);
				holder.dasf_title = (TextView) convertView
						.findViewById(R.id.dasf_title);
				holder.dasf_time = (TextView) convertView
						.findViewById(R.id.dasf_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}

			String beginTime = nt.getCreateDate();
			// Shows only the first ten characters of createDate; a shorter string throws
			// StringIndexOutOfBoundsException.
			String beginTimes = beginTime.substring(0, 10);
			holder.dasf_title.setText(nt.getTitle());
			holder.dasf_time.setText(beginTimes);
			final ImageView iv_n_stop = (ImageView) convertView
					.findViewById(R.id.iv_n_stop);
			final ImageView iv_n_play = (ImageView) convertView
					.findViewById(R.id.iv_n_play);
			final SeekBar musicProgress = (SeekBar) convertView
					.findViewById(R.id.music_progress);
			final TextView dasf_time_fm = (TextView) convertView
					.findViewById(R.id.dasf_time_fm);
			final TextView id_jishiqi = (TextView) convertView
					.findViewById(R.id.id_jishiqi);

			// Hides this row's playback widgets and, when something is playing, stops the shared
			// player, clears it and enables the voice list again so another row can be started.
			iv_n_stop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					iv_n_stop.setVisibility(View.GONE);
					iv_n_play.setVisibility(View.VISIBLE);
					musicProgress.setVisibility(View.GONE);
					dasf_time_fm.setVisibility(View.GONE);
					id_jishiqi.setVisibility(View.GONE);
					if (player != null) {
						player.stop();
						player = null;
						lv_lingting.setEnabled(true);
						musicProgress
								.setOnSeekBarChangeListener(new SeekBarChangeEvent());
					}
				}
			});

			return convertView;
		}
	}
}
