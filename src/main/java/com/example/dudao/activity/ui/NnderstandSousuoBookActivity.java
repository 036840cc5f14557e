/*
 * Lets the user search a server-side list of books and pick one to submit. onCreate builds a
 * 32-character random string and signs it with the user ID, and every request reuses that pair. A
 * search sends request code "0508" with the page, row count and search text, then refills the
 * shared nnderstand list and switches between the empty-state layout and the list layout. Tapping
 * a row stores that book's id in bookId and sends request "0503", which closes the screen when the
 * server answers with status "1".
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Nnderstandxt;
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

/*
 * 添加书籍并提交
 */
public class NnderstandSousuoBookActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Views are looked up in onCreate, and the two request callbacks change their visibility.
	 */
	EditText et_nn_sousuo;
	RelativeLayout rl_book_zw;
	LinearLayout rl_book;
	ImageView iv_ss, iv_back;
	TextView tv_book_z, tv_book_c;
	ListView lv_book_ss;
	/**
	 * Holds the rows of the last search. The adapter keeps this same list object, so clearing or
	 * filling it here changes what the ListView shows after a notify.
	 */
	private List<Nnderstandxt> nnderstand = new ArrayList<Nnderstandxt>();
	/**
	 * The loading dialog is created once in onCreate. Both request callbacks dismiss it, so it
	 * must exist before the first request is sent.
	 */
	private Dialog pb;
	/**
	 * page and rows stay at "1" and "100" in this class. random and sign are set once in onCreate.
	 * params holds the trimmed search text and starts empty. bookId is set just before http_tjxt
	 * reads it.
	 */
	String page = "1", rows = "100", random = "", sign = "", params = "",
			bookId = "";
	/**
	 * Stays null until the first search that returns status "1", and each such search replaces it
	 * with a new adapter.
	 */
	public NnderstandAdapter nnderstandAdapter;
	/**
	 * Never assigned in this class, so createRandom always receives false.
	 */
	private boolean numberDecimal;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_addbook);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		// Both requests pass random and sign, so these two lines must run before the first request
		// in this method.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		et_nn_sousuo = (EditText) findViewById(R.id.et_nn_sousuo);
		rl_book_zw = (RelativeLayout) findViewById(R.id.rl_book_zw);
		rl_book = (LinearLayout) findViewById(R.id.rl_book);
		iv_ss = (ImageView) findViewById(R.id.iv_ss);
		tv_book_z = (TextView) findViewById(R.id.tv_book_z);
		tv_book_c = (TextView) findViewById(R.id.tv_book_c);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_book_ss = (ListView) findViewById(R.id.lv_book_ss);
		iv_ss.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_book_z.setOnClickListener(this);
		tv_book_c.setOnClickListener(this);
		// The keyboard's search action runs the same search as the search icon in onClick.
		et_nn_sousuo
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView arg0, int arg1,
							KeyEvent arg2) {
						// Only IME_ACTION_SEARCH is handled. Returning false lets the editor still
						// apply its default handling of the action.
						if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
							if (isNetworkAvailable(NnderstandSousuoBookActivity.this)) {
								params = et_nn_sousuo.getText().toString()
										.trim();
								gethttp_Nnderstand();
								// The dialog is shown after the request is issued and is dismissed
								// in the success or failure callback.
								pb.show();
							} else {
								Toast.makeText(getApplicationContext(),
										"当前没有可用网络！", Toast.LENGTH_LONG).show();
							}
						}
						return false;
					}
				});
		lv_book_ss.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (BaseApplication.isNetworkConnected(NnderstandSousuoBookActivity.this)) {
					// arg2 is the tapped row's position. It indexes nnderstand directly, which
					// works because the adapter shows that list in the same order.
					bookId = nnderstand.get(arg2).getId();
					http_tjxt();
				} else {
					Toast.makeText(NnderstandSousuoBookActivity.this, "网络异常，请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// 判断是否有网络
		if (isNetworkAvailable(this)) {
			// The first load runs while params is still empty. It does not show pb, but its
			// callbacks still dismiss it.
			gethttp_Nnderstand();
		} else {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 提交后台选择的点读机绘本
	private void http_tjxt() {
		// Packs request code "0503", sign, random, bookId and the user ID into a single "inputStr"
		// form field, then posts it to Contants.URL_SHAOPU.
		String insterface = Contants.URL_SHAOPU;
		Log.e("url=提交=", insterface + "");
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getDataStrDkNnderstandxtadd("0503", sign,
				random, bookId, BaseApplication.getUserID());

		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(insterface, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0503=", "0503=" + content);
						// If the response is exactly one of these two strings, nothing else
						// happens. Any other body is parsed as JSON, and a parse error shows
						// "请求失败".
						if (content.equals("{\"pfKey\" : \"4\"}")
								|| content.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject ob = new JSONObject(content);
							String message = ob.getString("message");
							String status = ob.getString("status");
							// Status "1" means the selection was accepted and the screen closes.
							// Any other status shows the server's message text.
							if (status.equals("1")) {
								finish();

							} else {
								Toast.makeText(NnderstandSousuoBookActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(NnderstandSousuoBookActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandSousuoBookActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 获取点读机绘本
	private void gethttp_Nnderstand() {
		// Sends request code "0508" with page, rows and the search text in params. It is used for
		// the first load, the search icon and the keyboard search action.
		String insterface = Contants.URL_SHAOPU;
		Log.e("url=提交=", insterface + "");
		RequestParams requestParams = new RequestParams();
		String inputStr = ToolsUtil.getDataStrDkNnderstandxt("0508", sign,
				random, page, rows, params);

		requestParams.put("inputStr", inputStr);
		Log.e("requestParams==", requestParams + "");
		HttpUtil.httpclient(insterface, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String content) {
				pb.dismiss();
				if (content != null) {
					try {
						Log.e("0508=", "0508=" + content);
						if (content.equals("{\"pfKey\" : \"4\"}")
								|| content.equals("{\"sign\" : \"4\"}")) {

						} else {
							JSONObject ob = new JSONObject(content);
							// rows is read as text and then parsed into a JSONArray below. A
							// missing rows or total key throws JSONException and ends in the catch
							// block.
							String rows = ob.getString("rows");
							String total = ob.getString("total");
							// The value is discarded, but reading it still makes a response
							// without "message" fail with JSONException.
							ob.getString("message");
							String status = ob.getString("status");
							JSONArray list = new JSONArray(rows);
							// The old results are cleared and shown as cleared before the status
							// is checked, so a status other than "1" leaves the list empty instead
							// of showing stale rows.
							nnderstand.clear();
							if (nnderstandAdapter != null) {
								nnderstandAdapter.notifyDataSetChanged();
							}
							if (status.equals("1")) {
								for (int i = 0; i < list.length(); i++) {
									Nnderstandxt js = new Nnderstandxt();
									JSONObject list1 = list.getJSONObject(i);
									// Every getString throws if its key is missing. That stops the
									// loop, rows added before it stay in nnderstand, and the catch
									// block's notify shows them through the previous adapter,
									// which holds this same list.
									js.setId(list1.getString("id"));
									js.setAuthorname(list1
											.getString("authorname"));
									js.setName(list1.getString("name"));
									js.setCreateDate(list1
											.getString("createDate"));
									js.setCode(list1.getString("code"));
									js.setIsNewRecord(list1
											.getString("isNewRecord"));
									js.setPress(list1.getString("press"));
									js.setRemarks(list1.getString("remarks"));
									js.setPicture(list1.getString("picture"));
									js.setUpdateDate(list1
											.getString("updateDate"));
									js.setPubdate(list1.getString("pubdate"));
									nnderstand.add(js);
								}
								// A new adapter is attached after every successful search instead
								// of reusing the old one.
								nnderstandAdapter = new NnderstandAdapter(
										NnderstandSousuoBookActivity.this, nnderstand);
								lv_book_ss.setAdapter(nnderstandAdapter);
							}
							// total is compared as text and checked even when status is not "1".
							// "0" shows the empty-state layout, and any other value, such as "3",
							// shows the list.
							if (total.equals("0")) {
								rl_book_zw.setVisibility(View.VISIBLE);
								rl_book.setVisibility(View.GONE);
							} else {
								rl_book_zw.setVisibility(View.GONE);
								rl_book.setVisibility(View.VISIBLE);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						if (nnderstandAdapter != null) {
							nnderstandAdapter.notifyDataSetChanged();
						}
						Toast.makeText(NnderstandSousuoBookActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(NnderstandSousuoBookActivity.this,
							"网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					rl_book_zw.setVisibility(View.VISIBLE);
					rl_book.setVisibility(View.GONE);
					pb.dismiss();
				}
			}

			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandSousuoBookActivity.this, "请求失败",
						Toast.LENGTH_SHORT).show();
				rl_book_zw.setVisibility(View.VISIBLE);
				rl_book.setVisibility(View.GONE);
			}
		});
	}

	// 绘本适配器
	private class NnderstandAdapter extends BaseAdapter {
		/**
		 * The adapter keeps a reference to the list it is given, which here is the activity's
		 * nnderstand, so later changes to that list appear after a notify.
		 */
		private LayoutInflater myInflater;
		private Context context;
		private List<Nnderstandxt> list;

		public NnderstandAdapter(Context context, List<Nnderstandxt> bitmap) {
			myInflater = LayoutInflater.from(context);
			this.context = context;
			this.list = bitmap;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The item id is just the position, so the ListView passes arg3 equal to arg2 in
			// onItemClick.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// p is a final copy of position so the click listener created below can capture it.
			final int p = position;
			ViewHolde holder;
			Nnderstandxt nt = list.get(position);
			// A row view is inflated only when the ListView has none to recycle. Its holder is
			// stored in the tag so recycled rows skip the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.n_item_listss, null);
				holder = new ViewHolde();
				holder.iv_book = (XCRoundRectImageView) convertView
						.findViewById(R.id.iv_book);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_js = (TextView) convertView
						.findViewById(R.id.tv_js);
				holder.tv_cbs = (TextView) convertView
						.findViewById(R.id.tv_cbbj);
				holder.rl_id = (RelativeLayout) convertView
						.findViewById(R.id.rl_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			// A field whose text is exactly "null" is shown as an empty string. The same rule is
			// used for the author and press fields.
			if (nt.getName().equals("null")) {
				holder.tv_name.setText("");
			} else {
				holder.tv_name.setText(nt.getName());
			}
			if (nt.getAuthorname().equals("null")) {
				holder.tv_js.setText("");
			} else {
				holder.tv_js.setText(nt.getAuthorname());
			}
			if (nt.getPress().equals("null")) {
				holder.tv_cbs.setText("");
			} else {
				holder.tv_cbs.setText(nt.getPress());
			}

			String imgPath = nt.getPicture();

			// The first character of the picture path is dropped before it is appended to
			// Contants.DUDAO, e.g. "/img/a.jpg" becomes "img/a.jpg". An empty path is left as it
			// is.
			if (imgPath.length() > 0) {
				imgPath = imgPath.substring(1, imgPath.length());
			}

			ImageLoader.getInstance().displayImage(
					Contants.DUDAO + imgPath + "", holder.iv_book);

			// The listener is set again on every bind, so a recycled row submits the book at its
			// current position p and not at the position it was first created for.
			holder.rl_id.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (BaseApplication.isNetworkConnected(NnderstandSousuoBookActivity.this)) {
						bookId = list.get(p).getId();
						http_tjxt();
					} else {
						Toast.makeText(NnderstandSousuoBookActivity.this, "网络异常，请检查网络连接",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds a row's child views so getView can reuse them through the view tag.
	 */
	public final class ViewHolde {
		public XCRoundRectImageView iv_book;
		RelativeLayout rl_id;
		public TextView tv_name, tv_js, tv_cbs;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ss:
			if (isNetworkAvailable(this)) {
				params = et_nn_sousuo.getText().toString().trim();
				gethttp_Nnderstand();
				pb.show();
			} else {
				Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.iv_back:
			 finish();
			break;
		// tv_book_z and tv_book_c run the same code: each opens NnderstandNewBookActivity and then
		// finishes this screen.
		case R.id.tv_book_z:
			if (isNetworkAvailable(this)) {
				Intent intent = new Intent(NnderstandSousuoBookActivity.this,
						NnderstandNewBookActivity.class);
			startActivityForResult(intent, 0);
				finish();
			} else {
				Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_book_c:
			if (isNetworkAvailable(this)) {
				Intent intent = new Intent(NnderstandSousuoBookActivity.this,
						NnderstandNewBookActivity.class);
			startActivityForResult(intent, 0);
				finish();
			} else {
				Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	public boolean isNetworkAvailable(Activity activity) {
		// Returns true as soon as any network reports CONNECTED. It returns false when there is no
		// ConnectivityManager, the array is null or empty, or no network is connected.
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
