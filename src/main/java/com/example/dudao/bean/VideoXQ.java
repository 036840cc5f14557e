package com.example.dudao.bean;

/**
 * The video of the detail screen's player row (0715; its imgurl and videourl are set), handed on
 * whole to the full-screen player.
 */
public class VideoXQ extends VideoAll {

	/** @param rows the reply's rows text the video was read from */
	public VideoXQ(String rows) {
		super(rows);
	}
}
