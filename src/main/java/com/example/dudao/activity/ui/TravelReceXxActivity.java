/*
 * Shows a trip group's members in a grid and its message list, and lets the user post a new
 * message. onCreate reads lineId, paces and lineStatus from the "bundle" extra and makes one
 * random string. If the network is up, it sends the member request (0309) and the message request
 * (0312) to Contants.URL_SHAOPU. Each success handler parses the JSON "data" array into
 * peopleslist or glformationlist and installs a new adapter over that list. Posting a message
 * (0306) reloads the message list when the post succeeds. The shared fields random, lineId,
 * lineStatus and paces feed every signature, so they must be set before any request is built.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Formation;
import com.example.dudao.bean.GLpeoples;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.text.XCRoundRectImageView;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.util.Z_PopuWindou;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程群信息
 */
public class TravelReceXxActivity extends BaseActivity implements View.OnClickListener {
	Bitmap bitmaps = null;
	TextView tv_gd;
	TextView tv_fs_club;
	EditText et_gl_xinxi;
	
	GridView gv_phb_py;
	ListView lv_xinxi;
	/**
	 * Loading dialog from Z_PopuWindou. Every success and failure callback of the three requests
	 * dismisses it.
	 */
	Dialog pb;

	Intent intent;
	Context context;
	Bundle bundle;
	/**
	 * Read from the bundle. It is signed into the 0312 request and passed on to
	 * TravelRunIntoActivity.
	 */
	String lineStatus;
	private ImageView iv_back;
	/**
	 * These default to "" but are overwritten by Bundle.getString, which returns null when a key
	 * is absent.
	 */
	public String paces = "";
	public String lineId = "";
	public GLpeoplesAdapter glpeoplesAdapter;// 适配器
	public FormationAdapter glformationAdapter;// 适配器
	/**
	 * The same list instances are handed to each new adapter, so the grid click handler can index
	 * peopleslist by the adapter position.
	 */
	private List<GLpeoples> peopleslist = new ArrayList<GLpeoples>();
	private List<Formation> glformationlist = new ArrayList<Formation>();

	/**
	 * Sent as strings with the 0312 request only.
	 */
	String page = "1";
	String rows = "1000";

