/*
 * Shows one video post's header (avatar, name, text, and the month-day and hour-minute taken from
 * its createDate) with its like and comment counts, and lists its comments below. The signed-in
 * user can like or unlike the post, add a comment or a reply, and delete their own comments. Every
 * request goes to Contants.URL_SHAOPU as a single "inputStr" parameter that ToolsUtil builds from
 * a request code: 0707 loads comments, 0708 adds one, 0709 deletes one, and 0705 and 0706 like and
 * unlike. Fields hold the shared state: the post data from the "bundle" extra, the current
 * random/sign pair, and the reply target that list clicks set and sending reads. After a
 * successful change the counts are updated locally and dianzanpl rebinds the like button, and add
 * and delete also reload the list.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Tvschf;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.CircleImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.example.dudao.view.MyListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视屏回复
 */
public class TvhuifuActivity extends BaseActivity implements View.OnClickListener {
	// 定义相关的变量
	private ImageView iv_back;
	/**
	 * This field is never assigned, so createRandom always receives false here.
	 */
	private boolean numberDecimal;
	Bitmap bitmap = null;
	Bitmap bitmaps = null;
	MyListView lv_wthf;
	Context context;
	/**
	 * Replaced by a new adapter after each successful 0707 load; onResume only refreshes it once
	 * the first load has created it.
	 */
	public DkschfAdapter dkschfAdapter;
	Intent intent;
	Bundle bundle;
	EditText et_bepuin_club;
	/**
	 * Avatar path. Its first character is dropped before Contants.DUDAO is prefixed, and the
	 * values "" and "null" hide the avatar.
	 */
	public String imageurl = "";// 头像
	public String imgurl = "";
	public String imgPath = "";
	public String id;
	/**
	 * Kept as a decimal string. Add and delete parse it with Integer.valueOf and write it back one
	 * higher or lower, so a non-numeric value throws NumberFormatException there.
	 */
	public String commentnum;// 评论数
	public String content;// 内容
	ImageView iv_dasf_hf_dianzan;
	TextView tv_dasf_hf_dianzan;
	ImageView iv_dasf_hf_pinglun;
	TextView tv_iv_hf_pinglun;
	public String nickname;
	public String seenum;
	public String title;
	public String iselite;
	public String createDate;
	/**
	 * dianzanpl attaches a like handler only when islike is exactly "0" or "1". likenum is a
	 * decimal string that the like and unlike callbacks adjust by one.
	 */
	String islike, isNewRecord, likenum, remarks, updateDate, videoId,
			imgurls,videourl;
	CircleImageView tuxiang_hf_my;
	TextView dasf_hf_name;
	TextView dasf_hf_title;
	TextView dasf_hf_yue;
	TextView dasf_hf_ri;
	Dialog pb;
	/**
	 * The one list that every adapter instance shares. http_huifuView clears and refills it in
	 * place, and item clicks index into it by list position.
	 */
	private List<Tvschf> dkschflist = new ArrayList<Tvschf>();
	/**
	 * contents holds the trimmed input read at send time; createby holds the current user id that
	 * the adapter compares with each comment's creator.
	 */
	String contents, names, createby, hfname, hfnames;
	String random = "";
	String sign = "";
	/**
	 * Id of the comment being answered; "" means a top-level comment. Item clicks set it; the
	 * delete key, a click on one's own comment and a successful send clear it. http_huifuaddView
	 * sends it with 0708.
	 */
	String commentId = "";
	String replyId = "";
	/**
	 * Only ever set to "" in this class, and sent as is with the 0708 request.
	 */
	String xzrid = "";
	String rid = "";
	/**
	 * Id of the comment confirmed for deletion, set in the dialog just before httpsc reads it.
	 */
	String idsc = "";
	TextView tv_fs_club;
	/**
	 * hf and hfs are the reply prefix and separator that getView writes on every bind; str2 holds
	 * "@" plus the nickname of the last tapped comment by another user.
	 */
	String hf = "";
	String hfs = "";
	String str2 = "";
	/**
	 * Sent as the page number and row count for 0707, so the whole list is requested as one page
	 * of up to 1000 rows.
	 */
	String page = "1";
	String rows = "1000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden, and the window resizes rather than pans when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN	| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.tv_wthf_activity);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// One 32-character random value and its signature are made on create and again on each
		// resume. Every signed request (0705, 0706, 0708, 0709) uses the current pair.
		random = RandomActivity.createRandom(numberDecimal, 32);// 随机数
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);// 签名
		context = this;
		intent = getIntent();
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			// The current user id is captured here and again on resume. The adapter compares it with
			// each comment's creator to decide whether to show the delete button.
			createby = BaseApplication.getUserID();
			id = bundle.getString("id");// 帖子id
			commentnum = bundle.getString("commentnum");
			content = bundle.getString("content");// 内容
			imageurl = bundle.getString("imageurl");// 头像
			imgurl = bundle.getString("imgurl");// 大图
			nickname = bundle.getString("nickname");//名字
			islike = bundle.getString("islike");// 是否点赞
			createDate = bundle.getString("createDate");
			isNewRecord = bundle.getString("isNewRecord");
			likenum = bundle.getString("likenum");
			remarks = bundle.getString("remarks");
			updateDate = bundle.getString("updateDate");
			videoId = bundle.getString("videoId");
			imgurls = bundle.getString("imgurls");
			videourl = bundle.getString("videourl");
			Log.e("imageurl=", "" + imageurl);
			Log.e("imgurl=", "" + imgurl);
			Log.e("id=", "" + id);
			Log.e("islike=", "点赞=" + islike);
			Log.e("likenum=", "点赞数=" + likenum);
			Log.e("commentnum=", "评论数=" + commentnum);
		}
		// 初始化相关的变量
		lv_wthf = (MyListView) findViewById(R.id.lv_wthf);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tuxiang_hf_my = (CircleImageView) findViewById(R.id.tuxiang_hf_my);
		dasf_hf_name = (TextView) findViewById(R.id.dasf_hf_name);
		dasf_hf_title = (TextView) findViewById(R.id.dasf_hf_title);
		dasf_hf_yue = (TextView) findViewById(R.id.dasf_hf_yue);
		dasf_hf_ri = (TextView) findViewById(R.id.dasf_hf_ri);
		tv_dasf_hf_dianzan = (TextView) findViewById(R.id.tv_dasf_hf_dianzan);
		tv_iv_hf_pinglun = (TextView) findViewById(R.id.tv_iv_hf_pinglun);
		iv_back.setOnClickListener(this);
		iv_dasf_hf_dianzan = (ImageView) findViewById(R.id.iv_dasf_hf_dianzan);
		iv_dasf_hf_pinglun = (ImageView) findViewById(R.id.iv_dasf_hf_pinglun);
		// 设置相关数据
		String beginTimes = createDate.substring(5, 10);
		String beginTime = createDate.substring(11, 16);
		// A literal "null" string from the server is shown as an empty name.
		if (nickname.equals("null")) {
			dasf_hf_name.setText("");
		} else {
			if (nickname.equals(null)) {
				dasf_hf_name.setText("");
			} else {
				dasf_hf_name.setText(nickname);
			}
		}
		if (content.equals("null")) {
			dasf_hf_title.setText("");
		} else {
			if (content.equals(null)) {
				dasf_hf_title.setText("");
			} else {
				dasf_hf_title.setText(content);
			}
		}
		dasf_hf_yue.setText(beginTimes);
		dasf_hf_ri.setText(beginTime);
		// Only the like binding and the loading dialog depend on this check; the comment load at
		// the end of onCreate runs either way.
		if (BaseApplication.isNetworkConnected(context)) {
			dianzanpl();
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		// 对评论item进行点击监听
		lv_wthf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (BaseApplication.isNetworkConnected(context)) {
					if (dkschflist.get(position).getCreatebyId()
							.equals(BaseApplication.getUserID())) {// 相同
						replyId = "";
						xzrid = "";
						et_bepuin_club.setHint("写评论");
					} else {
						str2 = "@"+dkschflist.get(position).getFromnickname();
						int len2 = str2.length();
						ColorStateList redColors = ColorStateList.valueOf(0xffcfae67);
						SpannableStringBuilder spanBuilder = new SpannableStringBuilder("@"	+ dkschflist.get(position).getFromnickname());
						// Style 0 and size 30 with the given color span the whole "@name" hint,
						// for example indices 0 to 3 for "@abc" (length 4).
						spanBuilder.setSpan(new TextAppearanceSpan(null, 0, 30,	redColors, null), 0, len2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						replyId = dkschflist.get(position).getId();
						Log.e("@py111=", "@py1111=" + replyId);
						xzrid = "";
						et_bepuin_club.setHint(spanBuilder);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		// 设置圆形头像
		if ("".equals(imageurl)) {
			tuxiang_hf_my.setVisibility(View.GONE);
		} else {
			if ("null".equals(imageurl)) {
				tuxiang_hf_my.setVisibility(View.GONE);
			} else {
				if (imageurl.equals(null)) {
					tuxiang_hf_my.setVisibility(View.GONE);
				} else {
					tuxiang_hf_my.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(Contants.DUDAO + imageurl.substring(1, imageurl.length()), tuxiang_hf_my);
				}
			}

		}
		// The item listener above reads this field only when a row is clicked, so assigning it
		// here, after registering that listener, is early enough.
		et_bepuin_club = (EditText) findViewById(R.id.et_bepuin_club);
		et_bepuin_club.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Every delete key press clears the reply target, even when text remains.
				// Returning false lets the key still delete text.
				if (keyCode == KeyEvent.KEYCODE_DEL) {  
					replyId = "";
					et_bepuin_club.setHint("写评论");
				}  
				return false;
			}
		});
		tv_fs_club = (TextView) findViewById(R.id.tv_fs_club);
		tv_fs_club.setOnClickListener(this);
		// Loads the comment list once on create; later reloads come only from successful add and
		// delete.
		http_huifuView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a user id that may have changed after LoginActivity, then redraws the rows so
		// the delete buttons match the new id.
		createby = BaseApplication.getUserID();
		random = RandomActivity.createRandom(numberDecimal, 32);// 随机数
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);// 签名
		if (dkschfAdapter != null) {
			dkschfAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 点赞评论
	 */
	private void dianzanpl() {
		// Shows both counts and binds the like button to like or to unlike according to islike. It
		// is called again after each like change and each comment change so the handler matches
		// the new state. A signed-out user is sent to LoginActivity instead.
		tv_dasf_hf_dianzan.setText(likenum);
		tv_iv_hf_pinglun.setText(commentnum);
		if (islike.equals("0")) {
			iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like);
			iv_dasf_hf_dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkConnected(context)) {
						if (!BaseApplication.getUserID().equals("")) {
							httpdz();
						} else {
							intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 0);
						}
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
		} else if (islike.equals("1")) {
			iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like1);
			iv_dasf_hf_dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkConnected(context)) {
						if (!BaseApplication.getUserID().equals("")) {
							httpqxdz();
						} else {
							intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 0);
						}
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接",
								Toast.LENGTH_LONG).show();
					}
				}
			});

		}
	}

	/**
	 * 点击加载评论数据
	 */
	private void http_huifuView() {
		// Loads comments with request 0707 (page, rows, post id), unsigned. The "rows" field holds
		// a JSON array, and each element becomes one Tvschf.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksftvplhf("0707", page, rows, id);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0707=", "0707=" + json);
						// A response equal to either of these exact strings is dropped silently,
						// after the dialog has already been dismissed.
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {}else{
							JSONObject jo = new JSONObject(json);
							// total, message and status are not used further, but getString still
							// requires each key, or JSONException skips the rebuild.
							String rows = jo.getString("rows");
							String total = jo.getString("total");
							String message = jo.getString("message");
							String status = jo.getString("status");
							JSONArray ja = new JSONArray(rows);
							// The list is cleared only after the outer keys parse. A missing key
							// in one item is logged, and the shared list stays partly refilled
							// without a new adapter.
							dkschflist.clear();
							for (int i = 0; i < ja.length(); i++) {
								Tvschf dkschf = new Tvschf();
								JSONObject jo2 = ja.getJSONObject(i);
								dkschf.setContent(jo2.getString("content"));
								dkschf.setCreateDate(jo2.getString("createDate"));
								dkschf.setIsNewRecord(jo2.getString("isNewRecord"));
								dkschf.setId(jo2.getString("id"));
								dkschf.setRemarks(jo2.getString("remarks"));
								dkschf.setUpdateDate(jo2.getString("updateDate"));
								dkschf.setImgurl(jo2.getString("imgurl"));
								dkschf.setCreatebyId(jo2.getString("createbyId"));// 评论者id
								dkschf.setReplyId(jo2.getString("replyId"));// 回复评论id
								dkschf.setFromimageurl(jo2.getString("fromimageurl"));
								dkschf.setFromnickname(jo2.getString("fromnickname"));
								dkschf.setToimageurl(jo2.getString("toimageurl"));
								dkschf.setTonickname(jo2.getString("tonickname"));
								dkschflist.add(dkschf);
							}
							// The new adapter wraps the same dkschflist instance, so later clears
							// also change what any older adapter shows.
							dkschfAdapter = new DkschfAdapter(TvhuifuActivity.this,	dkschflist);
							lv_wthf.setAdapter(dkschfAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvhuifuActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(TvhuifuActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 点击删除评论
	 */
	private void httpsc() {
		// Deletes comment idsc with the signed request 0709. On status "1" it reloads the list and
		// lowers the comment count. Any other status only shows the server message.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksfhfsc("0709", sign, random, idsc);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0709=", "0709=" + json);
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {}else{
							JSONObject jo = new JSONObject(json);
							String message = jo.getString("message");
							String status = jo.getString("status");
							if (status.equals("1")) {
								http_huifuView();
								pb.show();
								Toast.makeText(TvhuifuActivity.this, message,
										Toast.LENGTH_SHORT).show();
								// Example: "5" becomes "4".
								commentnum = String.valueOf(Integer.valueOf(commentnum) - 1);
								tv_iv_hf_pinglun.setText(commentnum);
								// Rebinds the like button and redraws both counts with the new
								// comment number.
								dianzanpl();
							} else {
								Toast.makeText(TvhuifuActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvhuifuActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	/**
	 * 点赞
	 */
	private void httpdz() {
		// Likes the post with the signed request 0705, sending the post id and the current user.
		// On status "1" the icon becomes sr_like1 and likenum goes up by one (for example "7" to
		// "8"). islike becomes "1", so dianzanpl rebinds the click to unlike. Any other status
		// does nothing visible.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksfdz("0705", sign, random, id,
				createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0705=", "0705=" + json);
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jo = new JSONObject(json);
							String message = jo.getString("message");
							String status = jo.getString("status");
							if (status.equals("1")) {
								iv_dasf_hf_dianzan
										.setBackgroundResource(R.drawable.sr_like1);
								int zan = Integer.valueOf(likenum);
								likenum = String.valueOf(zan + 1);
								tv_dasf_hf_dianzan.setText(likenum);
								islike = "1";
								dianzanpl();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvhuifuActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	/**
	 * 取消点赞
	 */
	private void httpqxdz() {
		// Mirror of httpdz with request 0706. On status "1" it switches back to sr_like, lowers
		// likenum (for example "8" to "7") and sets islike to "0", so the next click likes again.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDksfdz("0706", sign, random, id,createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0706=", "0706=" + json);
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jo = new JSONObject(json);
							String message = jo.getString("message");
							String status = jo.getString("status");
							if (status.equals("1")) {
								iv_dasf_hf_dianzan	.setBackgroundResource(R.drawable.sr_like);
								int zan = Integer.valueOf(likenum);
								likenum = String.valueOf(zan - 1);
								tv_dasf_hf_dianzan.setText(likenum);
								islike = "0";
								dianzanpl();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvhuifuActivity.this,	"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// With no network the back arrow does nothing except show a toast, so the user stays
			// on this screen.
			if (isNetworkAvailable(this)) {
				intent = new Intent(this, TvVideoActivity.class);
				Bundle b = new Bundle();
				b.putString("id", videoId);
				b.putString("imgurl", imgurls);
				b.putString("videourl",videourl);
				intent.putExtra("bundle", b);
				startActivityForResult(intent, 0);
				// Finishes after launching so this screen is not left under the video screen.
				finish();
			} else {
				Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_fs_club:// 发送评论
			if (isNetworkAvailable(this)) {
				// Trimmed, so input made only of whitespace counts as empty and is rejected.
				contents = et_bepuin_club.getText().toString().trim();
				if (!BaseApplication.getUserID().equals("")) {
					if (contents.equals("")) {
						Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
					} else {
						pb.show();
						http_huifuaddView();
					}
				} else {
					intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！",Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
	 * false for a null manager, a null array or an empty array. Only onClick uses it; other
	 * handlers call BaseApplication.isNetworkConnected.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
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
	/**
	 * 添加评论
	 */
	
	private void http_huifuaddView() {
		// Posts contents with the signed request 0708 along with xzrid, the post id, replyId and
		// the user id. On status "1" it clears the input and the reply target, reloads the list
		// and raises the comment count, for example "5" to "6".
		Log.e("@py2222=", "@py2222=" + replyId);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDktvaddhf("0708", sign, random, xzrid,
				id, replyId, contents, createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0708==", "0708==" + json);
						if (json.equals("{\"pfKey\" : \"4\"}")
								|| json.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jo = new JSONObject(json);
							String message = jo.getString("message");
							String status = jo.getString("status");
							if (status.equals("1")) {
								Toast.makeText(TvhuifuActivity.this,	message, Toast.LENGTH_SHORT).show();
								et_bepuin_club.setText("");
								et_bepuin_club.setHint("");
								replyId = "";
								xzrid = "";
								http_huifuView();
								commentnum = String.valueOf(Integer.valueOf(commentnum) + 1);
								tv_iv_hf_pinglun.setText(commentnum);
								dianzanpl();
							} else {
								Toast.makeText(TvhuifuActivity.this,	message, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TvhuifuActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			// This request also dismisses the loading dialog and tells the user on failure.
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(TvhuifuActivity.this,"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 评论适配器
	 *
	 */
	private class DkschfAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<Tvschf> list;
		private Context context;
		private ColorStateList redColor;
		public DkschfAdapter(Context view,List<Tvschf> list) {
			myInflater = LayoutInflater.from(view);
			context = view;
			this.list = list;
		}

		/**
		 * 项数
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * 某一项的数据
		 */
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * 某一条Item数据的ID, 通常该id对应list在集合中的索引
		 */
		@Override
		public long getItemId(int position) {
			// The row id is just the position, because items carry no numeric id.
			return position;
		}
		
		/**
		 * 数据的填充
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Tvschf nt = (Tvschf) list.get(position);
			ViewHolde holder = null;
			if (convertView == null) {
				
				convertView = LayoutInflater.from(context).inflate(R.layout.dksf_tvhf_list, null);
				holder = new ViewHolde();
				holder.tuxiang_hf_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_hf_my);
				holder.dasf_hf_name = (TextView) convertView.findViewById(R.id.dasf_hf_name);
				holder.dasf_hf_title = (TextView) convertView.findViewById(R.id.dasf_hf_title);
				holder.dasf_hf_yue = (TextView) convertView.findViewById(R.id.dasf_hf_yue);
				holder.dasf_hf_ri = (TextView) convertView.findViewById(R.id.dasf_hf_ri);
				holder.dasf_hf_sc = (TextView) convertView.findViewById(R.id.dasf_hf_sc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			String tonickname = "@"+nt.getTonickname();
			hf = "回复";
			hfs = "：";
			// A reply (non-empty replyId) is shown as "回复@name：content". The span starts after the
			// two-character prefix and ends at len2+3, so it colors the name and the "：". Example:
			// "@ab" (len2 3) gives "回复@ab：hi", and indices 2 to 6 cover "@ab：".
			if ("".equals((list.get(position).getReplyId()))) {
				holder.dasf_hf_title.setText(nt.getContent());
			}else{
				String nr = hf+tonickname+hfs+nt.getContent();
				SpannableStringBuilder style = new SpannableStringBuilder(nr);  
				int len2 = tonickname.length();
				style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shenhuise)), 2, len2+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				holder.dasf_hf_title.setText(style);	
			}
			// 图片显示图片
			String path = nt.getFromimageurl();
			// This drops the leading character like the header avatar does. An empty fromimageurl
			// clears the avatar.
			String userImages = path.length() > 0 ? Contants.DUDAO + path.substring(1, path.length()) : "";
			ImageLoader.getInstance().displayImage(
					userImages, holder.tuxiang_hf_my);
			holder.dasf_hf_name.setText(nt.getFromnickname());
			String time = nt.getCreateDate();
			// Same "MM-dd" and "HH:mm" slicing as the header, so each row's createDate also needs
			// at least 16 characters.
			String beginTimes = time.substring(5, 10);
			String beginTime = time.substring(11, 16);
			holder.dasf_hf_yue.setText(beginTimes);
			holder.dasf_hf_ri.setText(beginTime);
			// Only comments whose creator equals the current createby show a delete button. The
			// listener is set again on every bind, so a reused row view acts on the position it
			// now shows.
			if (createby.equals(nt.getCreatebyId())) {
				holder.dasf_hf_sc.setVisibility(View.VISIBLE);
				holder.dasf_hf_sc.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkConnected(context)) {
							new AlertDialog.Builder(context)
									.setTitle("删除评论记录！")
									.setMessage("确定要删除吗？")
									.setPositiveButton("是",	new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,	int which) {
											// idsc must be set before httpsc runs, because that
											// method reads the field and takes no argument.
											idsc = list.get(position).getId();
											Log.e("rid0=", "" + rid);
											httpsc();
										}
									})
									.setNegativeButton("否",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface	dialog, int which) {
											dialog.cancel();
										}
									}).show();
						} else {
							Toast.makeText(context,"网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else{
				holder.dasf_hf_sc.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	/**
	 * Holds the six row views that getView finds once per inflated row and reuses through the
	 * view's tag.
	 */
	public final class ViewHolde {
		CircleImageView tuxiang_hf_my;
		public TextView dasf_hf_name;
		public TextView dasf_hf_title;
		public TextView dasf_hf_yue;
		public TextView dasf_hf_ri;
		public TextView dasf_hf_sc;	
	}
	
}
