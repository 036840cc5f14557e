/*
 * Shows one book's notes as a list, with the book's id, title, author, press and cover path taken
 * from the "bundle" intent extra. onCreate creates a random string and a sign once, and both
 * request methods send them. gethttp_Mymedal sends request "0505" and fills the shared
 * nnderstandlb list, which the inner adapter renders by reference. The static isShow flag drives
 * edit mode: checking a row adds its id to addNnderstandlist, and r_bj_sc sends those ids as
 * request "0507" through gethttp_sc. Screens opened with request code 0 trigger a reload in
 * onActivityResult.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Nnderstandlb;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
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

public class NnderstandLbActivity extends Activity implements View.OnClickListener{
	ListView lv_bj_ss;
	private TextView tv_sm,tv_zz,tv_cbs,tv_bj_bj,tv_bj_qx,tv_bj_sc,tv_bj_sm;
	ImageView iv_book,iv_book_xg,iv_add_lb,iv_back;
	RelativeLayout r_bj_sc,rl_add_lb,layout_bj_xq,layout_bj_xq_zw;
	public NnderstandlbAdapter nnderstandlbAdapter;
	private List<Nnderstandlb> nnderstandlb;
	Context context;
	private Intent intent;
	Bundle bundle;
	/**
	 * Static, so it is shared by every instance of this activity and outlives each one; items
	 * built in gethttp_Mymedal copy its current value, so a reload during edit mode keeps the
	 * checkboxes shown.
	 */
	private static boolean isShow = false;
	private boolean numberDecimal;
	private JSONArray jsonArray;
	private JSONObject object2;
	private List<Nnderstandlb> dataList;
	private String bookId,bookname,authorname,pressname;
	Dialog pb;
	/**
	 * random and sign are computed once in onCreate and reused unchanged by both the "0505" and
	 * "0507" requests.
	 */
	String params = "",random = "",sign = "";
	private TextView tv_sm_zw,tv_zz_zw,tv_cbs_zw;
	ImageView iv_book_zw,iv_book_xg_zw;
	/**
	 * Ids of the currently checked notes; the checkbox listener keeps it in step with each item's
	 * checked flag, and every reload or cancel empties it.
	 */
	List<String> addNnderstandlist;
	private String imgurl = "";
	protected String notes;
	/**
	 * The list request always asks for the first page with up to 100 notes; no paging is done.
	 */
	String page = "1";
	String rows = "100";
	Bitmap bitmap = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_understandlb);
		// Resets the shared static flag, since an earlier instance may have finished while still
		// in edit mode.
		isShow = false;
		pb = Z_PopuWindou.createLoadingDialog(NnderstandLbActivity.this,"");
		// A 32-length random value plus a sign over the user id and that value; gethttp_Mymedal
		// and gethttp_sc both need them, so they must exist before either request runs.
		random = RandomActivity .createRandom(numberDecimal,32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(),random);
		nnderstandlb = new ArrayList<Nnderstandlb>();
		dataList = new ArrayList<Nnderstandlb>();
		addNnderstandlist = new ArrayList<String>();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		context =this;
		intent = getIntent();
		// Without the bundle, bookId and the three names stay null and imgurl keeps its initial
		// "".
		bundle = intent.getBundleExtra("bundle");
		if (bundle!=null) {
			bookId = bundle.getString("id");
			bookname = bundle.getString("bookname");
			authorname = bundle.getString("authorname");
			pressname = bundle.getString("pressname");
			imgurl = bundle.getString("imgurl");
			Log.e("bookId=", "bookId="+bookId);
		}
		lv_bj_ss = (ListView) findViewById(R.id.lv_bj_ss);
		lv_bj_ss.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (BaseApplication.isNetworkConnected(NnderstandLbActivity.this)) {
					Intent intent = new Intent(NnderstandLbActivity.this, NnderstandXdActivity.class);
					Log.e("bookId1=", "bookId1="+bookId);
					Bundle bundle=new Bundle();
					bundle.putString("id", nnderstandlb.get(arg2).getId());
					bundle.putString("contentHtml", nnderstandlb.get(arg2).getContentHtml());
					bundle.putString("pagenum", nnderstandlb.get(arg2).getPagenum());
					bundle.putString("contentText", nnderstandlb.get(arg2).getContentText());
					bundle.putString("bookId", bookId);
					bundle.putString("bookname", bookname);
					bundle.putString("authorname", authorname);
					bundle.putString("pressname", pressname);
					bundle.putString("imgurls", imgurl);
					intent.putExtra("bundle", bundle);
					// Request code 0 makes onActivityResult reload the list when the note screen
					// returns.
					startActivityForResult(intent, 0);
				}else {
					Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
				}
			}
		});
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_bj_sm = (TextView) findViewById(R.id.tv_bj_sm);
		tv_bj_bj = (TextView) findViewById(R.id.tv_bj_bj);
		tv_bj_qx = (TextView) findViewById(R.id.tv_bj_qx);
		tv_sm = (TextView) findViewById(R.id.tv_sm);
		tv_zz = (TextView) findViewById(R.id.tv_zz);
		tv_cbs = (TextView) findViewById(R.id.tv_cbs);
		iv_book = (ImageView) findViewById(R.id.iv_book);
		iv_book_xg = (ImageView) findViewById(R.id.iv_book_xg);
		tv_bj_sc = (TextView) findViewById(R.id.tv_bj_sc);
		r_bj_sc = (RelativeLayout) findViewById(R.id.r_bj_sc);
		rl_add_lb = (RelativeLayout) findViewById(R.id.rl_add_lb);
		iv_add_lb = (ImageView) findViewById(R.id.iv_add_lb);
		layout_bj_xq = (RelativeLayout) findViewById(R.id.layout_bj_xq);
		layout_bj_xq_zw  = (RelativeLayout) findViewById(R.id.layout_bj_xq_zw);
		tv_sm_zw = (TextView) findViewById(R.id.tv_sm_zw);
		tv_zz_zw = (TextView) findViewById(R.id.tv_zz_zw);
		tv_cbs_zw = (TextView) findViewById(R.id.tv_cbs_zw);
		iv_book_zw = (ImageView) findViewById(R.id.iv_book_zw);
		iv_book_xg_zw = (ImageView) findViewById(R.id.iv_book_xg_zw);
		// Both header variants are filled up front: layout_bj_xq is shown when notes exist and
		// layout_bj_xq_zw when the total is zero.
		tv_bj_sm.setText(bookname);
		tv_sm.setText(bookname);
		tv_zz.setText(authorname);
		tv_cbs.setText(pressname);
		tv_sm_zw.setText(bookname);
		tv_zz_zw.setText(authorname);
		tv_cbs_zw.setText(pressname);
		tv_bj_bj.setOnClickListener(this);
		tv_bj_qx.setOnClickListener(this);
		r_bj_sc.setOnClickListener(this);
		iv_book_xg.setOnClickListener(this);
		iv_add_lb.setOnClickListener(this);
		iv_book_xg_zw.setOnClickListener(this);
		if (BaseApplication.isNetworkConnected(NnderstandLbActivity.this)) {//联网
			// The request is sent before the dialog is shown; each callback path dismisses the
			// dialog.
			gethttp_Mymedal();
			pb.show();
			if (!imgurl.equals("")&&!imgurl.equals(null)) {
				Log.e("iv=", ""+imgurl);
				// substring(1) drops the first character of the stored path before it is appended
				// to Contants.DUDAO, for example "xcover.jpg" becomes "cover.jpg".
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgurl.substring(1, imgurl.length()), iv_book);
				ImageLoader.getInstance().displayImage(Contants.DUDAO+imgurl.substring(1, imgurl.length()), iv_book_zw);
			}
		}else {
			Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Posts the signed "0505" query for bookId and rebuilds nnderstandlb from the reply's "rows"
	 * array; gethttp_sc and onActivityResult both call it again to refresh.
	 */
	private void gethttp_Mymedal() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url+"");
		RequestParams requestParams =new RequestParams();
		String str = ToolsUtil.getDataStrDkNnderstandlb("0505", sign, random,page,rows,bookId);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String string) {
				pb.dismiss();
				if (string!=null) {
					try {
						Log.e("0505=", "0505="+string);
						// A reply equal to either of these exact strings is left unhandled: the
						// dialog is closed but the list and views stay as they were.
						if (string.equals("{\"pfKey\" : \"4\"}")||string.equals("{\"sign\" : \"4\"}")) {

						}else {
							JSONObject jsonObject = new JSONObject(string);
							// getString throws JSONException if any of these four keys is missing,
							// and the catch only refreshes the adapter, so the list is left as it
							// was.
							String rows = jsonObject.getString("rows");
							String total = jsonObject.getString("total");
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							JSONArray jsonArray = new JSONArray(rows);
							// Clearing and notifying first makes the adapter, which holds this
							// same list, show it empty at once; old selections are dropped because
							// reloaded items start unchecked.
							nnderstandlb.clear();
							addNnderstandlist.clear();
							if (nnderstandlbAdapter != null) {
								nnderstandlbAdapter.notifyDataSetChanged();
							}
							// total is compared as text. A non-zero total with a status other than
							// "1" shows the list header and edit button over an empty list.
							if (total.equals("0")) {//判断条目为空的时候
								layout_bj_xq_zw.setVisibility(View.VISIBLE);
								layout_bj_xq.setVisibility(View.GONE);
								tv_bj_bj.setVisibility(View.GONE);
							}else {//条目不为空的时候
								layout_bj_xq_zw.setVisibility(View.GONE);
								layout_bj_xq.setVisibility(View.VISIBLE);
								tv_bj_bj.setVisibility(View.VISIBLE);
								if (status.equals("1")) {
									for(int i = 0 ; i<jsonArray.length();i++){
										Nnderstandlb nnderstandlb2 = new Nnderstandlb();
										JSONObject jsonObject2 = jsonArray.getJSONObject(i);
										nnderstandlb2.setId(jsonObject2.getString("id"));
										nnderstandlb2.setContentText(jsonObject2.getString("contentText"));
										nnderstandlb2.setImgurl(jsonObject2.getString("imgurl"));;
										nnderstandlb2.setCreateDate(jsonObject2.getString("createDate"));;
										nnderstandlb2.setIsNewRecord(jsonObject2.getString("isNewRecord"));
										nnderstandlb2.setRemarks(jsonObject2.getString("remarks"));
										nnderstandlb2.setUpdateDate(jsonObject2.getString("updateDate"));
										nnderstandlb2.setPagenum(jsonObject2.getString("pagenum"));
										nnderstandlb2.setContentHtml(jsonObject2.getString("contentHtml"));
										// Every reloaded item starts unchecked, and its checkbox
										// visibility follows the current edit mode.
										nnderstandlb2.setChecked(false);
										nnderstandlb2.setShow(isShow);
										nnderstandlb.add(nnderstandlb2);
									}
									// A new adapter is set after each successful parse, although
									// it wraps the same list object as before.
									nnderstandlbAdapter = new NnderstandlbAdapter(NnderstandLbActivity.this, nnderstandlb);

									lv_bj_ss.setAdapter(nnderstandlbAdapter);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (nnderstandlbAdapter != null) {
							nnderstandlbAdapter.notifyDataSetChanged();
						}
					}
				}else {
					Toast.makeText(NnderstandLbActivity.this,"网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
					pb.dismiss();
				}

			}
			@Override
			public void onFailure(String string) {
				Log.e("onFailure", "请求失败============="+"");
				pb.dismiss();
				Toast.makeText(NnderstandLbActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// All handled views share this one listener and are told apart by their view id.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_bj_bj:
			// Enters edit mode. The bar changes to cancel/delete only when at least one note is
			// loaded, because those visibility calls sit inside the loop.
			isShow = true;
			dataList.clear();
			for(Nnderstandlb items:nnderstandlb){
				tv_bj_qx.setVisibility(View.VISIBLE);
				tv_bj_bj.setVisibility(View.GONE);
				r_bj_sc.setVisibility(View.VISIBLE);
				rl_add_lb.setVisibility(View.GONE);
				items.setShow(isShow);
			}
			if (nnderstandlbAdapter != null) {
				nnderstandlbAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_bj_qx:
			// Cancel only acts in edit mode: it unchecks and hides every checkbox, empties the
			// selected ids and turns isShow off.
			if (isShow) {
				dataList.clear();
				for(Nnderstandlb items:nnderstandlb){
					items.setChecked(false);
					items.setShow(false);
					tv_bj_qx.setVisibility(View.GONE);
					tv_bj_bj.setVisibility(View.VISIBLE);
					r_bj_sc.setVisibility(View.GONE);
					rl_add_lb.setVisibility(View.VISIBLE);
					addNnderstandlist.clear();
				}
				if (nnderstandlbAdapter != null) {
					nnderstandlbAdapter.notifyDataSetChanged();
				}
				isShow = false;
			}
			break;
		// Opens the book editor with the current book data and finishes this screen, so no result
		// comes back here.
		case R.id.iv_book_xg://修改
			if (BaseApplication.isNetworkConnected(NnderstandLbActivity.this)) {//联网
				intent = new Intent(NnderstandLbActivity.this, NnderstandNewBookActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id", bookId);
				bundle.putString("bookname", bookname);
				bundle.putString("imgurl", imgurl);
				bundle.putString("authorname", authorname);
				bundle.putString("pressname", pressname);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
			}
			break;
		// Same as the branch above, but reached from the header shown when there are no notes.
		case R.id.iv_book_xg_zw://这是无笔记的修改
			if (BaseApplication.isNetworkConnected(NnderstandLbActivity.this)) {//联网
				intent = new Intent(NnderstandLbActivity.this, NnderstandNewBookActivity.class);
				Bundle bundles=new Bundle();
				bundles.putString("id", bookId);
				bundles.putString("bookname", bookname);
				bundles.putString("imgurl", imgurl);
				bundles.putString("authorname", authorname);
				bundles.putString("pressname", pressname);
				intent.putExtra("bundle", bundles);
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.r_bj_sc:
			if (BaseApplication.isNetworkConnected(NnderstandLbActivity.this)) {
				// Builds a JSON array with one object per selected id. For example, ids "a" and
				// "b" give [{"noteId":"a"},{"noteId":"b"}], stored in notes for gethttp_sc to
				// send.
				if (addNnderstandlist!=null&&addNnderstandlist.size()>0) {
					jsonArray = null;
					jsonArray = new JSONArray();
					for (int i = 0; i < addNnderstandlist.size(); i++) {
						object2 = new JSONObject();
						try {
							object2.put("noteId", addNnderstandlist.get(i));
							jsonArray.put(object2);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					notes = null;
					notes = jsonArray.toString();
					gethttp_sc();
					
				}else {
					Toast.makeText(NnderstandLbActivity.this, "请选择条目", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_add_lb:
			if (BaseApplication.isNetworkConnected(NnderstandLbActivity.this)) {//联网
				// An empty "id" together with bookId opens the note editor for a new note; request
				// code 0 reloads the list on return.
				intent = new Intent(NnderstandLbActivity.this, NnderstandNewAddActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("id","");
				bundle.putString("bookId", bookId);
				bundle.putString("bookname", bookname);
				bundle.putString("authorname", authorname);
				bundle.putString("pressname", pressname);
				bundle.putString("imgurl", imgurl);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 0);
			}else {
				Toast.makeText(NnderstandLbActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Posts request "0507" with the selected note ids held in notes, so notes must be set first.
	 * Only a status of "1" gives feedback: the server's message is shown, and if edit mode is on,
	 * the list is reloaded.
	 */
	private void gethttp_sc() {
		Log.e("ui=", "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", url+"");
		RequestParams requestParams =new RequestParams();
		String str = ToolsUtil.getDataStrDkNnderstandlbSC("0507", sign, random, notes);
		requestParams.put("inputStr", str);
		Log.e("requestParams==", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String string) {
				pb.dismiss();
				if (string!=null) {
					try {
						Log.e("0507=", "0507="+string);
						if (string.equals("{\"pfKey\" : \"4\"}")||string.equals("{\"sign\" : \"4\"}")) {

						}else {
							JSONObject jsonObject = new JSONObject(string);
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							if (status.equals("1")) {
								Toast.makeText(NnderstandLbActivity.this, message, Toast.LENGTH_SHORT).show();
								// Leaves edit mode the same way the cancel branch of onClick does,
								// and fetches the list again from the server.
								if(isShow){
									isShow = true;
									dataList.clear();
									addNnderstandlist.clear();
									for(Nnderstandlb items:nnderstandlb){
										items.setChecked(false);
										items.setShow(false);
										tv_bj_qx.setVisibility(View.GONE);
										tv_bj_bj.setVisibility(View.VISIBLE);
										r_bj_sc.setVisibility(View.GONE);
										rl_add_lb.setVisibility(View.VISIBLE);
										gethttp_Mymedal();
									}nnderstandlbAdapter.notifyDataSetChanged();
									isShow = false;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(NnderstandLbActivity.this,"网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void onFailure(String string) {
				Log.e("onFailure", "请求失败============="+"");
				pb.dismiss();
				Toast.makeText(NnderstandLbActivity.this, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
	 * state; it returns false when there is no manager or no network info.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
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
	 * Any return with request code 0 reloads, whatever the resultCode, so backing out of a note
	 * screen also refetches.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0){//返回后进行刷新
			gethttp_Mymedal();
		}
		
	}
	/**
	 * Caches one row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	public final class ViewHolde {
		CheckBox cb;
		public ImageView iv_book;
		public TextView tv_ym,tv_time,tv_neirong;
	}
	/**
	 * Renders the caller's list by reference rather than a copy, so changes made in the activity
	 * appear after notifyDataSetChanged.
	 */
	private class NnderstandlbAdapter extends BaseAdapter {

		private LayoutInflater myInflater;
		private Context context;
		private List<Nnderstandlb> list;
		/**
		 * Holds the item for whichever row getView is drawing at the moment; it is read only
		 * inside getView.
		 */
		private Nnderstandlb lists;

		public NnderstandlbAdapter(Context view, List<Nnderstandlb> list) {
			this.myInflater = LayoutInflater.from(view);
			this.context = view;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * The position doubles as the row id; no stable ids are given.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolde hold;
			lists = list.get(position);
			if (convertView == null) {
				// Inflating without a parent means the item layout's root layout parameters are
				// not applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.n_item_listlb, null);//item中需要显示的条目
				hold = new ViewHolde();
				hold.iv_book = (ImageView) convertView.findViewById(R.id.iv_books);
				hold.tv_neirong = (TextView) convertView.findViewById(R.id.tv_neirong);
				hold.tv_ym = (TextView) convertView.findViewById(R.id.tv_ym);
				hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				hold.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);

				convertView.setTag(hold);
			} else {
				hold = (ViewHolde) convertView.getTag();
			}
			hold.tv_neirong.setText(lists.getContentText());
			hold.tv_ym.setText("第"+lists.getPagenum()+"页");
			// Keeps the first ten characters of createDate; a value shorter than ten characters
			// throws StringIndexOutOfBoundsException.
			String beginTimes =lists.getCreateDate().substring(0,10);
			hold.tv_time.setText(beginTimes);
			String path = lists.getImgurl();
			// An empty string or the literal text "null" hides the thumbnail; any other value is
			// treated as an image path.
			if (lists.getImgurl().equals("")) {
				hold.iv_book.setVisibility(View.GONE);
			}else if (lists.getImgurl().equals("null")) {
				hold.iv_book.setVisibility(View.GONE);
			}else if (lists.getImgurl().equals(null)) {
				hold.iv_book.setVisibility(View.GONE);
			}else {
				// Drops the first character, then takes the second segment if the path holds '|'.
				// For example "|a.jpg|b.jpg" becomes "a.jpg|b.jpg" and then "b.jpg".
				path =path.substring(1);
				if (path.contains("|")) {
					String [] imgurl = path.split("\\|");
					String one = imgurl[1];
					Log.e("one=", "one="+one);
					ImageLoader.getInstance().displayImage(Contants.DUDAO+one, hold.iv_book);
				}else {
					ImageLoader.getInstance().displayImage(Contants.DUDAO+path, hold.iv_book);
				}			}

			// Checkboxes show only while the item's show flag is set, which edit mode turns on.
			if (lists.isShow()) {
				hold.cb.setVisibility(View.VISIBLE);
			}else {
				hold.cb.setVisibility(View.GONE);
			}

			// The listener is attached before setChecked below, so restoring a recycled row's
			// state also runs it; it returns early when the item already holds that state.
			hold.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked == list.get(position).isChecked()) return;
					// position is captured as final, so the listener always updates this row's
					// item. Unchecking uses List.remove(Object), which drops the first matching
					// id.
					if(isChecked){//如果选中
						list.get(position).setChecked(true);
						addNnderstandlist.add(list.get(position).getId());
					}else{
						addNnderstandlist.remove(list.get(position).getId());
						list.get(position).setChecked(false);
					}
				}
			});
			// Restores the item's own checked state, so a recycled row does not keep the previous
			// row's tick.
			hold.cb.setChecked(lists.isChecked());
			return convertView;
		}
	}

	
}
