/*
 * Shows the signed-in user's books as a grid and lets the user pick some of them and submit the
 * picks to the server. onCreate builds one random value and a signature from it and the user ID,
 * and both server calls reuse them: request "0501" loads the list and request "0504" submits the
 * picked ids. The loaded list always starts with a placeholder item whose imgurl is "addImg";
 * tapping it opens a search screen, and tapping any other item opens a detail screen. The static
 * isShow flag marks edit mode, which the adapter turns into visible checkboxes whose ids collect
 * in addNnderstandlist. Any screen started with request code 0 makes onActivityResult reload the
 * grid.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.Nnderstand;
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

public class NnderstandBookActivity extends Activity implements View.OnClickListener{
	private GridView gv_dsbj;
	/**
	 * Ids of the checked items. The checkbox listener in the adapter adds and removes them, and
	 * the r_sc click turns them into the "0504" payload.
	 */
	List<String> addNnderstandlist;
	private Dialog pb;
	private Intent intent;
	private JSONArray jsonArray;
	private JSONObject object2;
	public String addNnderstand;
	protected String books;
	/**
	 * random and sign are set once in onCreate and reused for every request this activity sends.
	 */
	String random="";
	String sign="";
	String params="";
	/**
	 * Sent as the page and rows values of the "0501" request, so one request asks for the first
	 * page with up to 1000 rows.
	 */
	String page="1";
	String rows="1000";
	String total="";
	ImageView iv_back;
	Context context;
	/**
	 * Backs the grid. After each load, index 0 is the "addImg" placeholder and the books follow
	 * from index 1.
	 */
	private List<Nnderstand> nnderstand;
	private List<Nnderstand> dataList;
	public NnderstandAdapter nnderstandAdapter;
	/**
	 * Edit-mode flag. onCreate resets it, and each loaded item copies it into its own show flag,
	 * which the adapter reads.
	 */
	private static boolean isShow;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_book);
		isShow=false;
		context=this;
		// Decoded into a static field that any code can reach without an instance.
		bitmap = BitmapFactory.decodeResource (this.getResources(), R.drawable.hw_tianjiatushu);
		pb = Z_PopuWindou.createLoadingDialog(this, "");
		addNnderstandlist =new ArrayList<String>();
		nnderstand = new ArrayList<Nnderstand>();
		dataList=new ArrayList<Nnderstand>();
		// Builds a 32-length random value, and the signature on the next line is computed from the
		// user ID and that value.
		random=RandomActivity.createRandom(numberDecimal,32);
		sign=RSAUtils.getSign(BaseApplication.getUserID(), random);
		r_sc=(RelativeLayout) findViewById(R.id.r_sc);
		tv_nn_bj=(TextView) findViewById(R.id.tv_nn_bj);
		tv_nn_sc=(TextView) findViewById(R.id.tv_nn_sc);
		tv_nn_qx=(TextView) findViewById(R.id.tv_nn_qx);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		r_sc.setOnClickListener(this);
		tv_nn_bj.setOnClickListener(this);
		tv_nn_qx.setOnClickListener(this);
		// Loads only when a network is connected. The loading dialog is dismissed in both
		// callbacks of gethttp_Nnderstand.
		if (BaseApplication.isNetworkConnected(NnderstandBookActivity.this)) {
			gethttp_Nnderstand();
			pb.show();
		}else{
			Toast.makeText(NnderstandBookActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
		}
		gv_dsbj = (GridView) findViewById(R.id.gv_dsbj);
		gv_dsbj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (BaseApplication.isNetworkConnected(NnderstandBookActivity.this)) {	
					// The placeholder opens the search screen. Real books open the detail screen
					// with their fields in a bundle. Both use request code 0, so returning from
					// either reloads the list.
					if (nnderstand.get(position).getImgurl().equals("addImg")) {
						Intent intent = new Intent(NnderstandBookActivity.this, NnderstandSousuoBookActivity.class);
						NnderstandBookActivity.this.startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent(NnderstandBookActivity.this, NnderstandLbActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", nnderstand.get(position).getId());
						bundle.putString("bookname", nnderstand.get(position).getBookname());
						bundle.putString("imgurl", nnderstand.get(position).getImgurl());
						bundle.putString("authorname", nnderstand.get(position).getAuthorname());
						bundle.putString("pressname", nnderstand.get(position).getPressname());
						bundle.putString("pubdate", nnderstand.get(position).getPubdate());
						intent.putExtra("bundle", bundle);
						NnderstandBookActivity.this.startActivityForResult(intent, 0);
					}
				}else{
					Toast.makeText(NnderstandBookActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Sends request "0501" with the shared sign and random, the paging values and the user ID,
	 * then rebuilds nnderstand from the "rows" array and sets a new adapter on the grid.
	 */
	private void gethttp_Nnderstand() {
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkNnderstand("0501", sign, 
				random,page,rows,BaseApplication.getUserID(),params);
		requestParams.put("inputStr", s);	
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0501=", "0501="+json);
						// These two exact response bodies are ignored: the dialog is already
						// closed and the grid keeps its current contents.
						if (json.equals("{\"pfKey\" : \"4\"}")||json.equals("{\"sign\" : \"4\"}")) {
							
						} else {
							JSONObject jsonObject = new JSONObject(json);
							// "rows" is read as a string and parsed again below as a JSON array.
							// getString throws JSONException if "total", "message" or "status" is
							// missing, which skips the rebuild.
							String url = jsonObject.getString("rows");
							total=jsonObject.getString("total");
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							JSONArray jsonlist = new JSONArray(url);
							// The list is cleared and the placeholder goes in first, so grid
							// position 0 is always the add tile. Three books from the server give
							// four tiles.
							nnderstand.clear();
							Nnderstand mSNnderstand = new Nnderstand();
							mSNnderstand.setImgurl("addImg");
							nnderstand.add(mSNnderstand);
							for (int i = 0; i < jsonlist.length(); i++) {
								Nnderstand mNnderstand = new Nnderstand();
								JSONObject mJSONObject = jsonlist.getJSONObject(i);
								mNnderstand.setId(mJSONObject.getString("id"));
								mNnderstand.setAuthorname(mJSONObject.getString("authorname"));
								mNnderstand.setBookname(mJSONObject.getString("bookname"));
								mNnderstand.setCreateDate(mJSONObject.getString("createDate"));
								mNnderstand.setBooks(mJSONObject.getString("books"));
								mNnderstand.setIsNewRecord(mJSONObject.getString("isNewRecord"));
								mNnderstand.setDksfAuthor(mJSONObject.getString("dksfAuthor"));
								mNnderstand.setRemarks(mJSONObject.getString("remarks"));
								mNnderstand.setImgurl(mJSONObject.getString("imgurl"));
								mNnderstand.setPressname(mJSONObject.getString("pressname"));
								mNnderstand.setUpdateDate(mJSONObject.getString("updateDate"));
								mNnderstand.setPubdate(mJSONObject.getString("pubdate"));
								// New items start unchecked, and their show flag follows the
								// current edit mode, so a reload during edit mode keeps the
								// checkboxes visible.
								mNnderstand.setChecked(false);
								mNnderstand.setShow(isShow);
								nnderstand.add(mNnderstand);
							}
							// A new adapter wraps the same list object that the click handlers
							// index by position.
							nnderstandAdapter = new NnderstandAdapter(NnderstandBookActivity.this, nnderstand);
							gv_dsbj.setAdapter(nnderstandAdapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(NnderstandBookActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandBookActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
			}
		});
	}
	public static Bitmap bitmap;
	private boolean numberDecimal;
	RelativeLayout r_sc;
	TextView tv_nn_bj;
	TextView tv_nn_sc;
	TextView tv_nn_qx;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		// Enters edit mode. Each item's show flag is set, and the adapter still hides the checkbox
		// on the placeholder.
		case R.id.tv_nn_bj:
			isShow=true;
			dataList.clear();
			for (Nnderstand mNnderstands : nnderstand) {
				tv_nn_qx.setVisibility(View.VISIBLE);
				tv_nn_bj.setVisibility(View.GONE);
				r_sc.setVisibility(View.VISIBLE);
				mNnderstands.setShow(isShow);
			}
			if (nnderstandAdapter != null) {
				nnderstandAdapter.notifyDataSetChanged();
			}
			break;
		// Leaves edit mode only if it is active: it unchecks and hides every item, empties the
		// picked ids, restores the buttons and clears the flag.
		case R.id.tv_nn_qx:
			if(isShow){
				dataList.clear();
				for (Nnderstand mNnderstand : nnderstand) {
					mNnderstand.setChecked(false);
					mNnderstand.setShow(false);
					tv_nn_qx.setVisibility(View.GONE);
					tv_nn_bj.setVisibility(View.VISIBLE);
					r_sc.setVisibility(View.GONE);
					addNnderstandlist.clear();
				}
				if (nnderstandAdapter != null) {
					nnderstandAdapter.notifyDataSetChanged();
				}
				isShow=false;
			}
			break;
		// With at least one picked id, builds a JSON array of objects keyed by "bookId". Ids "a"
		// and "b" give [{"bookId":"a"},{"bookId":"b"}]. An empty selection only shows a toast.
		case R.id.r_sc:
			if (BaseApplication.isNetworkConnected(NnderstandBookActivity.this)) {
				if(addNnderstandlist!=null&&addNnderstandlist.size()>0){
					jsonArray=null;
					jsonArray=new JSONArray();
					for (int i = 0; i < addNnderstandlist.size(); i++) {
						object2=new JSONObject();
						try {
							object2.put("bookId",addNnderstandlist.get(i));
							jsonArray.put(object2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					books=null;
					books=jsonArray.toString();
					gethttp_sc();
				}else{
					Toast.makeText(NnderstandBookActivity.this, "请选择条目",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(NnderstandBookActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends request "0504" with the same sign and random and the books JSON built in onClick.
	 */
	private void gethttp_sc() {
		Log.e("ui=",  "ui="+BaseApplication.getUserID());
		String url = Contants.URL_SHAOPU;
		Log.e("url=提交=", ""+url);
		RequestParams requestParams = new RequestParams();
		String s = ToolsUtil.getDataStrDkNnderstandSC("0504", sign, 
				random,books);
		requestParams.put("inputStr", s);	
		Log.e("requestParams==", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String json) {
				pb.dismiss();
				if (json != null) {
					try {
						Log.e("0504=", "0504="+json);
						if (json.equals("{\"pfKey\" : \"4\"}")||json.equals("{\"sign\" : \"4\"}")) {
							
						} else {
							JSONObject jsonObject = new JSONObject(json);
							String message = jsonObject.getString("message");
							String status = jsonObject.getString("status");
							// Only status "1" has an effect: the server message is shown, and if
							// edit mode is on, the selection is reset and the list is requested
							// again. Other statuses are ignored without any message.
							if(status.equals("1")){
								Toast.makeText(NnderstandBookActivity.this, message,Toast.LENGTH_SHORT).show();
								if(isShow){
									isShow=true;
									dataList.clear();
									addNnderstandlist.clear();
									for (Nnderstand mNnderstand : nnderstand) {
										mNnderstand.setChecked(false);
										mNnderstand.setShow(false);
										tv_nn_qx.setVisibility(View.GONE);
										tv_nn_bj.setVisibility(View.VISIBLE);
										r_sc.setVisibility(View.GONE);
										gethttp_Nnderstand();
									}
									nnderstandAdapter.notifyDataSetChanged();
									isShow=false;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(NnderstandBookActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String json) {
				Log.e("onFailure", "请求失败=============");
				pb.dismiss();
				Toast.makeText(NnderstandBookActivity.this, "网络发生异常,请重新尝试提交",Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * ConnectivityManager or no network info.
	 */
	public boolean isNetworkAvailable(Activity act) {
		Context mContext = act.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
			return false;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (BaseApplication.isNetworkConnected(NnderstandBookActivity.this)) {
				pb = Z_PopuWindou.createLoadingDialog(context, "");
				pb.show();
				context = NnderstandBookActivity.this;
				intent = getIntent();
				addNnderstandlist.clear();
				nnderstand =new ArrayList<Nnderstand>();
				nnderstandAdapter=new NnderstandAdapter(NnderstandBookActivity.this, nnderstand);
				gv_dsbj.setAdapter(nnderstandAdapter);
				nnderstandAdapter.notifyDataSetChanged();
				gethttp_Nnderstand();
			} else {
				Toast.makeText(NnderstandBookActivity.this,	"网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Holds the views of one grid cell, stored as the cell's tag so a recycled cell skips
	 * findViewById.
	 */
	public final class ViewHolde {
		public XCRoundRectImageView iv_book;
		public TextView tv_name;
		public TextView tv_js;
		public CheckBox cb;
	}
	/**
	 * Keeps a reference to the list it was given, which is the activity's nnderstand at the time
	 * it was built. Checkbox changes write back into those same item objects.
	 */
	private class NnderstandAdapter extends BaseAdapter {
		private List<Nnderstand> list;
		private LayoutInflater myInflater;
		private Context context;
		private Nnderstand lists;
		public NnderstandAdapter(Context view, List<Nnderstand> list) {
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
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Reuses convertView when the grid passes one in, and inflates a new cell and holder
		 * otherwise.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			lists = list.get(position);
			ViewHolde holder  = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.n_item_list,null);
				holder = new ViewHolde();
				
				holder.iv_book = (XCRoundRectImageView) convertView.findViewById(R.id.iv_book);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
				holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			// The placeholder shows the add-book drawable as its background. Other items load
			// their image from the network.
			if(lists.getImgurl().equals("addImg")){
				holder.iv_book.setBackgroundResource(R.drawable.hw_tianjiatushu);
			}else{
				String imgUrl = lists.getImgurl();
				// Drops the first character of imgurl before adding the base address, so
				// "/img/a.jpg" becomes "img/a.jpg".
				String substring = imgUrl.substring(1, imgUrl.length());
				ImageLoader.getInstance().displayImage(Contants.DUDAO+substring,holder.iv_book);
				// A book name or author that is the text "null" is shown as empty.
				if(lists.getBookname().equals(null)||"null".equals(lists.getBookname())){
					holder.tv_name.setText("");
				}else{
					holder.tv_name.setText(lists.getBookname());
				}
				if(lists.getAuthorname().equals(null)||"null".equals(lists.getAuthorname())){
					holder.tv_js.setText("");
				}else{
					holder.tv_js.setText(lists.getAuthorname());
				}
			}
			// The checkbox shows only in edit mode and never on the placeholder.
			if(lists.isShow()){

				if(lists.getImgurl().equals("addImg")){
					holder.cb.setVisibility(View.GONE);
				}else{
					holder.cb.setVisibility(View.VISIBLE);
				}
			}else{
				holder.cb.setVisibility(View.GONE);
			}
			// The listener is set before setChecked below, so a recycled cell's old listener is
			// replaced first. setChecked then fires with a value equal to the item's flag, the
			// early return runs, and no id is added twice.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					if (list.get(position).isChecked() == isChecked) {
						return;
					}
					if (isChecked) {
						list.get(position).setChecked(true);
						// On check, the item's id goes into addNnderstandlist. On uncheck,
						// List.remove(Object) takes out the first equal id.
						addNnderstandlist.add(((Nnderstand) NnderstandAdapter.this.list.get(position)).getId());
					} else {
						addNnderstandlist.remove(((Nnderstand) NnderstandAdapter.this.list.get(position)).getId());
						list.get(position).setChecked(false);
					}
				}
			});
			holder.cb.setChecked(lists.isChecked());

			// Tapping the cover does the same as tapping the grid item, but keeps the intent in
			// the activity's intent field.
			holder.iv_book.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (BaseApplication.isNetworkConnected(NnderstandBookActivity.this)) {
						if (list.get(position).getImgurl().equals("addImg")) {
							intent = new Intent(NnderstandBookActivity.this, NnderstandSousuoBookActivity.class);
							NnderstandBookActivity.this.startActivityForResult(intent, 0);
						} else {
							intent = new Intent(NnderstandBookActivity.this, NnderstandLbActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", list.get(position).getId());
							bundle.putString("bookname", list.get(position).getBookname());
							bundle.putString("imgurl", list.get(position).getImgurl());
							bundle.putString("authorname", list.get(position).getAuthorname());
							bundle.putString("pressname", list.get(position).getPressname());
							bundle.putString("pubdate", list.get(position).getPubdate());
							intent.putExtra("bundle", bundle);
							NnderstandBookActivity.this.startActivityForResult(intent, 0);
						}
					}else{
						Toast.makeText(NnderstandBookActivity.this, "网络异常，请检查网络连接",Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}
	}
}
