package com.example.dudao.video;

import com.example.dudao.bean.VideoXQ;

/**
 * The detail screen's video full screen, as FullVideoActivity.
 */
public class FullVideoXqActivity extends FullVideoActivity {

	@Override
	protected String videoUrl() {
		return ((VideoXQ) getIntent().getSerializableExtra("video")).getVideourl();
	}
}
