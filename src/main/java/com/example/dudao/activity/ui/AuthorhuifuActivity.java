/*
 * Shows one comment passed in through the "bundle" extra, with its author, text, time, like count
 * and reply count, and lists the replies to it. From this screen the user can like or unlike the
 * comment, reply to it or to one reply, and delete their own replies. Every server call posts one
 * inputStr parameter to Contants.URL_SHAOPU. That parameter is built by a ToolsUtil method from a
 * four-digit request code plus arguments. The callbacks then update shared fields: dkschflist,
 * which the adapter reads; the counters likenum, islike and commentnum, which are changed locally
 * after a write succeeds rather than fetched again; and the reply target replyId and xzrid.
 * onCreate must run first, because it reads the bundle and computes the random and sign values
 * that the write requests reuse.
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
import android.graphics.Typeface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Dkschf;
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
 * 其他douser 回复
 */
public class AuthorhuifuActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	/**
	 * Never assigned, so it keeps the default false when it is passed to createRandom.
	 */
	private boolean numberDecimal;

	CircleImageView tuxiang_hf_my;
	TextView dasf_hf_name, dasf_hf_title, dasf_hf_yue, dasf_hf_ri,
			tv_dasf_hf_dianzan, tv_dasf_hf_pinglun;
	ImageView iv_dasf_hf_dianzan, iv_dasf_hf_pinglun;
	public DkschfAdapter dkschfAdapter;
	MyListView lv_wthf;
	Bitmap bitmap = null;
	Bitmap bitmaps = null;
	String names, hfname, hfnames;
	public String imageurl = "", imgurl = "", imgPath = "";
	/**
	 * The one list shared by the list request and the adapter. http_huifuView clears and refills
	 * this same instance, so positions captured in the adapter's listeners index whatever it holds
	 * at click time.
	 */
	private List<Dkschf> dkschflist = new ArrayList<Dkschf>();
	Bundle bundle;
	Intent intent;
	Context context;
	/**
	 * createby is set only when the bundle is present. It is sent with like and reply requests,
	 * and the adapter compares it against each row's createbyId.
	 */
	String createby, random = "", sign = "";

	public String id, authorId, commentnum, content, nickname, createDate,
			iselite, seenum, title;
	String rsid, isNewRecord, remarks, updateDate;
	RelativeLayout rl_ss;

	String contents;
	String islike;
	String likenum;
	String commentId = "";
	EditText et_wz_club;
	/**
	 * Id of the reply being answered. Empty means the new text replies to the comment itself. It
	 * is set by a row click and cleared by backspace, by clicking one's own row, or after a send
	 * succeeds.
	 */
	String replyId = "";
	String xzrid = "";
	/**
	 * Id of the reply to delete. The delete dialog sets it just before calling httpsc, which reads
	 * it.
	 */
	String idsc = "";
	TextView tv_fs_club;

	String hf = "", hfs = "";

	String str2 = "";
	Dialog pb;
	/**
	 * The list request always asks for page "1" with up to "1000" rows. No other page is ever
	 * requested.
	 */
	String page = "1", rows = "1000";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.dasf_wthf_activity);
		pb = Z_PopuWindou.createLoadingDialog(AuthorhuifuActivity.this, "");

		// random and sign are computed once here and reused by the like, unlike, reply and delete
		// requests. The list request does not send them.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);

		context = AuthorhuifuActivity.this;
		intent = getIntent();
		bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			createby = BaseApplication.getUserID();
			id = bundle.getString("id");
			rsid = bundle.getString("rsid");
			authorId = bundle.getString("authorId");
			commentnum = bundle.getString("commentnum");
			content = bundle.getString("content");
			imageurl = bundle.getString("imageurl");
			imgurl = bundle.getString("imgurl");
			nickname = bundle.getString("nickname");
			islike = bundle.getString("islike");
			createDate = bundle.getString("createDate");
			isNewRecord = bundle.getString("isNewRecord");
			likenum = bundle.getString("likenum");
			remarks = bundle.getString("remarks");
			updateDate = bundle.getString("updateDate");
		}

		rl_ss = (RelativeLayout) findViewById(R.id.rl_ss);
		lv_wthf = (MyListView) findViewById(R.id.lv_wthf);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tuxiang_hf_my = (CircleImageView) findViewById(R.id.tuxiang_hf_my);
		dasf_hf_name = (TextView) findViewById(R.id.dasf_hf_name);
		dasf_hf_title = (TextView) findViewById(R.id.dasf_hf_title);
		dasf_hf_yue = (TextView) findViewById(R.id.dasf_hf_yue);
		dasf_hf_ri = (TextView) findViewById(R.id.dasf_hf_ri);
		// 点赞个数
		tv_dasf_hf_dianzan = (TextView) findViewById(R.id.tv_dasf_hf_dianzan);
		// 评论个数
		tv_dasf_hf_pinglun = (TextView) findViewById(R.id.tv_dasf_hf_pinglun);
		iv_back.setOnClickListener(AuthorhuifuActivity.this);
		// 点赞
		iv_dasf_hf_dianzan = (ImageView) findViewById(R.id.iv_dasf_hf_dianzan);
		iv_dasf_hf_pinglun = (ImageView) findViewById(R.id.iv_dasf_hf_pinglun);

		// createDate must be at least 16 characters long. For a value shaped yyyy-MM-dd HH:mm:ss,
		// substring(5, 10) gives MM-dd and substring(11, 16) gives HH:mm.
		String beginTimes = createDate.substring(5, 10);
		String beginTime = createDate.substring(11, 16);
		dasf_hf_name.setText(nickname);
		dasf_hf_title.setText(content);
		dasf_hf_yue.setText(beginTimes);
		dasf_hf_ri.setText(beginTime);

		// 回复列表
		if (BaseApplication.isNetworkConnected(context)) {
			http_huifuView();
			dianzanpl();
			// The loading dialog is dismissed in each request's onSuccess. This list request also
			// dismisses it in onFailure.
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}

		// et_wz_club is assigned further down in onCreate, but this listener only runs on a later
		// click, after onCreate has returned.
		lv_wthf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				if (BaseApplication.isNetworkConnected(context)) {
					// Clicking one's own reply resets the target so the next send answers the
					// comment. Clicking anyone else's reply makes that reply the target and shows
					// "@nickname" as the hint.
					if (dkschflist.get(position).getCreatebyId()
							.equals(BaseApplication.getUserID())) {
						replyId = "";
						xzrid = "";
						et_wz_club.setHint("写评论");
					} else {
						str2 = "@" + dkschflist.get(position).getFromnickname();
						int len2 = str2.length();
						ColorStateList redColors = ColorStateList
								.valueOf(0xffcfae67);
						SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
								"@" + dkschflist.get(position).getFromnickname());
						// The span covers the whole hint: for a nickname of length 3, str2 is 4
						// characters long and the span covers 0 to 4. It applies the given ARGB
						// color at text size 30.
						spanBuilder.setSpan(new TextAppearanceSpan(null,
								Typeface.NORMAL, 30, redColors, null), 0, len2,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						replyId = dkschflist.get(position).getId();
						xzrid = "";
						et_wz_club.setHint(spanBuilder);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		// The first character of imageurl is dropped before DUDAO is prefixed. An empty value
		// leaves the avatar unset.
		if (!"".equals(imageurl)) {
			ImageLoader.getInstance().displayImage(Contants.DUDAO + imageurl.substring(1, imageurl.length()), tuxiang_hf_my);
		}

		et_wz_club = (EditText) findViewById(R.id.et_bepuin_club);
		// 监听回删键
		et_wz_club.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any backspace press clears the reply target, even if text remains. Returning
				// false lets the EditText still delete the character. xzrid is not reset here.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					replyId = "";
					et_wz_club.setHint("写评论");
				}
				return false;
			}
		});

		tv_fs_club = (TextView) findViewById(R.id.tv_fs_club);
		tv_fs_club.setOnClickListener(AuthorhuifuActivity.this);

	}

	/**
	 * Shows the counters and binds the like icon to the opposite action of the current state. The
	 * like callbacks call it again after islike flips, so the click listener is rebound each time.
	 */
	private void dianzanpl() {
		// 点赞数据
		tv_dasf_hf_dianzan.setText(likenum);// 点赞
		tv_dasf_hf_pinglun.setText(commentnum);// 评论
		// If islike is neither "0" nor "1", the icon and its listener are left as they were.
		if (islike.equals("0")) {
			iv_dasf_hf_dianzan.setBackgroundResource(R.drawable.sr_like);
			iv_dasf_hf_dianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkConnected(context)) {
						httpdz();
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
						httpqxdz();
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
		}

	}

	/**
	 * 回复列表
	 * */
	private void http_huifuView() {
		// Reloads the whole reply list. It is called from onCreate, and again after a delete or a
		// reply succeeds.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();

		// Request code "0213" takes only page, rows and the comment id.
		String s = ToolsUtil.getDataStrDksfplhf("0213", page, rows, id);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String string) {
				pb.dismiss();
				if (string != null) {
					try {
						Log.e("0213=", "0213=" + string);
						// A response equal to one of these two fixed bodies ends the callback
						// without touching the list or showing a message. The dialog has already
						// been dismissed above it.
						if (string.equals("{\"pfKey\" : \"4\"}")
								|| string.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject obj = new JSONObject(string);

						// getString throws JSONException if any expected key is missing. The catch
						// then only prints the trace, and the list is left as the parse left it.
						String rows = obj.getString("rows");

						String total = obj.getString("total");

						obj.getString("message");

						obj.getString("status");

						// 删掉之前存在过的数据
						JSONArray jsonArray = new JSONArray(rows);

						// Clearing happens only after rows has parsed as an array, so a malformed
						// rows value keeps the old list on screen.
						dkschflist.clear();

						for (int i = 0; i < jsonArray.length(); i++) {
							Dkschf info = new Dkschf();
							JSONObject jsonObject = jsonArray.getJSONObject(i);

							String twocontent = jsonObject
									.getString("content");
							info.setContent(twocontent);
							String twocreateDate = jsonObject
									.getString("createDate");
							info.setCreateDate(twocreateDate);
							String twoisNewRecord = jsonObject
									.getString("isNewRecord");
							info.setIsNewRecord(twoisNewRecord);
							String twoid = jsonObject.getString("id");
							info.setId(twoid);
							String tworemarks = jsonObject
									.getString("remarks");
							info.setRemarks(tworemarks);
							String twoUpdateDate = jsonObject
									.getString("updateDate");
							info.setUpdateDate(twoUpdateDate);
							String twoImgurl = jsonObject.getString("imgurl");
							info.setImgurl(twoImgurl);
							String twocreatebyId = jsonObject
									.getString("createbyId");
							info.setCreatebyId(twocreatebyId);

							// This local replyId shadows the field. The field holding the user's
							// reply target is not changed by loading the list.
							String replyId = jsonObject.getString("replyId");
							info.setReplyId(replyId);

							String fromimageurl = jsonObject
									.getString("fromimageurl");
							info.setFromimageurl(fromimageurl);
							String fromnickname = jsonObject
									.getString("fromnickname");
							info.setFromnickname(fromnickname);
							String toimageurl = jsonObject
									.getString("toimageurl");
							info.setToimageurl(toimageurl);
							String tonickname = jsonObject
									.getString("tonickname");
							info.setTonickname(tonickname);
							dkschflist.add(info);
						}

						// A new adapter is set on every load instead of notifying the old one.
						// Both wrap the same dkschflist.
						dkschfAdapter = new DkschfAdapter(AuthorhuifuActivity.this,
								dkschflist);
						lv_wthf.setAdapter(dkschfAdapter);

						// The empty-state view is shown only when the server's total is exactly
						// "0". It does not depend on how many rows were parsed.
						if (total.equals("0")) {
							rl_ss.setVisibility(View.VISIBLE);
						} else {
							rl_ss.setVisibility(View.GONE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String string) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 删除评论
	 */
	private void httpsc() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();

		// Request code "0215" deletes the reply whose id was put in idsc.
		String s = ToolsUtil.getDataStrDksfhfsc("0215", sign, random, idsc);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String string) {
				pb.dismiss();
				if (string != null) {
					try {
						Log.e("0215=", "0215=" + string);
						if (string.equals("{\"pfKey\" : \"4\"}")
								|| string.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject obj = new JSONObject(string);

						String message = obj.getString("message");
						String status = obj.getString("status");

						// Only status "1" counts as success. Any other status just shows the
						// server's message.
						if (status.equals("1")) {
							// 回复列表
							http_huifuView();
							// 刷新
							pb.show();

							Toast.makeText(AuthorhuifuActivity.this, message,
									Toast.LENGTH_SHORT).show();

							// commentnum must hold an integer string. For example, "4" becomes
							// "3", and the header count is updated without a reload.
							commentnum = String.valueOf(Integer
									.valueOf(commentnum) - 1);
							tv_dasf_hf_pinglun.setText(commentnum);

						} else {
							Toast.makeText(AuthorhuifuActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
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
	 * 添加点赞
	 */
	private void httpdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();

		// Request code "0211" adds a like for comment id from user createby. httpqxdz sends the
		// same arguments with "0212".
		String s = ToolsUtil.getDataStrDksfdz("0211", sign, random, id,
				createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String string) {
				pb.dismiss();
				if (string != null) {
					try {
						Log.e("0211=", "0211=" + string);
						if (string.equals("{\"pfKey\" : \"4\"}")
								|| string.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject obj = new JSONObject(string);

						String message = obj.getString("message");
						String status = obj.getString("status");
						// On success the icon, count and islike are updated locally, and then
						// dianzanpl rebinds the click to unlike. For example, likenum "5" becomes
						// "6" and islike becomes "1".
						if (status.equals("1")) {
							// 点赞1
							// 取消点赞0
							iv_dasf_hf_dianzan
									.setBackgroundResource(R.drawable.sr_like1);
							likenum = String.valueOf(Integer.valueOf(likenum) + 1);
							tv_dasf_hf_dianzan.setText(likenum);
							islike = "1";
							/**
							 * 点赞个数
							 */
							dianzanpl();
						} else {
							Toast.makeText(AuthorhuifuActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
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
	 * 取消点赞
	 */
	private void httpqxdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();

		// Same request as httpdz except for code "0212". On success it reverses the state, for
		// example likenum "6" to "5" and islike to "0".
		String s = ToolsUtil.getDataStrDksfdz("0212", sign, random, id,
				createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String string) {
				pb.dismiss();
				if (string != null) {
					try {
						Log.e("0212=", "0212=" + string);
						if (string.equals("{\"pfKey\" : \"4\"}")
								|| string.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject obj = new JSONObject(string);

						String message = obj.getString("message");

						String status = obj.getString("status");

						if (status.equals("1")) {
							// 点赞1
							// 取消点赞0
							iv_dasf_hf_dianzan
									.setBackgroundResource(R.drawable.sr_like);
							// likenum must hold an integer string here as well.
							likenum = String.valueOf(Integer.valueOf(likenum) - 1);
							tv_dasf_hf_dianzan.setText(likenum);
							islike = "0";
							/**
							 * 点赞个数
							 */
							dianzanpl();
						} else {
							Toast.makeText(AuthorhuifuActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();

					}
				} else {
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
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
	 * Binds each Dkschf to a dksf_hf_list row. It also offers delete for rows whose createbyId
	 * equals createby.
	 */
	private class DkschfAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private Context context;
		private List<Dkschf> list;

		public DkschfAdapter(Context view, List<Dkschf> list) {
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
			// Rows are reused through the ViewHolde kept in the view's tag, so every field,
			// including the delete button's visibility, is set again on each call.
			Dkschf nt = list.get(position);
			final AuthorhuifuActivity.ViewHolde holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dksf_hf_list, null);
				holder = new AuthorhuifuActivity.ViewHolde();
				holder.tuxiang_hf_my = (CircleImageView) convertView
						.findViewById(R.id.tuxiang_hf_my);
				holder.dasf_hf_name = (TextView) convertView
						.findViewById(R.id.dasf_hf_name);
				holder.dasf_hf_title = (TextView) convertView
						.findViewById(R.id.dasf_hf_title);

				holder.dasf_hf_yue = (TextView) convertView
						.findViewById(R.id.dasf_hf_yue);

				holder.dasf_hf_ri = (TextView) convertView
						.findViewById(R.id.dasf_hf_ri);

				holder.dasf_hf_sc = (TextView) convertView
						.findViewById(R.id.dasf_hf_sc);

				convertView.setTag(holder);
			} else {
				holder = (AuthorhuifuActivity.ViewHolde) convertView.getTag();
			}
			// 回复内容，带被回复人时加上“回复@昵称：”前缀
			String tonickname = "@" + nt.getTonickname();
			// hf and hfs are activity fields and are reassigned on every row bind.
			hf = "回复";
			hfs = "：";

			// An empty replyId marks a direct reply to the comment. Any other value adds the
			// "回复@nickname：" prefix.
			if (list.get(position).getReplyId().equals("")) {
				holder.dasf_hf_title.setText(nt.getContent());
			} else {
				String nr = hf + tonickname + hfs + nt.getContent();
				// The colored span runs from index 2, after the two-character prefix, to len2 + 3,
				// which includes the colon. For example, with "@Ann" (len2 = 4), nr is
				// "回复@Ann：text" and the span covers indexes 2 to 7, that is "@Ann：".
				int len2 = tonickname.length();
				SpannableStringBuilder style = new SpannableStringBuilder(nr);

				style.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.shenhuise)), 2, len2 + 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.dasf_hf_title.setText(style);
			}

			// 回复者头像
			String path = nt.getFromimageurl();
			// Same rule as the header avatar: the first character of the path is dropped. An empty
			// path clears the avatar.
			String userImages = path.length() > 0 ? Contants.DUDAO + path.substring(1, path.length()) : "";
			ImageLoader.getInstance().displayImage(userImages,
					holder.tuxiang_hf_my);
			holder.dasf_hf_name.setText(nt.getFromnickname());

			String time = nt.getCreateDate();
			String beginTimes = time.substring(5, 10);
			String beginTime = time.substring(11, 16);
			holder.dasf_hf_yue.setText(beginTimes);
			holder.dasf_hf_ri.setText(beginTime);

			// The delete button is shown only on the current user's own replies, and hidden
			// otherwise so that reused rows don't keep it.
			if (createby.equals(nt.getCreatebyId())) {
				holder.dasf_hf_sc.setVisibility(View.VISIBLE);
				holder.dasf_hf_sc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkConnected(context)) {
							new AlertDialog.Builder(context)
									.setTitle("删除评论记录！")
									.setMessage("确定要删除吗？")
									.setPositiveButton("是",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int whichButton) {

													// The id is read when "是" is pressed, using the
													// captured position against the list at that moment.
													idsc = list.get(position)
															.getId();
													httpsc();

												}
											})
									.setNegativeButton("否",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.cancel();
												}
											}).show();
						} else {
							Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
									.show();
						}

					}
				});
			} else {
				holder.dasf_hf_sc.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Caches the views of one reply row. The adapter creates it through the activity instance,
	 * because it is a non-static inner class.
	 */
	public final class ViewHolde {
		public TextView dasf_hf_name, dasf_hf_yue, dasf_hf_title, dasf_hf_ri,
				dasf_hf_sc;
		CircleImageView tuxiang_hf_my;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.tv_fs_club: // 发送
			// Sending uses isNetworkAvailable below, while the other actions use
			// BaseApplication.isNetworkConnected.
			if (isNetworkAvailable(AuthorhuifuActivity.this) == true) {
				contents = et_wz_club.getText().toString()
						.trim();

				// Text that is empty after trimming is rejected before the dialog is shown or any
				// request is made.
				if (contents.equals("")) {
					Toast.makeText(AuthorhuifuActivity.this, "请填写内容",
							Toast.LENGTH_SHORT).show();
					break;
				}

				pb.show();
				http_huifuaddView();
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
	 * false when the ConnectivityManager or the array is null, or when no network is connected.
	 */
	public boolean isNetworkAvailable(Activity act) {
		@SuppressWarnings("static-access")
		ConnectivityManager cm = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo == null) {
			} else {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 添加回复
	 * */
	private void http_huifuaddView() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		// Request code "0214" sends the reply target (xzrid, replyId), the comment id, the trimmed
		// text and the author createby.
		String s = ToolsUtil.getDataStrDkaddhf("0214", sign, random, xzrid, id,
				replyId, contents, createby);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String string) {
				pb.dismiss();
				if (string != null) {
					try {
						Log.e("0214==", "0214==" + string);
						if (string.equals("{\"pfKey\" : \"4\"}")
								|| string.equals("{\"sign\" : \"4\"}")) {
							return;
						}
						JSONObject obj = new JSONObject(string);
						String message = obj.getString("message");
						String status = obj.getString("status");
						if (status.equals("1")) {
							Toast.makeText(AuthorhuifuActivity.this, message,
									Toast.LENGTH_SHORT).show();
							et_wz_club.setText("");
							// After a successful send the hint is set to an empty string, not
							// "写评论", and the reply target is reset, so the next send answers the
							// comment.
							et_wz_club.setHint("");
							replyId = "";
							xzrid = "";

							// 回复列表
							http_huifuView();
							// 评论个数
							commentnum = String.valueOf(Integer
									.valueOf(commentnum) + 1);
							// The reply count is raised locally, just as deletion lowers it, while
							// the list itself is reloaded from the server.
							tv_dasf_hf_pinglun.setText(commentnum);
							// 点赞个数
							dianzanpl();

						} else {
							Toast.makeText(AuthorhuifuActivity.this, message,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String string) {
				Log.e("onFailure", "请求失败=============");
				// Unlike the like and delete requests, this one dismisses the dialog and tells the
				// user when the request fails.
				pb.dismiss();
				Toast.makeText(AuthorhuifuActivity.this, "网络发生异常,请重新尝试提交",
						Toast.LENGTH_SHORT).show();
			}

		});
	}
}
