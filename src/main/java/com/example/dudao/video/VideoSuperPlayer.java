/*
 * Plays a video on a MediaPlayer it is handed, such as MediaHelp's shared one. loadAndPlay either
 * resets the player and prepares the url asynchronously, with onPrepared seeking and starting, or,
 * when switched, takes over a player that is already playing. The surface callbacks keep the
 * player's display on the live surface. The prepared flag gates the play and full-screen switches,
 * and completion, the full-screen switch and close are forwarded to the VideoPlayCallbackImpl.
 */
package com.example.dudao.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dudao.R;

import java.io.IOException;

/**
 * A video player view: a surface showing the shared MediaPlayer, with a play/pause switch and the
 * full-screen and close switches, which it reports to its VideoPlayCallbackImpl.
 */
public class VideoSuperPlayer extends RelativeLayout implements SurfaceHolder.Callback, View.OnClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private final TextView playView;
	private SurfaceHolder holder;
	private MediaPlayer player;
	private VideoPlayCallbackImpl callback;
	/**
	 * Start position in ms: onPrepared seeks to it, and getCurrentPosition returns it while the
	 * player is not prepared.
	 */
	private int position;
	/**
	 * True once the player can take start, pause and position queries: after onPrepared or a
	 * switched load; false after a new load, an error or close.
	 */
	private boolean prepared;

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_super_player, this);
		((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);
		playView = (TextView) findViewById(R.id.video_play);
		playView.setOnClickListener(this);
		findViewById(R.id.video_full).setOnClickListener(this);
		findViewById(R.id.video_close).setOnClickListener(this);
	}

	/**
	 * Plays url on player from position (ms). With switched the player already holds this video
	 * (switching between inline and full screen): it is only shown here and goes on from position.
	 */
	public void loadAndPlay(MediaPlayer player, String url, int position, boolean switched) {
		this.player = player;
		this.position = position;
		if (switched) {
			// Points the running player's listeners and display at this view, so its completion
			// and errors now reach this view's callback.
			listen();
			player.seekTo(position);
			player.start();
			prepared = true;
			playView.setText(R.string.shared_pause);
			return;
		}
		prepared = false;
		playView.setText(R.string.b_video_loading);
		try {
			// reset returns the player to idle so a new data source can be set, whatever it held
			// before.
			player.reset();
			listen();
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			// A failed setDataSource leaves prepared false, so the play and full-screen switches
			// do nothing.
			playView.setText(R.string.b_video_error);
		}
	}

	private void listen() {
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		// The surface may not exist yet; surfaceCreated attaches it later.
		if (holder != null) {
			player.setDisplay(holder);
		}
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	/** Lets go of the player (its owner releases it). */
	public void close() {
		player = null;
		prepared = false;
	}

	public int getCurrentPosition() {
		// Example: loaded at 30000 ms and still preparing, this returns 30000 until onPrepared
		// runs.
		return prepared && player != null ? player.getCurrentPosition() : position;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		// Only a non-zero start is seeked to, so a play from 0 starts directly.
		if (position > 0) {
			mp.seekTo(position);
		}
		mp.start();
		playView.setText(R.string.shared_pause);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			callback.onPlayFinish();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		playView.setText(R.string.b_video_error);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion and close the screen.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Close works even before preparation, so a loading or failed video can still be closed;
		// play and full-screen need a prepared player.
		if (v.getId() != R.id.video_close && (!prepared || player == null)) {
			return;
		}
		switch (v.getId()) {
		case R.id.video_play:
			if (player.isPlaying()) {
				player.pause();
				playView.setText(R.string.shared_play);
			} else {
				player.start();
				playView.setText(R.string.shared_pause);
			}
			break;
		case R.id.video_full:
			if (callback != null) {
				callback.onSwitchPageType();
			}
			break;
		case R.id.video_close:
			if (callback != null) {
				callback.onCloseVideo();
			}
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder keeps listen from handing a destroyed surface to the player.
		this.holder = null;
	}
}
