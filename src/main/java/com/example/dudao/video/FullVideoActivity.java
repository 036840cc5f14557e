/*
 * Plays a feed video full screen on MediaHelp's shared player, going on from the "position" extra
 * without reloading it. Each player callback (close, full-screen switch, end of play) calls
 * finish, and finish hands back the playback position as the result. onPause and onResume pause
 * and restart the shared player along with the screen.
 */
package com.example.dudao.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.bean.VideoAll;

/**
 * A feed video full screen: the shared player goes on from "position", and where it got to goes
 * back as "position" when the screen closes.
 */
public class FullVideoActivity extends Activity implements VideoSuperPlayer.VideoPlayCallbackImpl {
	private VideoSuperPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_video);
		((TextView) findViewById(R.id.video_full)).setText(R.string.b_video_exit_full);
		player = (VideoSuperPlayer) findViewById(R.id.video);
		player.setVideoPlayCallback(this);
		// switched is true, so the player already holding this video is only seeked and started,
		// not reset and prepared again.
		player.loadAndPlay(MediaHelp.getInstance(), ((VideoAll) getIntent().getSerializableExtra("video")).getVideourl(),
				getIntent().getIntExtra("position", 0), true);
	}

	@Override
	public void finish() {
		// getCurrentPosition falls back to the start position when the player is not prepared, so
		// a result is always set.
		setResult(RESULT_OK, new Intent().putExtra("position", player.getCurrentPosition()));
		super.finish();
	}

	@Override
	public void onCloseVideo() {
		finish();
	}

	@Override
	public void onSwitchPageType() {
		finish();
	}

	@Override
	public void onPlayFinish() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaHelp.resume();
	}

	@Override
	protected void onPause() {
		MediaHelp.pause();
		super.onPause();
	}
}
