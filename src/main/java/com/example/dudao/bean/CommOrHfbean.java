/*
 * Holds one incoming comment or reply as strings; txt, userImage, nickName, createDate and target
 * can be read, while targetId, imageUrl and targetType are set but have no getter here.
 */
package com.example.dudao.bean;

/**
 * A comment or reply addressed to the user (0625).
 */
public class CommOrHfbean {
	private String txt;
	/**
	 * userImage and imageUrl are two distinct image fields; only userImage has a getter, so it is
	 * the one other code can show.
	 */
	private String userImage;
	private String targetId;
	private String nickName;
	private String imageUrl;
	private String targetType;
	private String createDate;
	private String target;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
