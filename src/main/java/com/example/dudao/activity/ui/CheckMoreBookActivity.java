/*
 * Shows a paged list of books in a pull-to-refresh scroll view and opens a detail screen when a
 * book is tapped. The list type and the screen title come from the launching intent's "bundle"
 * extra. The first page loads on create when a network is available. Pulling down resets to page
 * one and replaces the list, and pulling up asks for the next page and appends it; both go through
 * getMoreBooks, which posts a request and parses the JSON reply into BooksBean rows. The adapter
 * reads the same list object as moreBooklist, so each change is followed by notifyDataSetChanged,
 * and the paging fields are shared between the pull handlers and the response callback.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.bean.BooksBean;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.ToolsUtil;
import com.example.dudao.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckMoreBookActivity extends BaseActivity implements View.OnClickListener{
	Context context;
	private MyListView lvMoreBooks;
	private BooksListAdapter mBooksListAdapter;
	private PullToRefreshScrollView ptr_scrollview;
	private ScrollView scrollView; 
	/**
	 * Shared with BooksListAdapter as the same instance, so clearing or adding here changes what
	 * the list shows once the adapter is notified.
	 */
	private List<BooksBean> moreBooklist;
	private String isType , strtitle;
	/**
	 * One-based page number sent with each request; a failed append rolls it back so the next
	 * pull-up asks for the same page again.
	 */
	private int mCurPage		= 1;
	private static int mCountOnePage	= 10 ;
	/**
	 * Stays 0 until a reply parses, so any pull-up before that goes to the "no more data" branch.
	 */
	protected int mPage_total;
	private TextView title;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_more_book_activity);
		context = CheckMoreBookActivity.this;
		findViewById(R.id.img_back).setOnClickListener(this);
		Bundle bundle=getIntent().getBundleExtra("bundle");
		// Without the extra, isType and strtitle stay null, the title is set to null and the
		// request is sent with a null classification.
		if(bundle!=null){
			isType=bundle.getString("isType");
			strtitle=bundle.getString("title");
		}
		title=(TextView) findViewById(R.id.tv_title);
		title.setText(strtitle);
		initView();
		// With no network the list stays empty until the user pulls to refresh.
		if(BaseApplication.isNetworkAvailable(context)){
			getMoreBooks(0, isType);
		}else{
			Toast.makeText(context, "当前没有可用网络！", Toast.LENGTH_LONG).show();
		}
	};
	
	private void initView() {
		ptr_scrollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scrollview);
		// BOTH enables pull-down (reload from page one) and pull-up (next page).
		ptr_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resets paging before the request because getMoreBooks reads mCurPage and
				// mCountOnePage when it builds the request string.
				mCurPage = 1;
				mCountOnePage	= 10 ;
				getMoreBooks(0,isType);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Increments before the check, so with total 25 and 10 per page (3 pages), pulling
				// on page 3 makes it 4, which is above 3, and no request is sent.
				mCurPage++;
				if (mCurPage > mPage_total) {
					// Stops the pull-up spinner here because no request callback will do it on
					// this branch.
					ptr_scrollview.onRefreshComplete();
					Toast.makeText(CheckMoreBookActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
				} else {
					getMoreBooks(1,isType);
				}
			}
		});
		lvMoreBooks = (MyListView) findViewById(R.id.lv_more_book);

		scrollView = ptr_scrollview.getRefreshableView();
		 scrollView.setOnTouchListener(new View.OnTouchListener() {
             // Per-gesture state: isFirst marks the first MOVE of a drag so its scroll offset is
             // stored, and UP sets it back for the next drag.
             boolean isFirst = true;
             private int Cha;
             private int ScrollY_Up;
             private int First_ScrollY_Move;
             private int ScrollY_Move;

             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 switch (event.getAction()) {

                     case MotionEvent.ACTION_UP:
                         ScrollY_Up = v.getScrollY();
                         isFirst = true;
                         Cha = ScrollY_Move - First_ScrollY_Move;
                         if (First_ScrollY_Move <= ScrollY_Move) {
                         }
                         if (Cha >= -200) {
                         }
                         break;
                     case MotionEvent.ACTION_MOVE:
                         if (isFirst) {
                             First_ScrollY_Move = v.getScrollY();
                             isFirst = false;
                         }
                         ScrollY_Move = v.getScrollY();
                         Cha = Math.abs(ScrollY_Move - First_ScrollY_Move);
                         if (First_ScrollY_Move >= ScrollY_Move) {
                         }
                         break;
                 }
                 // Returning false leaves the event to the scroll view, so scrolling and
                 // pull-to-refresh still work.
                 return false;
             }
         });
		
		moreBooklist=new ArrayList<BooksBean>();
		mBooksListAdapter=new BooksListAdapter(context, moreBooklist);
		lvMoreBooks.setAdapter(mBooksListAdapter);
		lvMoreBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each field of the tapped book goes as a string under the same "bundle" extra key
				// this activity reads in onCreate; position indexes moreBooklist directly.
				Intent intent=new Intent(context,BookDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("bookId", moreBooklist.get(position).getId());
				bundle.putString("bookImg", moreBooklist.get(position).getPicture());
				bundle.putString("bookName", moreBooklist.get(position).getName());
				bundle.putString("bookPrice", moreBooklist.get(position).getPrice());
				bundle.putString("bookAuthorName", moreBooklist.get(position).getAuthorname());
				bundle.putString("bookDescribes", moreBooklist.get(position).getDescribes());
				bundle.putString("bookVoiceurl", moreBooklist.get(position).getVoiceurl());
				bundle.putString("bookPress", moreBooklist.get(position).getPress());
				bundle.putString("bookIsbn", moreBooklist.get(position).getIsbn());
				bundle.putString("bookPubdate", moreBooklist.get(position).getPubdate());
				bundle.putString("bookPages", moreBooklist.get(position).getPages());
				bundle.putString("bookFolio", moreBooklist.get(position).getFolio());
				bundle.putString("bookBinding", moreBooklist.get(position).getBinding());
				bundle.putString("bookContent", moreBooklist.get(position).getContent());
				bundle.putString("bookStock", moreBooklist.get(position).getStock());
				bundle.putString("bookAuthornation", moreBooklist.get(position).getAuthornation());
				bundle.putString("bookAuthorsynopsis", moreBooklist.get(position).getAuthorsynopsis());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 获取到的推荐书籍
	 */
	protected void getMoreBooks(final int type,String isClassify) {
		// type 0 replaces the list, so it is cleared and the view is refreshed before the request;
		// type 1 keeps the rows and appends.
		if(type==0){
			if(moreBooklist!=null){
				moreBooklist.clear();
				mBooksListAdapter.notifyDataSetChanged();
			}
		}
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// Sends the current page and page size together with the classification; the other
		// arguments are fixed.
		String input = ToolsUtil.getRecommendBooksStr( "0801", mCurPage, mCountOnePage, "", "", "",isClassify);
		requestParams.put("inputStr",input);
		Log.e("getRecommendBooks", requestParams+"");
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {
			public void onSuccess(String response) {
				// Ends the refresh spinner first, so it stops whatever the reply holds.
				ptr_scrollview.onRefreshComplete();
				if (response != null) {
					// Replies exactly equal to either literal body are not parsed; on an append
					// the page counter rolls back.
					if (!response.equals("{\"pfKey\" : \"4\"}")&&!response.equals("{\"sign\" : \"4\"}")) {
						JSONObject jsonObject=null;
						try {
							jsonObject = new JSONObject(response);
							String msg = jsonObject.getString("message");
							// The top-level keys are read with getString/getInt, so if one is
							// missing the outer catch runs and nothing is added.
							int total = jsonObject.getInt("total");
							String status = jsonObject.getString("status");
							String rows = jsonObject.getString("rows");
							JSONArray jsonRows;
							try {
								jsonRows = new JSONArray(rows);
								List<BooksBean> newBooks = new ArrayList<BooksBean>();
								// getString throws if a listed key is missing from a row, which
								// ends the loop there; rows parsed before it are dropped.
								for (int i = 0; i < jsonRows.length(); i++) {
									BooksBean books = new BooksBean();
									JSONObject newItem = jsonRows.getJSONObject(i);
									books.setId(newItem.getString("id"));
									books.setCode(newItem.getString("code"));
									books.setPicture(newItem.getString("picture"));
									books.setName(newItem.getString("name"));
									books.setAuthornation(newItem.getString("authornation"));
									books.setAuthorname(newItem.getString("authorname"));
									books.setAuthorsynopsis(newItem.getString("authorsynopsis"));
									books.setPress(newItem.getString("press"));
									books.setIsbn(newItem.getString("isbn"));
									books.setPubdate(newItem.getString("pubdate"));
									books.setPages(newItem.getString("pages"));
									books.setBinding(newItem.getString("binding"));
									books.setFolio(newItem.getString("folio"));
									books.setDescribes(newItem.getString("describes"));
									books.setContent(newItem.getString("content"));
									books.setPrice(newItem.getString("price"));
									books.setStock(newItem.getString("stock"));
									books.setSalesnum(newItem.getString("salesnum"));
									books.setHotnum(newItem.getString("hotnum"));
									books.setIsnew(newItem.getString("isnew"));
									books.setIselite(newItem.getString("iselite"));
									books.setIshot(newItem.getString("ishot"));
									books.setVoiceurl(newItem.getString("voiceurl"));
									books.setTypeId(newItem.getString("typeId"));
									books.setTypeName(newItem.getString("typeName"));
									newBooks.add(books);
								}
								// Rows are only added after the whole page has parsed, so the list
								// never holds half a page.
								moreBooklist.addAll(newBooks);
								
								// Page count is total divided by page size rounded up, so total 25
								// with 10 per page gives 3 pages.
								mPage_total	= (total + mCountOnePage - 1) / mCountOnePage ;
								// Notified after mPage_total is set, so the next pull-up compares
								// against the new page count.
								mBooksListAdapter.notifyDataSetChanged();

							} catch (JSONException e) {
								if (type == 1) mCurPage--;
								e.printStackTrace();
							}
						} catch (JSONException e) {
							// Rolling back on an append keeps mCurPage on the last page that
							// loaded.
							if (type == 1) mCurPage--;
							e.printStackTrace();
						}
					} else if (type == 1) {
						mCurPage--;
					}
				} else {
					// A null reply counts as a failed request: append rolls back and the user gets
					// a retry message.
					if (type == 1) mCurPage--;
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String error) {
				// Transport failure ends the spinner and rolls back an append the same way; no
				// message is shown to the user.
				ptr_scrollview.onRefreshComplete();
				if (type == 1) mCurPage--;
				Log.e("onFailure", "请求失败=============");
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image is the only registered click target; it closes this screen.
		case R.id.img_back:
			finish();
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private class BooksListAdapter extends BaseAdapter {
		private List<BooksBean> list;  
		private LayoutInflater myInflater;
		private Context context;

		public BooksListAdapter(Context ctx, List<BooksBean> list) {
			myInflater = LayoutInflater.from(ctx);
			this.context = ctx;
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
			// The row position serves as the id; rows carry no stable id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final BooksBean book = list.get(position);
			com.example.dudao.activity.ui.CheckMoreBookActivity.ViewHolde holde = null;
			// Views are looked up only when a row is first inflated; recycled rows get their
			// cached holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.serach_books_list_activity, null);
				holde = new ViewHolde();
				holde.imgBook = (ImageView) convertView.findViewById(R.id.img_book);
				holde.bookName = (TextView) convertView.findViewById(R.id.tv_book_name);
				holde.authorName = (TextView) convertView.findViewById(R.id.tv_author);
				holde.publisherName = (TextView) convertView.findViewById(R.id.tv_publisher);
				holde.bookPrice = (TextView) convertView.findViewById(R.id.tv_price);
				holde.line=(TextView) convertView.findViewById(R.id.tv_line);
				holde.authorNation=(TextView) convertView.findViewById(R.id.book_nation);

				convertView.setTag(holde);
			} else {
				holde = (com.example.dudao.activity.ui.CheckMoreBookActivity.ViewHolde) convertView.getTag();
			}
			// With no picture the loader gets a null URI for this view and the default drawable is
			// set as background; otherwise the URL is loaded.
			if ("".equals(book.getPicture()) || book.getPicture() == null) {
				ImageLoader.getInstance().displayImage(null, holde.imgBook);
				holde.imgBook.setBackground(context.getResources()
						.getDrawable(R.drawable.default_img));
			} else {
				String imgPath = book.getPicture();
				ImageLoader.getInstance().displayImage(imgPath, holde.imgBook);
			}

			holde.bookName.setText(book.getName());
			holde.authorName.setText(book.getAuthorname());
			holde.publisherName.setText(book.getPress());
			// The separator is GONE only when both author and press are non-empty; otherwise it is
			// INVISIBLE and keeps its space.
			if(!("").equals(book.getAuthorname())&&!("").equals(book.getPress())){
				holde.line.setVisibility(View.GONE);
			}else{
				holde.line.setVisibility(View.INVISIBLE);
			}
			// Treats the text "null" as absent, which is what org.json getString returns for a
			// JSON null; a nation such as "UK" is shown as "[UK]".
			if(!book.getAuthornation().equals("null")&&!book.getAuthornation().equals(null)&&!book.getAuthornation().equals("")){
				holde.authorNation.setText("["+book.getAuthornation()+"]");
			} else {
				holde.authorNation.setText("");
			}
			
			holde.bookPrice.setText(book.getPrice());
					
			return convertView;
		}
	}
	
	/**
	 * Holds one row's views so getView can fill a recycled row without calling findViewById again.
	 */
	public final class ViewHolde {
		public ImageView imgBook;
		public TextView bookName, authorName, publisherName,
				bookPrice,line,authorNation;
	}
}
