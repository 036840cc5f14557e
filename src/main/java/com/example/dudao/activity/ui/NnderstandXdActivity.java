/*
 * Shows one reading note's detail from the Bundle stored under "bundle" in the starting Intent:
 * book name, author, press, page label, the note rendered from HTML and an optional cover, with
 * the back icon closing the screen.
 */
package com.example.dudao.activity.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.http.Contants;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
 * 笔记详情: bundle id, contentHtml, pagenum, contentText, bookId, bookname, authorname, pressname, imgurls(封面)
 */
public class NnderstandXdActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_understandxd);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		((TextView) findViewById(R.id.tv_title)).setText(bundle.getString("bookname"));
		((TextView) findViewById(R.id.tv_zz)).setText(bundle.getString("authorname"));
		((TextView) findViewById(R.id.tv_cbs)).setText(bundle.getString("pressname"));
		((TextView) findViewById(R.id.tv_ym)).setText("第" + bundle.getString("pagenum") + "页");
		((TextView) findViewById(R.id.tv_neirong)).setText(Html.fromHtml(bundle.getString("contentHtml")));
		String imgurl = bundle.getString("imgurls");
		// The cover loads only when imgurls is longer than one character; its first character is
		// dropped before appending to Contants.DUDAO, so "/img/1.jpg" loads DUDAO + "img/1.jpg".
		if (imgurl.length() > 1) {
			ImageLoader.getInstance().displayImage(Contants.DUDAO + imgurl.substring(1), (ImageView) findViewById(R.id.iv_book));
		}
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
