package com.example.dudao.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;

/**
 * 评论回复：一条帖子评论（bundle communityDtHfItemId, nickName, content, createDate...）。
 * Shows the comment; its replies are the community's to add.
 */
public class CommunityDtItemHfActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_dt_item_hf_activity);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		((TextView) findViewById(R.id.tv_title)).setText("回复");
		((TextView) findViewById(R.id.comm_nick_name)).setText(bundle.getString("nickName"));
		((TextView) findViewById(R.id.comm_content)).setText(bundle.getString("content"));
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
