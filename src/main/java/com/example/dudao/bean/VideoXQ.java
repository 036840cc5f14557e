package com.example.dudao.bean;

import java.io.Serializable;

/**
 * The video of the detail screen's player row (0715), handed on whole to the full-screen player.
 */
public class VideoXQ implements Serializable {
	private String imgurl, videourl;

	/** @param rows the reply's rows text the video was read from */
	public VideoXQ(String rows) {
	}

	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getVideourl() { return videourl; }
	public void setVideourl(String videourl) { this.videourl = videourl; }
}
