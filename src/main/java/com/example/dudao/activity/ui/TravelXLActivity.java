/*
 * Shows one walking route and keeps it in step with a server and a step-counting service. A bound
 * StepService is polled once a second; each reply turns its running total into a pace measured
 * from a baseline kept in TraveDB. Request 0302 sends the signed step value and, on success,
 * rebuilds the station list, header texts, map and arrival or completion popups, then chains
 * request 0309 to fill a grid with at most four fellow travellers. Both request flows, the polling
 * handler and the click handlers share fields: i and j mark a pending user submission, step holds
 * what gets signed, and lineId, lineStatus and paces are overwritten by every 0302 reply. A
 * downloaded map bitmap goes to the ImageMap, and handler message 1 then draws the position bubble
 * at the doubled server coordinates.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Travellx;
import com.example.dudao.bean.Travelxl;
import com.example.dudao.database.StepService;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.http.User;
import com.example.dudao.http.Users;
import com.example.dudao.imagecache.AsyncImageLoader;
import com.example.dudao.imagemap.ImageMap;
import com.example.dudao.imagemap.core.Bubble;
import com.example.dudao.imagemap.core.CircleShape;
import com.example.dudao.imagemap.core.Shape;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.text.MyScrollView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.TraveDB;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelXLActivity extends Activity implements OnClickListener {

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int bmpHeight;
	int bmpWidth;
	int imageHeight;
	int imageWidth;
	ImageView imageView;
	float oldDist;
	int steps;
	MyScrollView scrollView;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();
	PointF mid = new PointF();
	int mode = 0;
	String page = "1";
	String rows = "100";
	/**
	 * Signature for request 0302, rebuilt on every call from the user id, random, lineId,
	 * lineStatus and step.
	 */
	String sign = "";
	/**
	 * Signature for request 0309, built from the user id, random, lineId and paces.
	 */
	String signs = "";
	/**
	 * Random token of length 32 made once in onCreate and reused in every signature and request
	 * envelope for this activity instance.
	 */
	String random = "";
	/**
	 * Starts at "2", is replaced from the launch bundle, and is replaced again by each successful
	 * 0302 reply; "3" makes the manual submit refuse to send.
	 */
	String lineStatus = "2";
	TextView tv_rq;
	TextView tv_luxian;
	TextView tv_xz;
	TextView tvDate;
	TextView tv_xtjb;
	TextView tv_ckjb;
	RelativeLayout rinearLayout3;
	RelativeLayout rinearLayout9;
	RelativeLayout rinearLayout4;
	ImageView iv_back;
	ImageView iv_gl;
	ImageView iv_hylb;
	ImageView iv_py_tx;
	ImageView iv_gd;
	GridView gv_hyph;
	ImageView iv_fh_cstj;
	ImageView iv_py_cstj;
	ImageView iv_py_tj;
	String passDate = "";
	String passDates = "";
	/**
	 * Step text returned in the 0302 data object; it is shown in tvDate, signed into 0309 and
	 * passed on to the strategy and recommendation screens.
	 */
	String paces = "";
	/**
	 * Steps since the stored baseline: the service total minus the paces stored in TraveDB,
	 * recomputed on each poll reply.
	 */
	int pace = 0;
	/**
	 * Raw step total reported by the service; it becomes the new baseline after a confirmed
	 * submission or a change of user or day.
	 */
	int paceqb;
	/**
	 * Value signed and sent by 0302: "0" by default, the bundle's "pace" at launch, the current
	 * pace on submit, or the typed text from the manual popup.
	 */
	String step = "0";
	/**
	 * "1" only while the reply being awaited answers a user submission from rinearL9; the 0302
	 * callbacks reset it to "0".
	 */
	String i = "0";
	/**
	 * "1" while a submission from rinearL9 is in flight, so a second tap only shows a wait toast;
	 * both 0302 callbacks reset it to "0".
	 */
	String j = "0";
	/**
	 * Relative map path from the 0302 reply; its first character is dropped before it is appended
	 * to Contants.DUDAO.
	 */
	String lineMap = "";
	TextView tv_hb;
	Bitmap bitmaps = null;
	String startStationName;
	String lineId;
	String lineTitle;
	String chargeInfo;
	String endStationName;
	/**
	 * Position on the route map from the 0302 reply; both coordinates are doubled before being
	 * plotted.
	 */
	double x = 0;
	double y = 0;
	String bookCoin;
	String userImage;

	Intent intent;
	Bundle bundle;
	CircleImageView tuxiang_iv_tx;
	CircleImageView tuxiang_dw_tx;
	/** 走路页面的数据 **/
	private List<Travelxl> travelxllist = new ArrayList<Travelxl>();
	public TravelxlAdapter travelxlAdapter;
	// 文字输入框
	EditText et_zss;
	/** 记步程序 **/
	private Handler delayHandler;
	public static final long SPLASH_DELAY_MILLIS = 1000;
	/**
	 * handler类 接收消息
	 **/
	public static final int MSG_FROM_CLIENT = 0;// 请求
	public static final int MSG_FROM_SERVER = 1;
	public static final int REQUEST_SERVER = 2;
	// 步数、记步
	// 消息，计步
	private Messenger messenger;
	// 最新的步数
	private Messenger mGetReplyMessenger = new Messenger(new StepHandler());
	private long TIME_INTERVAL = 1000;
	public static final int GO_GUIDE = 1001;
	public static final int DOWNLOAD_COMPLETE = 0;
	private boolean numberDecimal;
	/**
	 * Loading dialog shown before the first 0302 and the manual submit; any reply of 0302 or 0309,
	 * success or failure, dismisses it.
	 */
	Dialog pb;
	String destinationId;
	private String destinationName;

	String bookCoins;
	String userName;
	String walkDays;
	String walkPercent;
	String finishFlag;
	String endStationNames;
	String startStationNames;
	/**
	 * Stations parsed from the "congratulations" array; it is cleared and rebuilt on each
	 * successful 0302 reply.
	 */
	private List<Travellx> travellxlist = new ArrayList<Travellx>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 19 the status and navigation bars are made translucent so the layout draws
		// behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.a_travelxl);
		// Created before any request so every signature for this activity instance uses the same
		// token.
		random = RandomActivity.createRandom(numberDecimal, 32);
		intent = getIntent();
		map = (ImageMap) findViewById(R.id.imagemap);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		pb = Z_PopuWindou.createLoadingDialog(this, "");

		delayHandler = new StepHandler();
		// Without a bundle the line id comes from BaseApplication, and step and lineStatus keep
		// their defaults of "0" and "2".
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			step = bundle.getString("pace");
			lineStatus = bundle.getString("lineStatus");
			lineId = bundle.getString("lineId");
		} else {
			lineId = BaseApplication.getLineId();
		}

		tv_rq = (TextView) findViewById(R.id.tv_rq);
		tv_luxian = (TextView) findViewById(R.id.tv_luxian);
		tvDate = (TextView) findViewById(R.id.tv_jb);
		supportTv = (TextView) findViewById(R.id.tv_support);
		tv_xtjb = (TextView) findViewById(R.id.tv_xtjb);
		tv_ckjb = (TextView) findViewById(R.id.tv_ckjb);
		tv_xz = (TextView) findViewById(R.id.tv_xz);
		rinearLayout3 = (RelativeLayout) findViewById(R.id.rinearL3);
		rinearLayout4 = (RelativeLayout) findViewById(R.id.rinearL4);
		rinearLayout9 = (RelativeLayout) findViewById(R.id.rinearL9);
		iv_gl = (ImageView) findViewById(R.id.iv_gl);
		iv_gd = (ImageView) findViewById(R.id.iv_gd);
		iv_fh_cstj = (ImageView) findViewById(R.id.iv_fh_cstj);
		iv_py_tj = (ImageView) findViewById(R.id.iv_py_tj);
		iv_pys_tj = (ImageView) findViewById(R.id.iv_pys_tj);
		iv_pyp_tj = (ImageView) findViewById(R.id.iv_pyp_tj);
		iv_py_cstj = (ImageView) findViewById(R.id.iv_py_cstj);
		tv_hb = (TextView) findViewById(R.id.tv_hb);
		tuxiang_iv_tx = (CircleImageView) findViewById(R.id.tuxiang_iv_tx);
		iv_hylb = (ImageView) findViewById(R.id.iv_hylb);
		iv_py_tx = (ImageView) findViewById(R.id.iv_py_tx);
		iv_hylb.setOnClickListener(this);
		iv_py_tx.setOnClickListener(this);
		rinearLayout9.setOnClickListener(this);
		iv_py_cstj.setOnClickListener(this);
		iv_fh_cstj.setOnClickListener(this);
		rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
		rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
		rl_03 = (RelativeLayout) findViewById(R.id.rl_03);
		rl_04 = (RelativeLayout) findViewById(R.id.rl_04);
		rl_05 = (RelativeLayout) findViewById(R.id.rl_05);
		iv_t1 = (ImageView) findViewById(R.id.iv_t1);
		iv_t2 = (ImageView) findViewById(R.id.iv_t2);
		iv_t3 = (ImageView) findViewById(R.id.iv_t3);
		iv_t4 = (ImageView) findViewById(R.id.iv_t4);
		iv_t5 = (ImageView) findViewById(R.id.iv_t5);
		iv_t1.setOnClickListener(this);
		iv_t2.setOnClickListener(this);
		iv_t3.setOnClickListener(this);
		iv_t4.setOnClickListener(this);
		iv_t5.setOnClickListener(this);
		// The more button opens its drop-down menu only while a network is connected.
		iv_gd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelXLActivity.this)) {
					showPopupWindows(v);
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		rinearLayout3.setOnClickListener(this);
		rinearLayout4.setOnClickListener(this);
		iv_gl.setOnClickListener(this);

		gv_hyph = (GridView) findViewById(R.id.gv_hyph);
		gv_hyph.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Every grid cell opens the same recommendation detail screen; the tapped position is not
		// passed on.
		gv_hyph.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (isNetworkAvailable(TravelXLActivity.this)) {
					intent = new Intent(TravelXLActivity.this,
							TravelReceXxActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("lineId", lineId);
					bundle.putString("paces", paces);
					bundle.putString("lineStatus", lineStatus);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		// Without a connection nothing loads: no request is sent, the service is not bound, no
		// icon flickers and the loading dialog never appears.
		if (isNetworkAvailable(this)) {
			pb.show();

			// i is still "0" here, so the reply to this first request does not store a new step
			// baseline.
			gethttp_kq();
			supportTv.setVisibility(View.GONE);
			setupService();

			setFlickerAnimations(iv_pys_tj);
			setFlickerAnimation(iv_py_tj);
			setFlickerAnimationp(iv_pyp_tj);
			// The "isFirstRun" flag is written false before the guide is shown, so the guide
			// overlay appears only on the first launch that has a network.
			SharedPreferences settings = getSharedPreferences(
					"share", MODE_PRIVATE);
			boolean isFirstRun = settings.getBoolean("isFirstRun", true);
			SharedPreferences.Editor editor = settings.edit();
			if (isFirstRun) {
				editor.putBoolean("isFirstRun", false);
				editor.commit();
				getstatusBarHeight();
				measureGuideLocation();
			}

		} else {
			Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取状体栏高度
	 */
	private void getstatusBarHeight() {
		// getIdentifier returns 0 when the resource is missing, in which case statusBarHeight
		// stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
	}

	ImageView iv_pyp_tj;
	ImageView iv_pys_tj;

	/******************************** 第一次进入的视图显示 开始 ********************************/
	/**
	 * 引导页面控件
	 **/
	private ImageView iv_t1;
	private ImageView iv_t2;
	private ImageView iv_t3;
	private ImageView iv_t4;
	private ImageView iv_t5;

	private RelativeLayout rl_01;
	private RelativeLayout rl_02;
	private RelativeLayout rl_03;
	private RelativeLayout rl_04;
	private RelativeLayout rl_05;
	private int[] location = new int[2];
	private Rect rect = new Rect();
	private int statusBarHeight;

	/**
	 * 测量引导页面的位置
	 */
	private void measureGuideLocation() {
		// Reads iv_t1's screen location and bounds into location and rect on a worker thread, then
		// makes the first guide layer visible on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				iv_t1.getLocationOnScreen(location);
				rect.left = iv_t1.getLeft();
				rect.top = iv_t1.getTop();
				rect.right = iv_t1.getRight();
				rect.bottom = iv_t1.getBottom();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rl_01.setVisibility(View.VISIBLE);
						iv_t1.setVisibility(View.VISIBLE);
					}
				});
			}
		}).start();
	}

	/******************************** 第一次进入的视图显示 结束 ********************************/

	/**
	 * 设置闪烁
	 * 
	 * @param iv_chat_heads
	 */
	private void setFlickerAnimations(final ImageView iv_chat_heads) {
		// Fades alpha from 1 to 0 in 500 ms and back, without end; the two sibling methods differ
		// only in duration (600 and 700 ms), so the three icons blink out of phase.
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(500);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		iv_chat_heads.setAnimation(alphaAnimation);
	}

	/**
	 * 设置闪烁
	 * 
	 * @param iv_chat_head
	 */
	private void setFlickerAnimation(final ImageView iv_chat_head) {
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(600);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		iv_chat_head.setAnimation(alphaAnimation);
	}

	/**
	 * 设置闪烁
	 * 
	 * @param iv_chat_headp
	 */
	private void setFlickerAnimationp(final ImageView iv_chat_headp) {
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(700);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		iv_chat_headp.setAnimation(alphaAnimation);
	}

	/**
	 * 更多弹框
	 */

	private void showPopupWindows(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_gd_travel, null);
		// Wrap-size drop-down under the tapped view; the empty background plus outside-touchable
		// lets a touch outside the menu close it.
		final PopupWindow window = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setOutsideTouchable(true);
		window.showAsDropDown(view);
		RelativeLayout rl_fx = (RelativeLayout) contentView
				.findViewById(R.id.rl_fx);
		RelativeLayout rl_bz = (RelativeLayout) contentView
				.findViewById(R.id.rl_bz);
		// Closes the menu before opening the share dialog so the two do not stack.
		rl_fx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				show_share_PopupWindow(TravelXLActivity.this);
			}

		});
		rl_bz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelXLActivity.this)) {
					window.dismiss();
					intent = new Intent(TravelXLActivity.this,
							TravelBzActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}

		});
	}

	Dialog dialog1 = null;

	/**
	 * Builds a bottom-anchored dialog at full screen width with four share rows; each row only
	 * dismisses the dialog when a network is connected, otherwise it toasts.
	 */
	public void show_share_PopupWindow(Context mContext) {
		dialog1 = new Dialog(mContext, R.style.updateDialog);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_share, null);
		RelativeLayout linearLayout01 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout01);
		RelativeLayout linearLayout02 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout02);
		RelativeLayout linearLayout03 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout03);
		RelativeLayout linearLayout04 = (RelativeLayout) contentView
				.findViewById(R.id.linearLayout04);

		linearLayout01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelXLActivity.this)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		linearLayout02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelXLActivity.this)) {
					dialog1.dismiss();

				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		linearLayout03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelXLActivity.this)) {
					dialog1.dismiss();
				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}

		});
		linearLayout04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelXLActivity.this)) {
					dialog1.dismiss();

				} else {
					Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}

		});
		dialog1.setContentView(contentView);
		dialog1.setCanceledOnTouchOutside(true); // 触摸dialog以外区域dialog消失
		Window dialogWindow = dialog1.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

		LayoutParams p = dialogWindow.getAttributes();
		p.width = d.getWidth(); // 宽度为屏幕宽度
		dialogWindow.setAttributes(p);
		// Returning false leaves the back key to the dialog's default handling, so back still
		// cancels it.
		dialog1.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
				}

				return false;
			}
		});
		dialog1.show();
	}

	/**
	 * Sends request 0302. lineId, lineStatus and step must be set before the call because they go
	 * into the signature; the success path also uses i and paceqb to decide whether to save a new
	 * baseline.
	 */
	private void gethttp_kq() {
		// 走路流程
		// 接口0302
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random,
				 lineId, lineStatus, step);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrSearchkq("0302",
				sign, random);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				pb.dismiss();
				// Flags are reset before parsing so a later submit is allowed whatever this reply
				// holds; submitted keeps the old i to know whether this reply answers a user
				// submission.
				j = "0";
				final String submitted = i;
				i = "0";
				if (result != null) {
					try {
						Log.e("0302=", "0302=" + result);
						// These two fixed replies end handling silently; the dialog has already
						// been dismissed.
						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject jsonObject = new JSONObject(result);
						String msg = jsonObject.getString("msg");
						String flag = jsonObject.getString("flag");
						if (flag.equals("1")) {
							// After a confirmed user submission with a nonzero total, the total
							// and today's date become the baseline. Example: total 5200 and
							// baseline 5000 give pace 200; after this save the next poll gives
							// 5200 - 5200 = 0.
							if (submitted.equals("0")) {
							} else {
								if (paceqb == 0) {

								} else {
									TraveDB travebd = new TraveDB(
											TravelXLActivity.this);
									Users users = new Users();
									users.setPaces(paceqb);
									users.setTime(dqtime);
									users.setUrid(BaseApplication.getUserID());
									travebd.saveUser(users);
								}

							}

							String jsonarrary = jsonObject.getString("data");
							// 我的走路流程接口
							String message = jsonObject
									.getString("congratulations");
							String message1 = jsonObject
									.getString("arriveMessage");
							// arriveMessage is a nested JSON string; finishFlag "1" opens the
							// route-complete popup with the start, end and user name read here.
							JSONObject jsonObjects = new JSONObject(message1);
							finishFlag = jsonObjects.getString("finishFlag");
							endStationNames = jsonObjects
									.getString("endStationName");
							userName = jsonObjects.getString("userName");
							startStationNames = jsonObjects
									.getString("startStationName");
							if (jsonObjects.getString("finishFlag").equals("1")) {

								showPopupWindowwc(tv_luxian);
							}
							// Each station entry with arriveFlag "1" overwrites the destination
							// fields and opens an arrival popup at once; the popup copies the
							// values when it is built, so each shows its own station.
							JSONArray locationcoor = new JSONArray(message);
							travellxlist.clear();
							for (int i = 0; i < locationcoor.length(); i++) {
								Travellx itemBack = new Travellx();
								JSONObject jsonObject2 = locationcoor
										.getJSONObject(i);
								itemBack.setArriveFlag(jsonObject2
										.getString("arriveFlag"));

								if (jsonObject2.getString("arriveFlag").equals(
										"1")) {
									destinationName = jsonObject2
											.getString("destinationName");
									userName = jsonObject2
											.getString("userName");
									bookCoins = jsonObject2
											.getString("bookCoin");
									destinationId = jsonObject2
											.getString("destinationId");

									showPopupWindow(tv_luxian);
								}

								itemBack.setDestinationId(jsonObject2
										.getString("destinationId"));
								itemBack.setDestinationName(jsonObject2
										.getString("destinationName"));
								itemBack.setLocationX(jsonObject2
										.getString("locationX"));
								itemBack.setLocationY(jsonObject2
										.getString("locationY"));
								itemBack.setUserName(jsonObject2
										.getString("userName"));
								travellxlist.add(itemBack);
							}

							// The data object replaces lineId and lineStatus, so the next
							// submission is signed with the server's values rather than the launch
							// bundle's.
							jsonObject = new JSONObject(jsonarrary);
							lineId = jsonObject.getString("lineId");
							lineStatus = jsonObject.getString("lineStatus");

							paces = jsonObject.getString("paces");
							y = Double.parseDouble(jsonObject
									.getString("locationY"));

							lineMap = jsonObject.getString("lineMap");
							startStationName = jsonObject
									.getString("startStationName");
							chargeInfo = jsonObject.getString("chargeInfo");
							endStationName = jsonObject
									.getString("endStationName");
							x = Double.parseDouble(jsonObject
									.getString("locationX"));

							bookCoin = jsonObject.getString("bookCoin");
							userImage = jsonObject.getString("userImage");
							walkDays = jsonObject.getString("walkDays");
							walkPercent = jsonObject.getString("walkPercent");
							passStations = jsonObject
									.getString("passStations");
							lineTitle = jsonObject.getString("lineTitle");
							// Header shows "DAY." + walkDays; tvDate shows the server's paces, not
							// the local pace.
							tv_rq.setText("DAY." + walkDays);
							tvDate.setText(paces);
							tv_xz.setText(lineTitle);
							tv_hb.setText(bookCoin);
							// 0309 is sent only after a successful 0302 because its signature uses
							// the paces just read.
							gethttp_py();

							// The avatar path also has its first character dropped before being
							// joined to Contants.DUDAO; an empty string skips loading.
							if (!"".equals(userImage)) {
								ImageLoader
										.getInstance()
										.displayImage(
												Contants.DUDAO
														+ (userImage.substring(
																1,
																userImage.length())),
												tuxiang_iv_tx);
							}
							if (!"".equals(lineMap)) {
								String path = lineMap.substring(1,
										lineMap.length());
								Log.e("地图=", "地图=" + Contants.DUDAO + path);
								
								// The map is fetched with file caching in the app cache directory;
								// on success the bitmap goes to the ImageMap and message 1 asks
								// the handler to draw the position bubble, on failure a toast is
								// shown.
								AsyncImageLoader imgLoader = new AsyncImageLoader(
										getApplicationContext());
								imgLoader.setCache2File(true);
								imgLoader.setCachedDir(getCacheDir()
										.getAbsolutePath());
								imgLoader.downloadImage(Contants.DUDAO + path,
										true, new AsyncImageLoader.ImageCallback() {

											@Override
											public void onImageLoaded(
													Bitmap imageDrawable,
													String imageUrl) {
												if (imageDrawable != null) {
													map.setMapBitmap(imageDrawable);
													Message msg = new Message();
													msg.what = 1;
													handler.sendMessage(msg);
												} else {
													Toast.makeText(
															TravelXLActivity.this,
															"网络发生异常,地图下载失败",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										});

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelXLActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				j = "0";
				i = "0";
				pb.dismiss();
			}
		});
	}

	// 走路页面旅行家数据
	@SuppressLint("NewApi")
	private void gethttp_py() {
		// 走路流程
		// 接口0309
		Log.e("LineId=","LineId="+BaseApplication.getLineId());
		signs = RSAUtils.getSigns(BaseApplication.getUserID(), random,
				 lineId, paces);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrSearchpy("0309", signs, random);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0309=", "0309=" + result);
						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject jsonObject = new JSONObject(result);
						String msg = jsonObject.getString("msg");
						String flag = jsonObject.getString("flag");
						// data is read before flag is checked, so a reply without data throws here
						// and is caught below.
						String jsonarrary = jsonObject.getString("data");
						if (flag.equals("1")) {
							JSONArray locationcoor = new JSONArray(jsonarrary);
							travelxllist.clear();
							// 最多显示4位旅行家
							for (int i = 0; i < locationcoor.length() && i < 4; i++) {
								Travelxl itemBack = new Travelxl();
								JSONObject jsonObject2 = locationcoor
										.getJSONObject(i);
								itemBack.setNickName(jsonObject2
										.getString("nickName"));
								itemBack.setUserId(jsonObject2
										.getString("userId"));
								itemBack.setUserImage(jsonObject2
										.getString("userImage"));

								travelxllist.add(itemBack);
							}
							// A new adapter is made on each reply over the same list instance that
							// was just refilled.
							travelxlAdapter = new TravelxlAdapter(
									TravelXLActivity.this, travelxllist);
							gv_hyph.setAdapter(travelxlAdapter);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelXLActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}
		});
	}

	/**
	 * 地图加载后显示当前位置气泡
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				View bubble = getLayoutInflater().inflate(R.layout.popup, null);
				RelativeLayout logo = (RelativeLayout) bubble
						.findViewById(R.id.logo);
				logo.setBackgroundResource(R.drawable.sx_didian);
				tuxiang_dw_tx = (CircleImageView) bubble
						.findViewById(R.id.tuxiang_dw_tx);
				if (!"".equals(userImage)) {
					ImageLoader.getInstance().displayImage(
							Contants.DUDAO
									+ (userImage.substring(1, userImage.length())),
							tuxiang_dw_tx);
				}
				RelativeLayout rl_zd = (RelativeLayout) bubble
						.findViewById(R.id.rl_zd);
				rl_zd.setBackgroundResource(R.drawable.sx_xingzouxinxi);
				TextView tv_jlname = (TextView) bubble
						.findViewById(R.id.tv_jlname);
				tv_jlname.setText("距离下一站");
				TextView tv_ywczname = (TextView) bubble
						.findViewById(R.id.tv_ywczname);
				tv_ywczname.setText("已完成");
				Animation shakeAnimation = AnimationUtils.loadAnimation(TravelXLActivity.this,
						R.anim.shake_y);
				shakeAnimation.reset();
				shakeAnimation.setFillAfter(true);
				logo.startAnimation(shakeAnimation);
				TextView tv_xyzname = (TextView) bubble
						.findViewById(R.id.tv_xyzname);
				tv_xyzname.setText(walkPercent+"%");
				map.clearShapes();
				map.setBubbleView(bubble, new Bubble.RenderDelegate() {
					@Override
					public void onDisplay(Shape shape, View bubbleView) {
					}

				});
				showPostion();
				break;
			}
		};
	};
	private ImageMap map;

	/**
	 * Scales to exactly w by h without keeping the aspect ratio: a 400x200 bitmap to 200x200 uses
	 * scales 0.5 and 1.0. A null bitmap is returned as is.
	 */
	public Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		if (BitmapOrg != null) {
			int width = BitmapOrg.getWidth();
			int height = BitmapOrg.getHeight();
			int newWidth = w;
			int newHeight = h;

			float scaleWight = (float) newWidth / width;
			float scaleHeight = (float) newHeight / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWight, scaleHeight);
			bitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix,
					true);
		}
		return bitmap;
	}

	/**
	 * 显示位置
	 */
	@SuppressLint("NewApi")
	public boolean showPostion() {
		// Plots a circle at double the server coordinates: x 120.5 and y 80 give values
		// "241.00,160.00,2" and a bubble at (241, 160). It always returns true.
		CircleShape black = new CircleShape("NO", 0);
		Log.e("x=", "x=" + x * 2);
		Log.e("y=", "y=" + y * 2);
		black.setValues(String.format("%.2f,%.2f,2", x * 2, y * 2));
		map.addShapeAndRefToBubble(black, x * 2, y * 2);
		return true;

	}

	TextView supportTv;
	String passStations;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (isNetworkAvailable(this)) {
				finish();
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.rinearL3:
			if (isNetworkAvailable(this)) {
				// Starts the route list and finishes this screen, so back from there does not
				// return here.
				intent = new Intent(this, TravelActivity.class);
				startActivityForResult(intent, 0);
				finish();
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_gl:
			if (isNetworkAvailable(this)) {
				intent = new Intent(this, TravelStrategyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("passStations", passStations);
				bundle.putString("lineId", lineId);
				bundle.putString("paces", paces);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.rinearL4:
			if (isNetworkAvailable(this)) {
				intent = new Intent(this, TravelFriendActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lineId", lineId);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_hylb:
			if (isNetworkAvailable(this)) {
				intent = new Intent(this, TravelDonateActivity.class);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_py_cstj:
			if (isNetworkAvailable(this)) {
				showPopupWindowsw(v);
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_fh_cstj:
			if (isNetworkAvailable(this)) {
				// Re-sends message 1, which rebuilds the bubble and marker from the current x and
				// y without a new request.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_py_tx:
			if (isNetworkAvailable(this)) {
				intent = new Intent(this, TravelReceHyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lineId", lineId);
				bundle.putString("paces", paces);
				bundle.putString("lineStatus", lineStatus);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.rinearL9:
			if (isNetworkAvailable(this)) {
				// The submit sends the pace since the baseline, not the raw total. It is refused
				// when that pace is zero or when lineStatus is "3".
				// 计步
				step = String.valueOf(pace);
				// j blocks a second submit until either 0302 callback resets it.
				if (j.equals("0")) {
					if (step.equals("0")) {
						Toast.makeText(TravelXLActivity.this, "步数不能为0",
								Toast.LENGTH_SHORT).show();		
					
					}else{
						
						if (lineStatus.equals("3")) {
							Toast.makeText(TravelXLActivity.this, "这条线路你已经完成啦！",
									Toast.LENGTH_SHORT).show();
						} else {
							// i = "1" tells the success path to store the submitted total as the
							// new baseline.
							i = "1";
							j = "1";
							gethttp_kq();
						}}
					
					
				} else {
					Toast.makeText(TravelXLActivity.this, "已提交，请稍等..",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(TravelXLActivity.this, "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}

			break;
		// Guide taps step through the layers: iv_t1 shows rl_02, iv_t2 rl_03, iv_t3 rl_04, iv_t4
		// rl_05, and iv_t5 hides them all.
		case R.id.iv_t5:
			rl_01.setVisibility(View.GONE);
			rl_02.setVisibility(View.GONE);
			rl_03.setVisibility(View.GONE);
			rl_04.setVisibility(View.GONE);
			rl_05.setVisibility(View.GONE);
			break;
		case R.id.iv_t4:
			rl_01.setVisibility(View.GONE);
			rl_02.setVisibility(View.GONE);
			rl_03.setVisibility(View.GONE);
			rl_04.setVisibility(View.GONE);
			rl_05.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_t3:
			rl_01.setVisibility(View.GONE);
			rl_02.setVisibility(View.GONE);
			rl_03.setVisibility(View.GONE);
			rl_04.setVisibility(View.VISIBLE);
			rl_05.setVisibility(View.GONE);
			break;
		case R.id.iv_t2:
			rl_01.setVisibility(View.GONE);
			rl_02.setVisibility(View.GONE);
			rl_03.setVisibility(View.VISIBLE);
			rl_04.setVisibility(View.GONE);
			rl_05.setVisibility(View.GONE);
			break;
		case R.id.iv_t1:
			rl_01.setVisibility(View.GONE);
			rl_02.setVisibility(View.VISIBLE);
			rl_03.setVisibility(View.GONE);
			rl_04.setVisibility(View.GONE);
			rl_05.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Full-screen focusable popup for typing a step count; it dims the activity window to 0.7
	 * alpha, and the dismiss listener puts it back to 1.
	 */
	private void showPopupWindowsw(View view) {

		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_ckm_zs, null);
		final PopupWindow windows = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		windows.showAtLocation(view, Gravity.CENTER, 0, 0);
		windows.setBackgroundDrawable(new ColorDrawable());
		windows.setOutsideTouchable(true);
		windows.showAsDropDown(view);
		windows.setFocusable(true);
		windows.update();
		windows.setAnimationStyle(R.style.AnimationFade);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		windows.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		windows.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复背景亮度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		TextView tv_qrzs = (TextView) contentView.findViewById(R.id.tv_qrzs);
		et_zss = (EditText) contentView.findViewById(R.id.et_zss);
		ImageView iv_quxiao = (ImageView) contentView
				.findViewById(R.id.iv_quxiao);
		iv_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				windows.dismiss();
			}

		});
		tv_qrzs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable(TravelXLActivity.this)) {
					// The trimmed text is sent unchecked; i and j stay as they are, so with i at
					// "0" the reply does not store a new baseline and the double-submit guard is
					// not raised.
					step = et_zss.getText().toString().trim();
					pb.show();
					gethttp_kq();
					windows.dismiss();
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}

		});
	}

	/**
	 * Arrival popup with the user name, destination and coin text as they stand at call time; the
	 * confirm button dismisses before checking the network, then opens the destination details
	 * with destinationId.
	 */
	public void showPopupWindow(View view) {

		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_ckm_gl, null);
		final PopupWindow window = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setOutsideTouchable(true);
		window.showAsDropDown(view);
		window.setFocusable(true);
		window.update();
		window.setAnimationStyle(R.style.AnimationFade);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复背景亮度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		TextView tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		TextView tv_df = (TextView) contentView.findViewById(R.id.tv_df);
		TextView tv_tsb = (TextView) contentView.findViewById(R.id.tv_tsb);
		tv_name.setText(userName);
		tv_df.setText(destinationName);
		tv_tsb.setText(bookCoins);

		TextView tv_kaiqi = (TextView) contentView
				.findViewById(R.id.tv_kaiqi_gl);
		TextView tv_quxiao_dq = (TextView) contentView
				.findViewById(R.id.tv_quxiao_dq);
		tv_quxiao_dq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				window.dismiss();

			}
		});
		tv_kaiqi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				if (isNetworkAvailable(TravelXLActivity.this)) {
					intent = new Intent(TravelXLActivity.this,
							TravelStrategyDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", destinationId);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * Route-complete popup showing start and end station and user name; confirm clears the current
	 * line and goes back to the route list.
	 */
	public void showPopupWindowwc(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentViews = LayoutInflater.from(this).inflate(
				R.layout.pop_ckm_wc, null);
		final PopupWindow windows = new PopupWindow(contentViews,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		windows.showAtLocation(view, Gravity.CENTER, 0, 0);
		windows.setBackgroundDrawable(new ColorDrawable());
		windows.setOutsideTouchable(true);
		windows.showAsDropDown(view);
		windows.setFocusable(true);
		windows.update();
		windows.setAnimationStyle(R.style.AnimationFade);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		windows.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		windows.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复背景亮度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		TextView tv_name = (TextView) contentViews.findViewById(R.id.tv_names);
		TextView tv_qd = (TextView) contentViews.findViewById(R.id.tv_qd);
		TextView tv_zd = (TextView) contentViews.findViewById(R.id.tv_zd);
		tv_name.setText(userName);
		tv_qd.setText(startStationNames);
		tv_zd.setText(endStationNames);
		TextView tv_kaiqi_qr = (TextView) contentViews.findViewById(R.id.tv_kaiqi_qr);
		tv_kaiqi_qr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				windows.dismiss();
				if (isNetworkAvailable(TravelXLActivity.this)) {
					intent = new Intent(TravelXLActivity.this,
							TravelActivity.class);
					 // A User rebuilt from BaseApplication values with an empty lineId is saved,
					 // and the in-memory lineId is cleared too, so a later launch without a bundle
					 // starts with an empty line id.
					 LoginDB loginbd = new LoginDB(TravelXLActivity.this);
					User user= new User();
					user.setLineId("");
					user.setFlag(BaseApplication.getFlag());
					user.setUserID(BaseApplication.getUserID());
					user.setPfkey(BaseApplication.getPfkey());
					user.setMobile(BaseApplication.getMobile());
					user.setUserPwd(BaseApplication.getUserPwd());
					user.setLoginType(BaseApplication.getLoginType());
					user.setImageurl(BaseApplication.getImageurl());
					user.setIsvip(BaseApplication.getIsvip());
					user.setNickName(BaseApplication.getNickName());
					user.setSex(BaseApplication.getSex());
					loginbd.saveUser(user);
					BaseApplication.setLineId("");					
					startActivityForResult(intent, 0);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "当前没有可用网络！",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	/**
	 * 判断网络
	 * 
	 * @param activity
	 * @return 是否能连接到网络
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();

			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 计步服务是否已绑定
	private boolean serviceBound;

	/**
	 * 开启计步服务
	 */
	private void setupService() {
		// 开启计步
		Intent intent = new Intent(TravelXLActivity.this, StepService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		serviceBound = true;
		startService(intent);
	}

	/**
	 * 步数获取
	 */
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				messenger = new Messenger(service);
				Message msg = Message.obtain(null, MSG_FROM_CLIENT);
				msg.replyTo = mGetReplyMessenger;
				messenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	String dqtime;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (serviceBound) {
			unbindService(conn);
			serviceBound = false;
		}
		delayHandler.removeCallbacksAndMessages(null);
	}

	/*************** 计步业务 **********************/
	@SuppressLint("HandlerLeak")
	private class StepHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TraveDB travebds = new TraveDB(TravelXLActivity.this);
				String time = travebds.getUsers().getTime();
				String urid = travebds.getUsers().getUrid();
				int i = travebds.getUsers().getPaces();
				Log.e("本地步数=", "本地步数=" + i);
				// pace uses the stored baseline: total 8300 with baseline 8000 gives 300 in
				// tv_xtjb and 8300 in tv_ckjb.
				pace = msg.getData().getInt("step") - i;
				paceqb = msg.getData().getInt("step");
				Log.e("已走步数=", "已走步数=" + msg.getData().getInt("step"));
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				// Today's date as yyyyMMdd; it is compared with the stored day and is also the
				// date the 0302 success path saves.
				dqtime = String.valueOf(formatter.format(curDate));
				boolean isnowday = dqtime.trim().equals(time.trim());
				// A different stored user or a different day resets the baseline to the current
				// total; pace on this tick still used the old baseline, and the next tick shows 0.
				if (!urid.equals(BaseApplication.getUserID())) {
					TraveDB travebda = new TraveDB(TravelXLActivity.this);
					Users usersa = new Users();
					usersa.setPaces(paceqb);
					usersa.setTime(dqtime);
					usersa.setUrid(BaseApplication.getUserID());
					travebda.saveUser(usersa);

				} else {

					if (isnowday) {
					} else {
						TraveDB travebdt = new TraveDB(TravelXLActivity.this);
						Users userss = new Users();
						userss.setPaces(paceqb);
						userss.setTime(dqtime);
						userss.setUrid(BaseApplication.getUserID());
						travebdt.saveUser(userss);
					}
				}

				tv_xtjb.setText(String.valueOf(pace));
				tv_ckjb.setText(String.valueOf(paceqb));
				// Each reply schedules the next request 1000 ms later, so polling runs once a
				// second for as long as the service stays bound and keeps answering.
				if (serviceBound) {
					delayHandler.sendEmptyMessageDelayed(REQUEST_SERVER,
							TIME_INTERVAL);
				}
				break;
			// A failed send is only printed, and since the next request is scheduled only from a
			// reply, polling then stops.
			case REQUEST_SERVER:
				try {
					Message msg1 = Message.obtain(null, MSG_FROM_CLIENT);
					msg1.replyTo = mGetReplyMessenger;
					messenger.send(msg1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}

	}

	/**
	 * Holds the avatar view of one grid cell so a recycled cell skips findViewById.
	 */
	public final class ViewltHolde {

		CircleImageView iv_py_tx;

	}

	/**
	 * Grid adapter over the traveller list; it reuses cell views through their tag and loads each
	 * avatar from Contants.DUDAO plus the path minus its first character.
	 */
	private class TravelxlAdapter extends BaseAdapter {

		private LayoutInflater myInflater;
		private Context context;
		private List<Travelxl> list;

		public TravelxlAdapter(Context view, List<Travelxl> list2) {
			this.myInflater = LayoutInflater.from(view);
			this.context = view;
			this.list = list2;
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
			Travelxl nt = list.get(position);
			ViewltHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_grid_py, null);
				holder = new ViewltHolde();
				holder.iv_py_tx = (CircleImageView) convertView
						.findViewById(R.id.iv_py_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewltHolde) convertView.getTag();
			}
			String prePath = nt.getUserImage();
			// An empty path loads no image into the cell.
			if (!"".equals(prePath)) {
				String path = prePath.substring(1, prePath.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO + path,
						holder.iv_py_tx);
			}
			return convertView;
		}

	}

}
