/*
 * Shows a book's cover, description, content and author introduction, all taken from a Bundle
 * stored under the "bundle" extra of the launching Intent. onCreate copies those strings into
 * fields before calling initView, which has to run afterwards because it decides each view's state
 * from the fields. Each text block is hidden when its string is missing, empty or the literal text
 * "null", and the back image closes the screen.
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/****
 * 图书详情
 */
@SuppressLint("NewApi")
public class BookDetailSonActivity extends BaseActivity implements View.OnClickListener {
	private TextView title; // 顶部标题
	Context context;
	private String bookId;
	private String bookImgUrl;
	private ImageView bookImg;
	private String bookDescribes;
	private TextView tvBookDescribes;
	private String bookContent;
	private TextView tvBookContent;
	private String bookAuthorsynopsis;
	private TextView tvBookAuthorIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail_son_activity);
		context = this;

		findViewById(R.id.img_back).setOnClickListener(this);

		// Without the bundle every field stays null, so initView shows the placeholder cover and
		// hides all three text blocks.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			bookId = bundle.getString("bookId");
			bookImgUrl = bundle.getString("bookImg");
			bookDescribes = bundle.getString("bookDescribes");
			bookContent = bundle.getString("bookContent");
			bookAuthorsynopsis = bundle.getString("bookAuthorsynopsis");
		}

		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("图书详情");

		bookImg = (ImageView) findViewById(R.id.img_book);
		tvBookDescribes = (TextView) findViewById(R.id.book_describes);
		tvBookContent = (TextView) findViewById(R.id.book_content);
		tvBookAuthorIntro = (TextView) findViewById(R.id.book_author_intro);

		// A null or empty URL puts the placeholder drawable in the view's background. Otherwise
		// ImageLoader loads the picture into the view.
		if (bookImgUrl == null || bookImgUrl.equals("")) {
			bookImg.setBackground(context.getResources().getDrawable(R.drawable.empty_photo));
		} else {
			ImageLoader.getInstance().displayImage(bookImgUrl, bookImg);
		}
		// The literal text "null" counts as missing here, so the view is hidden rather than
		// showing that word. VISIBLE is set explicitly in the other branch so the view shows
		// whatever the layout's default.
		if (bookDescribes == null || bookDescribes.equals("null") || bookDescribes.equals("")) {
			tvBookDescribes.setVisibility(View.GONE);
		} else {
			tvBookDescribes.setVisibility(View.VISIBLE);
			tvBookDescribes.setText(bookDescribes);
		}
		if (bookContent == null || bookContent.equals("null") || bookContent.equals("")) {
			tvBookContent.setVisibility(View.GONE);
		} else {
			tvBookContent.setVisibility(View.VISIBLE);
			tvBookContent.setText(bookContent);
		}
		if (bookAuthorsynopsis == null || bookAuthorsynopsis.equals("null") || bookAuthorsynopsis.equals("")) {
			tvBookAuthorIntro.setVisibility(View.GONE);
		} else {
			tvBookAuthorIntro.setVisibility(View.VISIBLE);
			tvBookAuthorIntro.setText(bookAuthorsynopsis);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}

	}

}
