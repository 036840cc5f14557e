/*
 * Shows one comment, with its author, text, time and like and reply counts taken from the intent's
 * "bundle" extra, and the list of replies to it. The current user can like or unlike the comment,
 * post a reply and delete their own replies. Every server call posts one inputStr parameter, built
 * by a ToolsUtil helper with an interface number (0222 like, 0223 unlike, 0224 load replies, 0225
 * add reply, 0226 delete reply), to Contants.URL_SHAOPU through HttpUtil.httpclient. The signed
 * calls reuse the random string and sign computed once in onCreate. Callbacks update shared fields
 * such as likenum, commentnum, islike and replyId, then refresh the header views or reload the
 * reply list that the inner adapter reads.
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Dkscxxhf;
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

public class AuthorWzhuifuActivity extends BaseActivity implements OnClickListener{
	
	Bitmap bitmap = null;
	Bitmap bitmaps = null;
	CircleImageView tuxiang_hf_my;
	MyListView lv_wthf;
	TextView dasf_hf_name,dasf_hf_title,dasf_hf_yue,dasf_hf_ri;
	TextView tv_dasf_wzhf_dianzan,tv_dasf_wzhf_pinglun;
	ImageView iv_dasf_wzhf_dianzan,iv_dasf_wzhf_pinglun;
	RelativeLayout rl_ss;
	private ImageView iv_back;
	TextView tv_fs_club;
	EditText et_wz_club;
	public String imageurl = "";
	public String imgurl = "";
	public String nickname;
	public String imgPath = "";
	public String title;
	public String content;
	public String seenum;
	String isNewRecord;
	String remarks;
	String updateDate;
	String islike;
	String likenum;
	/**
	 * Bundle fields are copied verbatim from the "bundle" extra. The counters likenum and
	 * commentnum must hold decimal integers, because the like, unlike, add and delete callbacks
	 * parse them with Integer.valueOf.
	 */
	String articleId;
	public String authorId;
	public String iselite;
	public String createDate;
	public String commentnum;
	String createbyId;
	/**
	 * This one list object is handed to every DkscxxhfAdapter. The reload callback clears and
	 * refills it in place, so the adapter and the item click listener both index into the current
	 * reply set.
	 */
	private List<Dkscxxhf> Dkscxxhflist = new ArrayList<Dkscxxhf>();
	public DkscxxhfAdapter DkscxxhfAdapter_2;
	private boolean numberDecimal;
	/**
	 * Holds the current user's ID once onCreate has run. getView compares it with each reply's
	 * createbyId to decide whether to show the delete button, and it is sent as the acting user in
	 * the like, unlike and add-reply requests.
	 */
	String createby = "";
	Bundle bundle;
	Intent intent;
	/**
	 * random and sign are produced once per activity instance, and every signed request (0222,
	 * 0223, 0225, 0226) reuses this same pair.
	 */
	String random="";
	String sign="";
	String contents;
	String hfname;
	String names;
	/**
	 * commentId is the "id" of the comment being viewed. replyId is the reply being answered, or
	 * "" for a plain reply to the comment. idsc is the reply chosen for deletion.
	 */
	String commentId="";
	String replyId="";
	String xzrid="";
	String idsc = "";
	String hfs="";
	String replyHint = "";
	/**
	 * Sent with the 0224 load request as its page and rows values. Neither value changes anywhere
	 * in this class.
	 */
	String page="1";
	String rows="1000";
	/**
	 * The loading dialog is shared by all requests: it is shown before a load or submission and
	 * dismissed in the callbacks.
	 */
	Dialog pb;
	Context context;
	String hfnames;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the layout when the keyboard opens so the reply box stays visible,
		// and STATE_HIDDEN keeps the keyboard closed on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.dasf_wzwthf_activity);
		context = this;
		intent = getIntent();
		// The signature covers the user ID and this 32-character random value, so both must be
		// ready before any signed request is sent.
		random = RandomActivity.createRandom(numberDecimal, 32);

		sign = RSAUtils.getSign(  BaseApplication.getUserID(), random);
		pb = Z_PopuWindou.createLoadingDialog(AuthorWzhuifuActivity.this, "");
		bundle = intent.getBundleExtra("bundle");
		// Without the bundle, createDate stays null and the substring calls below throw, so
		// callers must always supply it.
		if (bundle != null) {
			createby =  BaseApplication.getUserID();
			commentId = bundle.getString("id");
			commentnum = bundle.getString("commentnum");
			content = bundle.getString("content");
			createbyId = bundle.getString("createbyId");
			createDate = bundle.getString("createDate");
			imageurl = bundle.getString("imageurl");
			imgurl = bundle.getString("imgurl");
			nickname = bundle.getString("nickname");
			islike = bundle.getString("islike");
			isNewRecord = bundle.getString("isNewRecord");
			likenum = bundle.getString("likenum");
			remarks = bundle.getString("remarks");
			updateDate = bundle.getString("updateDate");
			articleId = bundle.getString("articleId");
			authorId = bundle.getString("authorId");
			createbyId = bundle.getString("createbyId");
			title = bundle.getString("title");
		}
		rl_ss = (RelativeLayout) findViewById(R.id.rl_ss);
		lv_wthf = (MyListView) findViewById(R.id.lv_wzwthf);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tuxiang_hf_my = (CircleImageView) findViewById(R.id.tuxiang_wzhfs_my);
		dasf_hf_name = (TextView) findViewById(R.id.dasf_wzhf_name);
		dasf_hf_title = (TextView) findViewById(R.id.dasf_wzhf_title);
		dasf_hf_yue = (TextView) findViewById(R.id.dasf_wzhf_yue);
		dasf_hf_ri = (TextView) findViewById(R.id.dasf_wzhf_ri);
		tv_dasf_wzhf_dianzan = (TextView) findViewById(R.id.tv_dasf_wzhf_dianzan);
		tv_dasf_wzhf_pinglun = (TextView) findViewById(R.id.tv_dasf_wzhf_pinglun);
		iv_dasf_wzhf_dianzan = (ImageView) findViewById(R.id.iv_dasf_wzhf_dianzan);
		iv_dasf_wzhf_pinglun = (ImageView) findViewById(R.id.iv_dasf_wzhf_pinglun);
		// createDate must be at least 16 characters long. For a value laid out as yyyy-MM-dd
		// HH:mm:ss, indices 5 to 9 give MM-dd and indices 11 to 15 give HH:mm.
		String beginTimes=createDate.substring(5,10);
		String beginTime=createDate.substring(11,16);
		
		dasf_hf_name.setText(nickname);
		dasf_hf_title.setText(content);
		dasf_hf_yue.setText(beginTimes);
		dasf_hf_ri.setText(beginTime);
		// dianzanpl reads islike, likenum and commentnum, and http_huifuView fills the reply list.
		// Offline, neither runs and the header counters stay empty.
		if (BaseApplication.isNetworkConnected(context)) {
			dianzanpl();
			http_huifuView();
			// The loading dialog is shown right after the request starts and is dismissed when
			// the request finishes.
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
		// A tap selects the reply target. Tapping one of your own replies resets it to a plain
		// comment, and tapping anyone else's reply targets that reply's id.
		lv_wthf.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (BaseApplication.isNetworkConnected(context)) {
					// et_wz_club is assigned further down in onCreate. It is still set in time,
					// because this listener only runs on a later tap, after onCreate has finished.
					if (Dkscxxhflist.get(position).getCreatebyId().equals(BaseApplication.getUserID())) {
						replyId = "";
						xzrid = "";
						et_wz_club.setHint("写评论");
					}else {
						replyHint = "@"+Dkscxxhflist.get(position).getFromnickname();
						int i = replyHint.length();
						// The hint is styled with a 30-pixel text size and the colour 0xffcfae67
						// across its whole length. For a nickname "Amy", the hint "@Amy" spans
						// indices 0 to 4.
						ColorStateList redColors = ColorStateList.valueOf(0xffcfae67);
			        	SpannableStringBuilder ssb = new SpannableStringBuilder(replyHint);
			        	ssb.setSpan(new TextAppearanceSpan(null, 0, 30, redColors, null), 0, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			        	// The reply's own id becomes replyId, so the next 0225 submission is sent
			        	// as an answer to that reply.
			        	replyId = Dkscxxhflist.get(position).getId();
			        	xzrid = "";
			        	et_wz_club.setHint(ssb);
					}
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// The stored path keeps everything after its first character, prefixed with
		// Contants.DUDAO. For example, "/a.jpg" becomes DUDAO + "a.jpg".
		if (!"".equals(imageurl)) {
			ImageLoader.getInstance().displayImage(Contants.DUDAO + imageurl.substring(1, imageurl.length()), tuxiang_hf_my);
		}
		et_wz_club = (EditText) findViewById(R.id.et_wz_club);
		et_wz_club.setOnKeyListener(new OnKeyListener() { 
			public boolean onKey(View v, int keyCode, KeyEvent event) { 

			   // 删除键清除回复对象
			   if (keyCode == 67) {
				   replyId = "";
				   et_wz_club.setHint("写评论");
			   }

			   return false; 
			} 
		}); 
		tv_fs_club = (TextView) findViewById(R.id.tv_wzfs_club);
		tv_fs_club.setOnClickListener(this);
	}
	
	/**
	 * Copies likenum and commentnum into the header and picks the icon and click action from
	 * islike. "0" wires the like call and "1" wires the unlike call. Any other value changes
	 * neither the icon nor the listener, and a null islike throws. The like callbacks call this
	 * again after flipping islike, so the icon's listener always matches the current state.
	 */
	private void dianzanpl() {
		tv_dasf_wzhf_dianzan.setText(likenum);
		tv_dasf_wzhf_pinglun.setText(commentnum);
		if (islike.equals("0")) {
			iv_dasf_wzhf_dianzan.setBackgroundResource(R.drawable.sr_like);
			iv_dasf_wzhf_dianzan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.isNetworkConnected(context)) {
						httpdz();
					} else {
						Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
		}else if (islike.equals("1")) {
			iv_dasf_wzhf_dianzan.setBackgroundResource(R.drawable.sr_like1);
			iv_dasf_wzhf_dianzan.setOnClickListener(new OnClickListener() {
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
	 * 评论回复的内容加载
	 * 接口号=0224
	 */

	private void http_huifuView() {
		// The list request sends only the interface number, page, rows and commentId. No sign or
		// random string is included.
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfwzplhf("0224", page,rows,commentId);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
					// 请求成功时调用
					@Override
					public void onSuccess(String json) {
						pb.dismiss();
						if (json != null) {
							try {
								Log.e("0224=", "0224=" + json);
								// A response exactly equal to either of these two literal strings
								// is skipped without parsing. The dialog has already been
								// dismissed and the list is left unchanged.
								if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
									JSONObject object = new JSONObject(json);
									
									//获取回复列表内容
									String rows = object.getString("rows");
									String total = object.getString("total");
									object.getString("message");
									object.getString("status");
									JSONArray list=new JSONArray(rows);
									// The list is cleared before refilling, so a reload replaces
									// the old replies instead of appending duplicates.
									Dkscxxhflist.clear();
									for(int i=0;i<list.length();i++){
										Dkscxxhf Dkscxxhf=new Dkscxxhf();
										JSONObject obj= list.getJSONObject(i);
										
										Dkscxxhf.setContent(obj.getString("content"));
										Dkscxxhf.setCreateDate(obj.getString("createDate"));
										Dkscxxhf.setIsNewRecord(obj.getString("isNewRecord"));
										Dkscxxhf.setId(obj.getString("id"));
										Dkscxxhf.setRemarks(obj.getString("remarks"));
										Dkscxxhf.setUpdateDate(obj.getString("updateDate"));
										Dkscxxhf.setImgurl(obj.getString("imgurl"));
										Dkscxxhf.setCreatebyId(obj.getString("createbyId"));
										Dkscxxhf.setFromimageurl(obj.getString("fromimageurl"));
										Dkscxxhf.setFromnickname(obj.getString("fromnickname"));
										Dkscxxhf.setToimageurl(obj.getString("toimageurl"));
										Dkscxxhf.setTonickname(obj.getString("tonickname"));
										Dkscxxhf.setReplyId(obj.getString("replyId"));
										Dkscxxhflist.add(Dkscxxhf);
									}
									// A new adapter is built on every reload, wrapping the same
									// shared list.
									DkscxxhfAdapter_2 = new DkscxxhfAdapter(AuthorWzhuifuActivity.this, Dkscxxhflist);
									lv_wthf.setAdapter(DkscxxhfAdapter_2);
									// rl_ss is shown only when the server reports a total of "0",
									// and it is hidden otherwise.
									if (total.equals("0")) {
										rl_ss.setVisibility(View.VISIBLE);
									}else {
										rl_ss.setVisibility(View.GONE);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(AuthorWzhuifuActivity.this, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						}
					}

					// 请求失败时调用
					@Override
					public void onFailure(String json) {
						Log.e("onFailure", "请求失败=============");
						pb.dismiss();
						Toast.makeText(AuthorWzhuifuActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Renders each reply row from the shared list. It reuses recycled rows through the ViewHolde
	 * stored in the view tag, and adds a delete action only on the current user's own replies.
	 */
	private class DkscxxhfAdapter extends BaseAdapter {
		private LayoutInflater myInflater;

		private List<Dkscxxhf> list;
		private ColorStateList redColor;
		private Context context;

		public DkscxxhfAdapter(Context view, List<Dkscxxhf> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Dkscxxhf dksfpl = list.get(position);
			ViewHolde holde;
			if (convertView == null) {
				// The row is inflated with a null parent, so it gets no parent layout parameters.
				// A recycled convertView skips inflation and reuses the cached child views.
				convertView = LayoutInflater.from(context).inflate( R.layout.dksf_wzhf_list, null);
				holde = new ViewHolde();
				holde.tuxiang_hf_my = (CircleImageView) convertView.findViewById(R.id.tuxiang_hf_my);
				holde.dasf_hf_name = (TextView) convertView.findViewById(R.id.dasf_hf_name);
				holde.dasf_hf_title = (TextView) convertView.findViewById(R.id.dasf_hf_title);
				holde.dasf_hf_yue = (TextView) convertView.findViewById(R.id.dasf_hf_yue);
				holde.dasf_hf_ri = (TextView) convertView.findViewById(R.id.dasf_hf_ri);
				holde.dasf_hf_sc = (TextView) convertView.findViewById(R.id.dasf_hf_sc);
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}
			String hfname = "@"+dksfpl.getFromnickname();
			String hfnames = "@"+dksfpl.getTonickname();
			String hf = "回复";
			hfs = "：";
			// An empty replyId means a direct reply, which shows its content alone. Any other
			// value produces the form "回复@tonickname：content".
			if (list.get(position).getReplyId().equals("")) {
				holde.dasf_hf_title.setText(dksfpl.getContent());
			}else {
				String nr = hf+hfnames+hfs+dksfpl.getContent();
				// i counts the "@" plus the nickname. The span starts after the two-character "回复"
				// prefix and ends at 3+i, so it covers the name and the colon. For tonickname
				// "Amy", i is 4 and "回复@Amy：hi" is tinted over [2, 7).
				int i = hfnames.length();
				SpannableStringBuilder builder = new SpannableStringBuilder(nr);
			    
			    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.shenhuise));

			    builder.setSpan(redSpan, 2, 3+i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    
			    holde.dasf_hf_title.setText(builder);
			}
			
			
			// The first character of fromimageurl is dropped in the same way as the header avatar,
			// so fromimageurl must be non-null. An empty one clears the avatar.
			String fa = dksfpl.getFromimageurl().length() > 0 ? Contants.DUDAO+dksfpl.getFromimageurl().substring(1, dksfpl.getFromimageurl().length()) : "";
			ImageLoader.getInstance().displayImage(fa, holde.tuxiang_hf_my);
			holde.dasf_hf_name.setText(dksfpl.getFromnickname());
			String time = dksfpl.getCreateDate();
			// Each reply's createDate needs at least 16 characters, in the same layout as the
			// header date.
			String beginTimes=time.substring(5,10);
		    String beginTime=time.substring(11,16);		
			holde.dasf_hf_yue.setText(beginTimes);
			holde.dasf_hf_ri.setText(beginTime);
			
			// Only replies whose createbyId equals the current user's ID get a visible delete
			// button. The else branch hides the button again on recycled rows that belonged to
			// someone else.
			if (createby.equals(dksfpl.getCreatebyId())) {
				holde.dasf_hf_sc.setVisibility(View.VISIBLE);
				holde.dasf_hf_sc.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseApplication.isNetworkConnected(context)) {
							new AlertDialog.Builder(context)
					        .setTitle("删除评论记录！")
					        .setMessage("确定要删除吗？")
					        .setPositiveButton("是", new DialogInterface.OnClickListener() 
					        {
					            public void onClick(DialogInterface dialog, int which) {
					            	// The id is read from the list when "是" is tapped, not when
					            	// the row was bound, so it uses whatever reply sits at that
					            	// position at that moment.
					            	idsc = list.get(position).getId();
					            	httpsc();
					             }

					        })
					        .setNegativeButton("否", new DialogInterface.OnClickListener() 
					        {
							    @Override
							    public void onClick(DialogInterface dialog, int which) {
							       dialog.cancel();
							     }
					        })
					        .show();
						} else {
							Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
				});
			}else {
				holde.dasf_hf_sc.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
	
	/**
	 * 删除评论记录
	 * 接口号=0226
	 */

	private void httpsc() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		// The delete request carries the shared sign and random string plus idsc, which the
		// confirmation dialog sets just before this call.
		String data = ToolsUtil.getDataStrDksfhfsc("0226", sign,random,idsc);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
					// 请求成功时调用
					@Override
					public void onSuccess(String json) {
						pb.dismiss();
						if (json != null) {
							try {
								Log.e("0226=", "0226=" + json);
								if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
									JSONObject object = new JSONObject(json);
									
									String message = object.getString("message");
									String status = object.getString("status");     
									// Status "1" reloads the list, showing the dialog until the
									// reload finishes, and lowers the header reply count by one.
									// For example, commentnum "5" becomes "4".
									if (status.equals("1")) {
										http_huifuView();
										pb.show();
										Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_SHORT).show();
										commentnum=""+(Integer.valueOf(commentnum)-1);
										tv_dasf_wzhf_pinglun.setText(commentnum);
									}else {
										Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(AuthorWzhuifuActivity.this, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						}
					}

					// 请求失败时调用
					@Override
					public void onFailure(String json) {
						Log.e("onFailure", "请求失败=============");
					}
				});
	}
	
	
	
	/**
	 * 点赞
	 * 接口号=0222 
	 */
	private void httpdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		// Like and unlike use the same helper and the same arguments, and differ only in the
		// interface number: 0222 here, 0223 in httpqxdz.
		String data = ToolsUtil.getDataStrDksfdz("0222", sign,random,commentId,createby);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
					// 请求成功时调用
					@Override
					public void onSuccess(String json) {
						pb.dismiss();
						if (json != null) {
							try {
								Log.e("0222=", "0222=" + json);
								if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
									JSONObject object = new JSONObject(json);
									
									String message = object.getString("message");
									String status = object.getString("status");     
									// On success the count goes up by one, so "12" becomes "13",
									// and islike becomes "1". The dianzanpl call then swaps the
									// icon's listener to the unlike request, so the next tap
									// undoes the like.
									if (status.equals("1")) {
										iv_dasf_wzhf_dianzan.setBackgroundResource(R.drawable.sr_like1);
										likenum = "" +(Integer.valueOf(likenum)+1);
										tv_dasf_wzhf_dianzan.setText(likenum);
										islike = "1";
										dianzanpl();
									}else {
										Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(AuthorWzhuifuActivity.this, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						}
					}

					// 请求失败时调用
					@Override
					public void onFailure(String json) {
						Log.e("onFailure", "请求失败=============");
					}
				});
	}
	
	/**
	 * 取消点赞
	 * 接口号=0223
	 */
	
	private void httpqxdz() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		String data = ToolsUtil.getDataStrDksfdz("0223", sign,random,commentId,createby);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
					// 请求成功时调用
					@Override
					public void onSuccess(String json) {
						pb.dismiss();
						if (json != null) {
							try {
								Log.e("0223=", "0223=" + json);
								if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
									JSONObject object = new JSONObject(json);
									
									String message = object.getString("message");
									String status = object.getString("status");     
									// The mirror of the like success path: the count drops by one,
									// so "13" becomes "12", islike becomes "0", and dianzanpl
									// rewires the icon to the like request.
									if (status.equals("1")) {
										iv_dasf_wzhf_dianzan.setBackgroundResource(R.drawable.sr_like);
										likenum = ""+(Integer.valueOf(likenum)-1);
										tv_dasf_wzhf_dianzan.setText(likenum);
										islike = "0";
										dianzanpl();
									}else {
										Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(AuthorWzhuifuActivity.this, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						}
					}

					// 请求失败时调用
					@Override
					public void onFailure(String json) {
						Log.e("onFailure", "请求失败=============");
					}
				});
	}
	/**
	 * Caches the child views of one inflated reply row. getView stores it in the row's tag so
	 * recycled rows skip findViewById.
	 */
	public final class ViewHolde {
		CircleImageView tuxiang_hf_my;
		public TextView dasf_hf_name;
		public TextView dasf_hf_title;
		public TextView dasf_hf_yue;
		public TextView dasf_hf_ri;
		public TextView dasf_hf_sc;
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// The send button needs a connection and non-empty text after trimming. Whitespace-only
		// input gets the "请填写内容" toast and sends nothing.
		case R.id.tv_wzfs_club:
			boolean net  = isNetworkAvailable(this);
			if (net){
				contents = et_wz_club.getText().toString().trim();
				if (contents.equals("")) {
					Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
					return;
				}else {
					pb.show();
					http_huifuaddView();
				}
			} else {
				Toast.makeText(getApplicationContext(), "当前没有可用网络！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	/**
	 * 判断网络是否连接
	 * @param activity
	 * @return
	 */
	public boolean isNetworkAvailable(Activity activity)  
	{  
	    // Checks every network reported by getAllNetworkInfo and returns true as soon as any one
	    // is CONNECTED. A null manager or a null array gives false.
	    Context context = activity.getApplicationContext();  
	    // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  

	    if (connectivityManager == null) {  
	        return false;  
	    } else {  
	        // 获取网络连接管理的对象  
	        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();  
	        if (info != null) {  
	            for (int i = 0; i < info.length; i++) {  
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
	                    return true;  
	                }  
	            }  
	        }  
	    }  
	    return false;  
	} 
	/**
	 * 评论回复添加的内容提交
	 * 接口号=0225 
	 */
	private void http_huifuaddView() {
		Log.e("回复id=", "回复id="+xzrid);
		Log.e("评论id=", "评论id="+commentId);
		Log.e("被回复id=", "被回复id="+replyId);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url + "");
		RequestParams requestParams = new RequestParams();
		// xzrid, commentId and replyId together say where the reply goes. After a tap on another
		// user's reply, replyId is that reply's id; otherwise it is "" and the reply answers the
		// comment itself.
		String data = ToolsUtil.getDataStrDkaddhf("0225", sign,random,xzrid,commentId,replyId,contents,createby);
		requestParams.put("inputStr", data);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
					// 请求成功时调用
					@Override
					public void onSuccess(String json) {
						pb.dismiss();
						if (json != null) {
							try {
								Log.e("0225=", "0225=" + json);
								if (!json.equals("{\"pfKey\" : \"4\"}") && !json.equals("{\"sign\" : \"4\"}")) {
									JSONObject object = new JSONObject(json);
									String message = object.getString("message");
									String status = object.getString("status");     
									// On status "1" the input and the reply target are reset, the
									// list is reloaded, and commentnum goes up by one, so "4"
									// becomes "5". dianzanpl then rewrites both header counters.
									if (status.equals("1")) {
										et_wz_club.setText("");
										et_wz_club.setHint("");
										replyId = "";
										xzrid = "";
										http_huifuView();
										commentnum = "" +(Integer.valueOf(commentnum)+1);
										tv_dasf_wzhf_pinglun.setText(commentnum);
										dianzanpl();
									}else {
										Toast.makeText(AuthorWzhuifuActivity.this, message, Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(AuthorWzhuifuActivity.this, "网络发生异常,请重新尝试提交",
									Toast.LENGTH_SHORT).show();
						}
					}

					// 请求失败时调用
					@Override
					public void onFailure(String json) {
						Log.e("onFailure", "请求失败=============");
						pb.dismiss();
						Toast.makeText(AuthorWzhuifuActivity.this, "网络发生异常,请重新尝试提交",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
