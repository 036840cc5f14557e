package com.example.dudao.video;

import android.media.MediaPlayer;

/**
 * The one media player all the video screens share: a new video releases the last one first, and
 * the screens pause it when they leave the front and resume it when they come back.
 */
public class MediaHelp {
	private static MediaPlayer player;
	private static boolean paused;

	public static MediaPlayer getInstance() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		paused = false;
	}

	/** Pauses a playing video; resume() starts it again. */
	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public static void resume() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}
}
