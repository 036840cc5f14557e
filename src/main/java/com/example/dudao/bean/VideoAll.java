/*
 * Holds one feed video: its title, summary, content, cover and video urls, and its like, collect
 * and comment state and counts, all as strings. It implements Serializable, so the whole object
 * can travel in an Intent extra to the full-screen player. VideoXQ, as a subclass, is serializable
 * as well.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/**
 * One video of the feed (0701 rows), handed on whole to the full-screen player.
 */
public class VideoAll implements Serializable {
	/**
	 * Every field is a String, which is serializable. Adding a field of a non-serializable type
	 * would make writing the object fail with NotSerializableException.
	 */
	private String title, commentnum, summary, content, collectnum, id, imgurl, isNewRecord, remarks,
			videourl, islike, iscollect, likenum;

	/** @param rows the reply's rows text the video was read from */
	public VideoAll(String rows) {
	}

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCommentnum() { return commentnum; }
	public void setCommentnum(String commentnum) { this.commentnum = commentnum; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public void setCollectnum(String collectnum) { this.collectnum = collectnum; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public void setIsNewRecord(String isNewRecord) { this.isNewRecord = isNewRecord; }
	public void setRemarks(String remarks) { this.remarks = remarks; }
	public String getVideourl() { return videourl; }
	public void setVideourl(String videourl) { this.videourl = videourl; }
	/**
	 * islike and likenum are separate fields. Changing the like state does not change the count,
	 * so a caller must update both.
	 */
	public String getIslike() { return islike; }
	public void setIslike(String islike) { this.islike = islike; }
	/**
	 * iscollect is stored on its own. The collect count in collectnum is set-only and is not
	 * updated alongside it.
	 */
	public String getIscollect() { return iscollect; }
	public void setIscollect(String iscollect) { this.iscollect = iscollect; }
	public String getLikenum() { return likenum; }
	public void setLikenum(String likenum) { this.likenum = likenum; }
}
