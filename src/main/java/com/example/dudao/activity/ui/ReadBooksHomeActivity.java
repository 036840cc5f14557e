/*
 * Shows a book home screen with three grids of books: recommended, choiceness (精选) and hot-selling
 * (热销). onCreate builds the views, then, only if a network is available, fires three independent
 * requests to the same URL. Each request's success callback parses the JSON rows into its own
 * BooksBean list and binds a fresh adapter to the matching grid. Each list is shared by reference
 * between its adapter and the grid's click listener, so a tapped position indexes the book that
 * was drawn there. Tapping a book opens BookDetailActivity with its fields in a nested Bundle. The
 * header buttons open back, search, classify and "view all" screens.
 */
package com.example.dudao.activity.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.activity.RandomActivity;
import com.example.dudao.bean.BooksBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.sign.RSAUtils;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadBooksHomeActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;
	/**
	 * gridRecommend, gridScjx and gridRqrx show recommendBooksList, choicenessBooksList and
	 * hotSellBooksList respectively, in that order of use in initView and the three loaders.
	 */
	private MyGridView gridRecommend, gridScjx, gridRqrx;
	/**
	 * Never assigned here, so it keeps Java's default of false when passed to
	 * RandomActivity.createRandom in onCreate.
	 */
	private boolean numberDecimal;
	/**
	 * Set once in onCreate: random is a 32-length value from createRandom, and sign is derived
	 * from the user id and that value.
	 */
	private String random;
	private String sign;
	/**
	 * Each list is cleared and refilled in place by its loader and handed to its adapter by
	 * reference, so the adapter and the click listener read the same object.
	 */
	private List<BooksBean> recommendBooksList = new ArrayList<>();  //推荐
	private List<BooksBean> choicenessBooksList = new ArrayList<>();   //精选
	private List<BooksBean> hotSellBooksList = new ArrayList<>();   //热销
	/**
	 * Null until the first successful parse; each successful response replaces the adapter with a
	 * new one over the same list.
	 */
	private RecommentAdapter mRecommentAdapter;
	private ChoicenessAdapter mChoicenessAdapter;
	private HotSellAdapter mHotSellAdapter;
	
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_books_home_activity);
		context = this;
		// random must exist before sign, because getSign takes it as its second argument.
		random = RandomActivity.createRandom(numberDecimal, 32);
		sign = RSAUtils.getSign(BaseApplication.getUserID(), random);
		userId = BaseApplication.getUserID();
		// Views and listeners are set up before any request is sent, so the callbacks always find
		// non-null grid fields when they bind adapters.
		initView();
		// With no network, no request is sent and the grids stay empty; the toast says no network
		// is available.
		if (BaseApplication.isNetworkAvailable(context)) {
			getRecommendBooks();
			getChoicenessBooks();
			getHotSellBooks();
		}else{
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Wires every header button to onClick, looks up the three grids and gives each grid a
	 * listener that opens the detail screen for the tapped book.
	 */
	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_classify).setOnClickListener(this);
		findViewById(R.id.img_bg_serach).setOnClickListener(this);
		findViewById(R.id.layout_check_all_tj).setOnClickListener(this);
		findViewById(R.id.layout_check_all_jx).setOnClickListener(this);
		findViewById(R.id.layout_check_all_rx).setOnClickListener(this);
		gridRecommend = (MyGridView) findViewById(R.id.grid_xhtj);
		gridScjx = (MyGridView) findViewById(R.id.grid_scjx);
		gridRqrx = (MyGridView) findViewById(R.id.grid_rqrx);
		// A transparent selector hides the default pressed or focused highlight drawn behind grid
		// cells.
		gridRecommend.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridScjx.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridRqrx.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// position is the grid cell index, which equals the index in recommendBooksList because
		// the adapter draws cell i from element i of that same list.
		gridRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(context, BookDetailActivity.class);
				Bundle bundle = new Bundle();
				// Seventeen book fields are copied as strings; code, salesnum, hotnum, the is*
				// flags and the type fields are parsed from the response but not passed on.
				bundle.putString("bookId",recommendBooksList.get(position).getId());
				bundle.putString("bookImg",recommendBooksList.get(position).getPicture());
				bundle.putString("bookName",recommendBooksList.get(position).getName());
				bundle.putString("bookPrice",recommendBooksList.get(position).getPrice());
				bundle.putString("bookAuthorName",recommendBooksList.get(position).getAuthorname());
				bundle.putString("bookDescribes",recommendBooksList.get(position).getDescribes());
				bundle.putString("bookVoiceurl",recommendBooksList.get(position).getVoiceurl());
				bundle.putString("bookPress",recommendBooksList.get(position).getPress());
				bundle.putString("bookIsbn",recommendBooksList.get(position).getIsbn());
				bundle.putString("bookPubdate",recommendBooksList.get(position).getPubdate());
				bundle.putString("bookPages",recommendBooksList.get(position).getPages());
				bundle.putString("bookFolio",recommendBooksList.get(position).getFolio());
				bundle.putString("bookBinding",recommendBooksList.get(position).getBinding());
				bundle.putString("bookContent",recommendBooksList.get(position).getContent());
				bundle.putString("bookStock",recommendBooksList.get(position).getStock());
				bundle.putString("bookAuthornation",recommendBooksList.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis",recommendBooksList.get(position).getAuthorsynopsis());
				// The detail screen receives all values inside one Bundle stored under the extra
				// key "bundle", not as top-level extras.
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		
		// Same extras as the recommended grid, read from choicenessBooksList.
		gridScjx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(context, BookDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("bookId",choicenessBooksList.get(position).getId());
				bundle.putString("bookImg",choicenessBooksList.get(position).getPicture());
				bundle.putString("bookName",choicenessBooksList.get(position).getName());
				bundle.putString("bookPrice",choicenessBooksList.get(position).getPrice());
				bundle.putString("bookAuthorName",choicenessBooksList.get(position).getAuthorname());
				bundle.putString("bookDescribes",choicenessBooksList.get(position).getDescribes());
				bundle.putString("bookVoiceurl",choicenessBooksList.get(position).getVoiceurl());
				bundle.putString("bookPress",choicenessBooksList.get(position).getPress());
				bundle.putString("bookIsbn",choicenessBooksList.get(position).getIsbn());
				bundle.putString("bookPubdate",choicenessBooksList.get(position).getPubdate());
				bundle.putString("bookPages",choicenessBooksList.get(position).getPages());
				bundle.putString("bookFolio",choicenessBooksList.get(position).getFolio());
				bundle.putString("bookBinding",choicenessBooksList.get(position).getBinding());
				bundle.putString("bookContent",choicenessBooksList.get(position).getContent());
				bundle.putString("bookStock",choicenessBooksList.get(position).getStock());
				bundle.putString("bookAuthornation",choicenessBooksList.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis",choicenessBooksList.get(position).getAuthorsynopsis());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		
		
		// Same extras as the other two grids, read from hotSellBooksList.
		gridRqrx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(context, BookDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("bookId",hotSellBooksList.get(position).getId());
				bundle.putString("bookImg",hotSellBooksList.get(position).getPicture());
				bundle.putString("bookName",hotSellBooksList.get(position).getName());
				bundle.putString("bookPrice",hotSellBooksList.get(position).getPrice());
				bundle.putString("bookAuthorName",hotSellBooksList.get(position).getAuthorname());
				bundle.putString("bookDescribes",hotSellBooksList.get(position).getDescribes());
				bundle.putString("bookVoiceurl",hotSellBooksList.get(position).getVoiceurl());
				bundle.putString("bookPress",hotSellBooksList.get(position).getPress());
				bundle.putString("bookIsbn",hotSellBooksList.get(position).getIsbn());
				bundle.putString("bookPubdate",hotSellBooksList.get(position).getPubdate());
				bundle.putString("bookPages",hotSellBooksList.get(position).getPages());
				bundle.putString("bookFolio",hotSellBooksList.get(position).getFolio());
				bundle.putString("bookBinding",hotSellBooksList.get(position).getBinding());
				bundle.putString("bookContent",hotSellBooksList.get(position).getContent());
				bundle.putString("bookStock",hotSellBooksList.get(position).getStock());
				bundle.putString("bookAuthornation",hotSellBooksList.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis",hotSellBooksList.get(position).getAuthorsynopsis());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}
	
	//获取推荐数据
	private void getRecommendBooks() {
		
		// All three loaders post to this same URL; only the inputStr built for each one differs.
		final String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The last argument is the flag name "isnew", which is also the isType the "view all"
		// button for this section sends to CheckMoreBookActivity.
		String inputStr = ToolsUtil.getChoicenessBookStr("0801", "1", "8", "", "", "", "isnew");
		requestParams.put("inputStr", inputStr);
		Log.e("getRecommendBooks", "" + requestParams);
		// The result arrives through the handler: onSuccess gets the body text, and onFailure only
		// logs.
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String responseBody) {
				if (responseBody != null) {
					try {
						// A body exactly equal to either literal is left with no action, so the
						// grid keeps whatever it showed before. The comparison is exact, so a
						// change in spacing falls through to JSON parsing.
						if (responseBody.equals("{\"pfKey\" : \"4\"}")) {
						
						} else if (responseBody.equals("{\"sign\" : \"4\"}")) {
							
						} else {
							// getString and getInt throw JSONException when a key is missing, so a
							// body without message, total, status or rows goes to the catch block
							// before the list is touched.
							JSONObject jsons = new JSONObject(responseBody);
							final String message = jsons.getString("message");
							final int total = jsons.getInt("total");
							final String status = jsons.getString("status");
							// rows is read as a string and parsed again as an array. message,
							// total and status are required to be present, but only rows fills the
							// list.
							final String rows = jsons.getString("rows");
							
							JSONArray mArray = new JSONArray(rows);
							// Clearing happens before the loop. If a row fails to parse midway,
							// the list keeps the rows added so far. For example, if row 3 of 8
							// lacks "isbn", the list holds rows 0 to 2.
							recommendBooksList.clear();
							for (int i = 0; i < mArray.length(); i++) {
								BooksBean info = new BooksBean();
								JSONObject mJson = mArray.getJSONObject(i);
								// Every key listed is required; one missing key in any row throws
								// and ends the loop.
								info.setId(mJson.getString("id"));
								info.setCode(mJson.getString("code"));
								info.setPicture(mJson.getString("picture"));
								info.setName(mJson.getString("name"));
								info.setAuthornation(mJson.getString("authornation"));
								info.setAuthorname(mJson.getString("authorname"));
								info.setAuthorsynopsis(mJson.getString("authorsynopsis"));
								info.setPress(mJson.getString("press"));
								info.setIsbn(mJson.getString("isbn"));
								info.setPubdate(mJson.getString("pubdate"));
								info.setPages(mJson.getString("pages"));
								info.setBinding(mJson.getString("binding"));
								info.setFolio(mJson.getString("folio"));
								info.setDescribes(mJson.getString("describes"));
								info.setContent(mJson.getString("content"));
								info.setPrice(mJson.getString("price"));
								info.setStock(mJson.getString("stock"));
								info.setSalesnum(mJson.getString("salesnum"));
								info.setHotnum(mJson.getString("hotnum"));
								info.setIsnew(mJson.getString("isnew"));
								info.setIselite(mJson.getString("iselite"));
								info.setIshot(mJson.getString("ishot"));
								info.setVoiceurl(mJson.getString("voiceurl"));
								info.setTypeId(mJson.getString("typeId"));
								info.setTypeName(mJson.getString("typeName"));
								recommendBooksList.add(info);
							}
							
							// Binding a new adapter, instead of only notifying the old one, also
							// covers the first response, when mRecommentAdapter is still null.
							mRecommentAdapter = new RecommentAdapter(context,recommendBooksList);
							gridRecommend.setAdapter(mRecommentAdapter);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (mRecommentAdapter != null) {
							mRecommentAdapter.notifyDataSetChanged();
						}
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					// A null body gets the same toast as a parse error.
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			// Failures are only logged; the grid stays as it was and the user sees no message.
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	//获取精选数据
	private void getChoicenessBooks() {
		
		// Same flow as getRecommendBooks, filling choicenessBooksList and gridScjx.
		final String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Uses the flag name "iselite", matching the isType sent by the choiceness "view all"
		// button.
		String inputStr = ToolsUtil.getHotSellBooksStr("0801", "1", "8", "", "", "", "iselite");
		requestParams.put("inputStr", inputStr);
		Log.e("getChoicenessBooks", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String responseBody) {
				if (responseBody != null) {
					try {
						if (responseBody.equals("{\"pfKey\" : \"4\"}")) {
						
						} else if (responseBody.equals("{\"sign\" : \"4\"}")) {
							
						} else {
							JSONObject jsons = new JSONObject(responseBody);
							final String message = jsons.getString("message");
							final int total = jsons.getInt("total");
							final String status = jsons.getString("status");
							final String rows = jsons.getString("rows");
							
							JSONArray mArray = new JSONArray(rows);
							choicenessBooksList.clear();
							for (int i = 0; i < mArray.length(); i++) {
								BooksBean info = new BooksBean();
								JSONObject mJson = mArray.getJSONObject(i);
								info.setId(mJson.getString("id"));
								info.setCode(mJson.getString("code"));
								info.setPicture(mJson.getString("picture"));
								info.setName(mJson.getString("name"));
								info.setAuthornation(mJson.getString("authornation"));
								info.setAuthorname(mJson.getString("authorname"));
								info.setAuthorsynopsis(mJson.getString("authorsynopsis"));
								info.setPress(mJson.getString("press"));
								info.setIsbn(mJson.getString("isbn"));
								info.setPubdate(mJson.getString("pubdate"));
								info.setPages(mJson.getString("pages"));
								info.setBinding(mJson.getString("binding"));
								info.setFolio(mJson.getString("folio"));
								info.setDescribes(mJson.getString("describes"));
								info.setContent(mJson.getString("content"));
								info.setPrice(mJson.getString("price"));
								info.setStock(mJson.getString("stock"));
								info.setSalesnum(mJson.getString("salesnum"));
								info.setHotnum(mJson.getString("hotnum"));
								info.setIsnew(mJson.getString("isnew"));
								info.setIselite(mJson.getString("iselite"));
								info.setIshot(mJson.getString("ishot"));
								info.setVoiceurl(mJson.getString("voiceurl"));
								info.setTypeId(mJson.getString("typeId"));
								info.setTypeName(mJson.getString("typeName"));
								choicenessBooksList.add(info);
							}
							
							mChoicenessAdapter = new ChoicenessAdapter(context,choicenessBooksList);
							gridScjx.setAdapter(mChoicenessAdapter);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (mChoicenessAdapter != null) {
							mChoicenessAdapter.notifyDataSetChanged();
						}
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	//获取热销数据
	private void getHotSellBooks() {
		
		final String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Unlike the other two calls, the two numeric arguments are passed as int values; the flag
		// name "ishot" matches the hot-sell "view all" button.
		String inputStr = ToolsUtil.getRecommendBooksStr("0801", 1, 8, "", "", "", "ishot");
		requestParams.put("inputStr", inputStr);
		// The log tag repeats "getRecommendBooks", so log lines from this loader and the
		// recommended loader share a tag.
		Log.e("getRecommendBooks", "" + requestParams);
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String responseBody) {
				if (responseBody != null) {
					try {
						if (responseBody.equals("{\"pfKey\" : \"4\"}")) {
						
						} else if (responseBody.equals("{\"sign\" : \"4\"}")) {
							
						} else {
							JSONObject jsons = new JSONObject(responseBody);
							final String message = jsons.getString("message");
							final int total = jsons.getInt("total");
							final String status = jsons.getString("status");
							final String rows = jsons.getString("rows");
							
							JSONArray mArray = new JSONArray(rows);
							hotSellBooksList.clear();
							for (int i = 0; i < mArray.length(); i++) {
								BooksBean info = new BooksBean();
								JSONObject mJson = mArray.getJSONObject(i);
								info.setId(mJson.getString("id"));
								info.setCode(mJson.getString("code"));
								info.setPicture(mJson.getString("picture"));
								info.setName(mJson.getString("name"));
								info.setAuthornation(mJson.getString("authornation"));
								info.setAuthorname(mJson.getString("authorname"));
								info.setAuthorsynopsis(mJson.getString("authorsynopsis"));
								info.setPress(mJson.getString("press"));
								info.setIsbn(mJson.getString("isbn"));
								info.setPubdate(mJson.getString("pubdate"));
								info.setPages(mJson.getString("pages"));
								info.setBinding(mJson.getString("binding"));
								info.setFolio(mJson.getString("folio"));
								info.setDescribes(mJson.getString("describes"));
								info.setContent(mJson.getString("content"));
								info.setPrice(mJson.getString("price"));
								info.setStock(mJson.getString("stock"));
								info.setSalesnum(mJson.getString("salesnum"));
								info.setHotnum(mJson.getString("hotnum"));
								info.setIsnew(mJson.getString("isnew"));
								info.setIselite(mJson.getString("iselite"));
								info.setIshot(mJson.getString("ishot"));
								info.setVoiceurl(mJson.getString("voiceurl"));
								info.setTypeId(mJson.getString("typeId"));
								info.setTypeName(mJson.getString("typeName"));
								hotSellBooksList.add(info);
							}
							
							// The hot-sell grid is rebound only here; the other loaders never
							// touch gridRqrx.
							mHotSellAdapter = new HotSellAdapter(context,hotSellBooksList);
							gridRqrx.setAdapter(mHotSellAdapter);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (mHotSellAdapter != null) {
							mHotSellAdapter.notifyDataSetChanged();
						}
						Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String content) {
				Log.e("onFailure", "请求失败=============");
			}
		});
	}
	
	/**
	 * Dispatches on view id for the six header views wired in initView; any other id falls to
	 * default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				// Closes this screen and returns to the previous one on the back stack.
				finish();
				break;
			case R.id.img_bg_serach:
				// Search and the three other navigation targets are opened only when a network is
				// available; otherwise the same no-network toast is shown.
				if (BaseApplication.isNetworkAvailable(context)) {
					startActivity(new Intent(this, SerachBooksActivity.class));
				}else{
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				
				break;
			case R.id.img_classify:  //分类
				if (BaseApplication.isNetworkAvailable(context)) {
					Intent openCameraIntent = new Intent(context, ClassifyBooksActivity.class);
					// Started with request code 0, as are the three "view all" screens.
					startActivityForResult(openCameraIntent, 0);
				} else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			// isType carries the same flag name used by the matching loader, and title carries the
			// section label, both inside the "bundle" extra.
			case R.id.layout_check_all_tj:  //查看全部
				if (BaseApplication.isNetworkAvailable(context)) {
					Intent intent = new Intent(context, CheckMoreBookActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isType","isnew");
					bundle.putString("title","推荐");
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.layout_check_all_jx:  //查看全部
				if (BaseApplication.isNetworkAvailable(context)) {
					Intent intent = new Intent(context, CheckMoreBookActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isType","iselite");
					bundle.putString("title","精选");
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.layout_check_all_rx:  //查看全部
				if (BaseApplication.isNetworkAvailable(context)) {
					Intent intent = new Intent(context, CheckMoreBookActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isType","ishot");
					bundle.putString("title","热销");
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * View.setBackground exists only from API 16 (Jelly Bean), which this annotation marks for the
	 * lint check; the same holds for the other two adapters.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class RecommentAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<BooksBean> list;
		private Context context;
		
		public RecommentAdapter(Context ctx, List<BooksBean> list2) {
			myInflater = LayoutInflater.from(ctx);
			context = ctx;
			list = list2;
		}
		
		@Override
		public int getCount() {
			// Read live from the shared list, so a refill followed by notifyDataSetChanged changes
			// the cell count without a new adapter.
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The id is simply the position, so it is not stable across list refills.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the view-holder pattern: a new cell is inflated and its three child views are
			// looked up once and stored as the tag, and a recycled cell reuses that tag.
			ViewHolde2 holder = null;
			BooksBean book = list.get(position);
			if (convertView == null) {
				// Inflating with a null parent means the layout's root layout parameters are not
				// applied from the grid.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.recomment_books_list, null);
				holder = new ViewHolde2();
				holder.imgBookook  = (ImageView)convertView.findViewById(R.id.img_book);
				holder.bookName  = (TextView)convertView.findViewById(R.id.book_name);
				holder.authorName  = (TextView)convertView.findViewById(R.id.author_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde2) convertView.getTag();
			}
			
			holder.bookName.setText(book.getName());
			holder.authorName.setText(book.getAuthorname());
			// 获取图片
			if (book.getPicture() == null || "".equals(book.getPicture())) {
				ImageLoader.getInstance().displayImage(null, holder.imgBookook);
				holder.imgBookook
						.setBackground(context.getResources().getDrawable(
								R.drawable.default_img));
			} else {
				// Any non-empty value is handed to the loader as the image URI, with no check of
				// its format.
				String imgPath = book.getPicture();
				ImageLoader.getInstance().displayImage(imgPath,
						holder.imgBookook);
			}
			return convertView;
		}
	}
	/**
	 * Caches the title, author and cover views of one inflated cell, so getView skips findViewById
	 * on recycled cells.
	 */
	public final class ViewHolde2 {
		public TextView bookName;
		public TextView authorName;
		public ImageView imgBookook;
	}
	
	/**
	 * Identical to RecommentAdapter, including the same cell layout, but backed by
	 * choicenessBooksList and holding a ViewHolde3.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class ChoicenessAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<BooksBean> list;
		private Context context;
		
		public ChoicenessAdapter(Context ctx, List<BooksBean> list2) {
			myInflater = LayoutInflater.from(ctx);
			context = ctx;
			list = list2;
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
			ViewHolde3 holder = null;
			// position comes from the grid and stays below getCount, so it indexes the shared list
			// directly.
			BooksBean book = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.recomment_books_list, null);
				holder = new ViewHolde3();
				holder.imgBookook  = (ImageView)convertView.findViewById(R.id.img_book);
				holder.bookName  = (TextView)convertView.findViewById(R.id.book_name);
				holder.authorName  = (TextView)convertView.findViewById(R.id.author_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde3) convertView.getTag();
			}
			
			holder.bookName.setText(book.getName());
			holder.authorName.setText(book.getAuthorname());
			// 获取图片
			if (book.getPicture() == null || "".equals(book.getPicture())) {
				ImageLoader.getInstance().displayImage(null, holder.imgBookook);
				holder.imgBookook
						.setBackground(context.getResources().getDrawable(
								R.drawable.default_img));
			} else {
				String imgPath = book.getPicture();
				ImageLoader.getInstance().displayImage(imgPath,
						holder.imgBookook);
			}
			return convertView;
		}
	}
	/**
	 * Same three cached views as ViewHolde2, used only by ChoicenessAdapter.
	 */
	public final class ViewHolde3 {
		public TextView bookName;
		public TextView authorName;
		public ImageView imgBookook;
	}
	
	/**
	 * Identical to the other two adapters, backed by hotSellBooksList and holding a ViewHolde4.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class HotSellAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		private List<BooksBean> list;
		private Context context;
		
		public HotSellAdapter(Context ctx, List<BooksBean> list2) {
			myInflater = LayoutInflater.from(ctx);
			context = ctx;
			list = list2;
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
			ViewHolde4 holder = null;
			// The book is read before the recycle check, so its data is bound whether the cell is
			// new or reused.
			BooksBean book = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.recomment_books_list, null);
				holder = new ViewHolde4();
				holder.imgBookook  = (ImageView)convertView.findViewById(R.id.img_book);
				holder.bookName  = (TextView)convertView.findViewById(R.id.book_name);
				holder.authorName  = (TextView)convertView.findViewById(R.id.author_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde4) convertView.getTag();
			}
			
			holder.bookName.setText(book.getName());
			holder.authorName.setText(book.getAuthorname());
			// 获取图片
			if (book.getPicture() == null || "".equals(book.getPicture())) {
				ImageLoader.getInstance().displayImage(null, holder.imgBookook);
				holder.imgBookook
						.setBackground(context.getResources().getDrawable(
								R.drawable.default_img));
			} else {
				String imgPath = book.getPicture();
				ImageLoader.getInstance().displayImage(imgPath,
						holder.imgBookook);
			}
			return convertView;
		}
	}
	/**
	 * Same three cached views as the other holders, used only by HotSellAdapter.
	 */
	public final class ViewHolde4 {
		public TextView bookName;
		public TextView authorName;
		public ImageView imgBookook;
	}
}
