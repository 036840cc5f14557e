package com.example.dudao.http;

/**
 * The saved login (LoginDB): what the login services answer, with the phone, password and day of
 * the login.
 */
public class User {
	private String mobile = "";
	private String userPwd = "";
	private String flag = "";
	private String userID = "";
	private String pfkey = "";
	private String loginType = "";
	private String imageurl = "";
	private String isvip = "";
	private String nickName = "";
	private String sex = "";
	private String lineId = "";
	private String time = "";

	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getUserPwd() { return userPwd; }
	public void setUserPwd(String userPwd) { this.userPwd = userPwd; }
	public String getFlag() { return flag; }
	public void setFlag(String flag) { this.flag = flag; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public String getPfkey() { return pfkey; }
	public void setPfkey(String pfkey) { this.pfkey = pfkey; }
	public String getLoginType() { return loginType; }
	public void setLoginType(String loginType) { this.loginType = loginType; }
	public String getImageurl() { return imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public String getIsvip() { return isvip; }
	public void setIsvip(String isvip) { this.isvip = isvip; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getLineId() { return lineId; }
	public void setLineId(String lineId) { this.lineId = lineId; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