	/**
	 * Created once in onCreate with length 32. The same value is reused in every signature and
	 * request body for this screen's lifetime.
	 */
	String random = "";
	String sign = "";
	String signs = "";
	String signx = "";
	String userImage = "";
	String message = "";
	/**
	 * Never assigned, so it keeps Java's default false, which is what createRandom receives.
	 */
	private boolean numberDecimal;

	ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden on entry. The window resizes when the keyboard opens, so the
		// message input row stays visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.t_recxx_activity);
		context = this;
		intent = getIntent();
		pb=Z_PopuWindou.createLoadingDialog(this, "");// 缓冲动画
		// If the activity was started without this extra, lineId and paces stay "" and lineStatus
		// stays null for every request.
		bundle = intent.getBundleExtra("bundle");
		random = RandomActivity.createRandom(numberDecimal, 32);
		if (bundle != null) {
			lineId = bundle.getString("lineId");
			paces = bundle.getString("paces");
			lineStatus = bundle.getString("lineStatus");
			Log.e("lineId00=", "lineId00=" + lineId);
			Log.e("lineStatus00=", "lineStatus00=" + lineStatus);
			Log.e("paces00=", "paces00=" + paces);
		}
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		gv_phb_py = (GridView) findViewById(R.id.gv_phb_py);
		// A transparent selector, so tapped grid cells show no highlight.
		gv_phb_py.setSelector(new ColorDrawable(0));
		tv_gd = (TextView) findViewById(R.id.tv_gd);
		et_gl_xinxi = (EditText) findViewById(R.id.et_gl_xinxi);
		tv_fs_club = (TextView) findViewById(R.id.tv_fs_club);
		lv_xinxi = (ListView) findViewById(R.id.lv_xinxi);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);//返回
		tv_gd.setOnClickListener(this);
		tv_fs_club.setOnClickListener(this);
		// The ListView sits inside a ScrollView. Asking the parent not to intercept lets the list
		// scroll itself, and returning false leaves the event to the list's own handling.
		lv_xinxi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		gv_phb_py.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes peopleslist directly, which matches the grid because its
				// adapter wraps that same list. The member's userId is sent to the profile screen
				// as "friendId".
				if (BaseApplication.isNetworkConnected(context)) {
					intent = new Intent(context, TravelRecentlyHyActivity.class);//进入个人信息
					Bundle bundle = new Bundle();
					bundle.putString("friendId", peopleslist.get(position).getUserId());//传递ID号
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		// Both requests are started here, and the dialog is shown only when they were. Without a
		// network, only a toast is shown and the grid and list stay empty.
		if (BaseApplication.isNetworkConnected(context)) {
			http_friends();
			http_information();
			pb.show();
		} else {
			Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 0312行程管理信息列表
	 */
	private void http_information() {
		Log.e("lineId11=", "lineId11=" + lineId);
		Log.e("lineStatus11=", "lineStatus11=" + lineStatus);
		// Signs user ID, random, lineId and lineStatus. The request body built below carries the
		// sign with random, page and rows under the "inputStr" parameter.
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random,
				lineId, lineStatus);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkinformation("0312", sign,
				random, page, rows);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			// 请求失败
			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				Log.e("0312=", "0312=" + result);
				pb.dismiss();
			}

			// 请求成功
			@Override
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0312=", "0312=" + result);
						// Responses that equal either exact string are ignored and the list is
						// left unchanged. The match is exact, so any other spacing reaches the
						// JSON parse instead.
						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jsonResult1 = new JSONObject(result);
							// msg and flag are read but not checked, so the list is rebuilt
							// whatever the flag. A missing key throws a JSONException, caught
							// below. When that happens, no new adapter is set.
							String msg = jsonResult1.getString("msg");
							String flag = jsonResult1.getString("flag");
							String data = jsonResult1.getString("data");
							JSONArray jsonArray = new JSONArray(data);
							glformationlist.clear();
							//获取多个参数值
							for (int k = 0; k < jsonArray.length(); k++) {
								Formation infos = new Formation();
								JSONObject objs = jsonArray.getJSONObject(k);
								infos.setMessage(objs.getString("message"));
								infos.setMessageTarget(objs.getString("messageTarget"));
								infos.setMessageType(objs.getString("messageType"));
								infos.setSenDingTime(objs.getString("senDingTime"));
								infos.setUserName(objs.getString("userName"));
								glformationlist.add(infos);
							}
							// A new adapter over the same list instance. setAdapter makes the
							// ListView redraw with the refilled rows.
							glformationAdapter = new FormationAdapter(
									TravelReceXxActivity.this,
									glformationlist);
							lv_xinxi.setAdapter(glformationAdapter);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelReceXxActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	/**
	 * 0309行程群成员列表
	 */
	private void http_friends() {
		// Signs user ID, random, lineId and paces. The 0309 body carries only this sign and
		// random.
		signs = RSAUtils.getSigns(BaseApplication.getUserID(), random, lineId, paces);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrSearchpy("0309", signs, random);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			// 请求失败
			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}

			// 请求成功
			@Override
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0309=", "0309=" + result);
						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {
						} else {
							JSONObject jsonResult1 = new JSONObject(result);
							String msg = jsonResult1.getString("msg");
							String flag = jsonResult1.getString("flag");
							String data = jsonResult1.getString("data");
							// Only flag "1" replaces the members. Any other flag leaves the grid
							// as it was, with no message to the user.
							if (flag.equals("1")) {
								JSONArray jsonArray = new JSONArray(data);
								peopleslist.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									GLpeoples info = new GLpeoples();
									JSONObject obj = jsonArray
											.getJSONObject(i);
									info.setNickName(obj.getString("nickName"));
									info.setUserId(obj.getString("userId"));
									info.setUserImage(obj
											.getString("userImage"));
									peopleslist.add(info);
								}
								glpeoplesAdapter = new GLpeoplesAdapter(
										TravelReceXxActivity.this,
										peopleslist);
								gv_phb_py.setAdapter(glpeoplesAdapter);
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TravelReceXxActivity.this, "网络发生异常,请重新尝试提交",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回
			finish();
			break;
		case R.id.tv_gd://更多
			// Uses this class's own connectivity check rather than
			// BaseApplication.isNetworkConnected. lineId and lineStatus are forwarded in a new
			// "bundle" extra.
			if (isNetworkAvailable(this)) {
				intent = new Intent(context, TravelRunIntoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lineId",lineId);
				bundle.putString("lineStatus", lineStatus);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(getApplicationContext(),
						"当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_fs_club://发送信息
			if (isNetworkAvailable(this)) {
				// The text is trimmed, so input made only of spaces counts as empty and nothing is
				// sent. http_add reads the message field, so it must be set before that call.
				message = et_gl_xinxi.getText().toString().trim();
				if (message.equals("")) {
					Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
				} else {
					pb.show();
					http_add();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	/**
	 * 0306添加信息
	 */
	private void http_add() {
		// Signs user ID, random and lineId. The message text is not signed; it goes only into the
		// request body.
		signx = RSAUtils.getSignx(BaseApplication.getUserID(), random, lineId);
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", "" + url);

		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkaddgl("0306", signx, random, message);
		requestParams.put("inputStr", s);
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			// 请求失败
			@Override
			public void onFailure(String result) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
			}

			// 请求成功
			@Override
			public void onSuccess(String result) {
				pb.dismiss();
				if (result != null) {
					try {
						Log.e("0306==", "0306==" + result);
						if (result.equals("{\"pfKey\" : \"4\"}")
								|| result.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject jsonResult1 = new JSONObject(result);
							String msg = jsonResult1.getString("msg");
							String flag = jsonResult1.getString("flag");
							
							// On flag "1", the message list is reloaded through 0312 so the new
							// post appears, and the input is cleared. Otherwise the server's msg
							// is shown as a toast.
							if (flag.equals("1")) {
								http_information();
								et_gl_xinxi.setText("");
							} else {
								Toast.makeText(TravelReceXxActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						// Unlike the other two handlers, a parse failure here also tells the user
						// with a toast.
						e.printStackTrace();
						Toast.makeText(TravelReceXxActivity.this,
								"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(TravelReceXxActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. For example, Wi-Fi
	 * DISCONNECTED plus mobile CONNECTED gives true. It returns false when there is no
	 * ConnectivityManager or the array is null or empty.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 群成员
	 */
	private class GLpeoplesAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<GLpeoples> list;

		public GLpeoplesAdapter(Context context1, List<GLpeoples> nt) {
			inflater = LayoutInflater.from(context1);
			this.context = context1;
			this.list = nt;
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup vgs) {
			GLpeoples nt = list.get(position);
			ViewHolde holder = null;
			if (null == view) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_glpeoples_list, null);
				holder = new ViewHolde();
				holder.iv_fjpy_tx = (XCRoundRectImageView) view.findViewById(R.id.iv_fjpy_tx);
				holder.tv_fjpy_name = (TextView) view
						.findViewById(R.id.tv_fjpy_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolde) view.getTag();
			}
			holder.tv_fjpy_name.setText(nt.getNickName());
			String path = nt.getUserImage();
			// The first character of the stored image path is dropped before it is appended to
			// Contants.DUDAO, so "/img/a.png" becomes "img/a.png". An empty path loads no image.
			String userImages = path.length() > 0 ? Contants.DUDAO + path.substring(1, path.length()) : null;
			ImageLoader.getInstance().displayImage(userImages, holder.iv_fjpy_tx);
			return view;
		}

	}
	
	/**
	 * Holds the child views of one member cell, kept as that cell's tag.
	 */
	public final class ViewHolde {
		XCRoundRectImageView iv_fjpy_tx;
		public TextView tv_fjpy_name;
	}

	
	/**
	 * One row per group message. The adapter keeps a reference to glformationlist itself.
	 */
	private class FormationAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<Formation> list;

		public FormationAdapter(Context context1, List<Formation> nt) {
			inflater = LayoutInflater.from(context1);
			this.context = context1;
			this.list = nt;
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup vgs) {
			Formation nt = list.get(position);
			ViewHoldess holder = null;
			if (null == view) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_glformation_list, null);
				holder = new ViewHoldess();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_2 = (TextView) view.findViewById(R.id.tv_2);
				holder.tv_3 = (TextView) view
						.findViewById(R.id.tv_3);
				view.setTag(holder);
			} else {
				holder = (ViewHoldess) view.getTag();
			}
			holder.tv_name.setText(nt.getUserName());
			holder.tv_2.setText(nt.getMessage());
			holder.tv_3.setText(nt.getSenDingTime());
			return view;
		}
	}

	/**
	 * Holds the sender, text and time TextViews of one message row, kept as the row's tag.
	 */
	public final class ViewHoldess {
		public TextView tv_name;
		public TextView tv_2;
		public TextView tv_3;
		
	}

}
