/*
 * Searches books by name and lists them, and a tap on a row opens BookDetailActivity with that
 * book's fields. The search button trims the typed text and calls getBooks with an empty class id.
 * getBooks packs the query into one inputStr field, posts it, and on reply refills the books list.
 * BooksAdapter draws rows from that same list and the item click reads it by position, so list
 * rows and JSON rows stay index-aligned.
 */
package com.example.dudao.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.example.dudao.util.ToolsUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索图书: books whose name holds the words typed (0801 by name); a book opens its detail.
 * Opened with no extras from the Home tab and from the book shop.
 */
public class SerachBooksActivity extends BaseActivity implements View.OnClickListener {
	/** BookDetailActivity's bundle keys and the 0801 fields they carry. */
	private static final String[][] BOOK_KEYS = { { "bookId", "id" }, { "bookImg", "picture" },
			{ "bookName", "name" }, { "bookPrice", "price" }, { "bookAuthorName", "authorname" },
			{ "bookDescribes", "describes" }, { "bookVoiceurl", "voiceurl" }, { "bookPress", "press" },
			{ "bookIsbn", "isbn" }, { "bookPubdate", "pubdate" }, { "bookPages", "pages" },
			{ "bookFolio", "folio" }, { "bookBinding", "binding" }, { "bookContent", "content" },
			{ "bookStock", "stock" }, { "bookAuthornation", "authornation" },
			{ "bookAuthorsynopsis", "authorsynopsis" } };

	protected Context context;
	protected TextView title;
	private EditText etSearch;
	private TextView tvNoResult;
	/**
	 * Raw JSON rows of the last parsed reply; the adapter and the click listener both index into
	 * this list directly, with no copy.
	 */
	private List<JSONObject> books = new ArrayList<JSONObject>();
	private BooksAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serach_books_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("搜索图书");
		etSearch = (EditText) findViewById(R.id.et_search);
		tvNoResult = (TextView) findViewById(R.id.tv_no_result);
		ListView lvBooks = (ListView) findViewById(R.id.lv_books);
		adapter = new BooksAdapter();
		lvBooks.setAdapter(adapter);
		lvBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// For each pair, key[0] is the bundle key and key[1] the JSON field; optString
				// gives "" for a missing field, so every key ends up in the bundle.
				for (String[] key : BOOK_KEYS) {
					bundle.putString(key[0], books.get(position).optString(key[1]));
				}
				Intent intent = new Intent(context, BookDetailActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_search:
			// Empty text is not blocked here and still sends a request.
			getBooks(etSearch.getText().toString().trim(), "");
			break;
		default:
			break;
		}
	}

	/** Lists the books (0801) whose name holds {@code name}, of the class {@code typeId} ("" for any). */
	protected void getBooks(String name, String typeId) {
		RequestParams requestParams = new RequestParams();
		// The name and class id travel inside the single inputStr form field built by ToolsUtil,
		// not as separate parameters.
		requestParams.put("inputStr", ToolsUtil.getChoicenessBookStr("0801", "1", "100", name, "", typeId, ""));
		HttpUtil.httpclient(Contants.URL_SHAOPU, requestParams, new HttpHandler() {
			@Override
			public void onSuccess(String result) {
				// A null reply is treated as a network error: a toast is shown and the previous
				// results stay on screen.
				if (result == null) {
					Toast.makeText(context, "网络发生异常,请重新尝试提交", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// rows is read as text and parsed into an array; this happens before books is
					// cleared, so a reply that fails to parse here leaves the old results in
					// place.
					JSONArray rows = new JSONArray(new JSONObject(result).getString("rows"));
					books.clear();
					for (int i = 0; i < rows.length(); i++) {
						books.add(rows.getJSONObject(i));
					}
					adapter.notifyDataSetChanged();
					// The no-result label shows only when the reply had zero rows, and it is
					// hidden again after any search that finds something.
					tvNoResult.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				// A failed request is only logged; the list and the no-result label keep their
				// previous state.
				Log.e("onFailure", "请求失败=============");
			}
		});
	}

	private class BooksAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public Object getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and every field below is set on each call, including the picture
			// in both branches, so a reused row shows no data from its old book.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.serach_books_list_activity, parent, false);
			}
			JSONObject book = books.get(position);
			ImageView imgBook = (ImageView) convertView.findViewById(R.id.img_book);
			// An empty picture field falls back to the bundled default image; otherwise the value
			// is handed to ImageLoader as the full URL.
			if ("".equals(book.optString("picture"))) {
				imgBook.setImageResource(R.drawable.default_img);
			} else {
				ImageLoader.getInstance().displayImage(book.optString("picture"), imgBook);
			}
			((TextView) convertView.findViewById(R.id.tv_book_name)).setText(book.optString("name"));
			((TextView) convertView.findViewById(R.id.tv_author)).setText(book.optString("authorname"));
			((TextView) convertView.findViewById(R.id.tv_publisher)).setText(book.optString("press"));
			((TextView) convertView.findViewById(R.id.tv_price)).setText(book.optString("price"));
			// The nation shows in brackets, so "英" becomes "[英]"; an empty value or the text
			// "null" shows nothing.
			String nation = book.optString("authornation");
			((TextView) convertView.findViewById(R.id.book_nation))
					.setText("".equals(nation) || "null".equals(nation) ? "" : "[" + nation + "]");
			return convertView;
		}
	}
}
