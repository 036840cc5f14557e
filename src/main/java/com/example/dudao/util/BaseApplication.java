/*
 * Holds the signed-in user's fields in static strings for the whole process, which any code can
 * read and change through the static getters and setters. onCreate first sets up the image loader,
 * then copies the login saved by LoginDB into these fields, so a login survives a restart. LoginDB
 * gives back empty strings when nothing is saved, so the fields stay empty rather than null. The
 * setters change memory only and write nothing back to LoginDB.
 */
package com.example.dudao.util;

import android.app.Application;
import android.content.Context;

import com.example.dudao.http.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the login of this run (empty user id when logged out), restores the saved
 * login at start and sets up the image loader.
 */
public class BaseApplication extends Application {
	/**
	 * This field is empty while logged out; each field keeps its empty start value until onCreate
	 * or a setter fills it.
	 */
	private static String userID = "";
	private static String mobile = "";
	private static String userPwd = "";
	private static String pfkey = "";
	private static String isvip = "";
	private static String imageurl = "";
	private static String loginType = "";
	private static String nickName = "";
	private static String sex = "";
	private static String lineId = "";
	private static String times = "";
	private static String flag = "";
	/**
	 * onCreate does not restore this field, so it is empty after every restart until setAuthorId
	 * is called.
	 */
	private static String authorId = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// The image loader is set up before any screen asks it to display an image, because its
		// display calls need init first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// This reads the database on the main thread and gets a User of empty strings when no
		// login was saved.
		User user = new LoginDB(this).getUser();
		userID = user.getUserID();
		mobile = user.getMobile();
		userPwd = user.getUserPwd();
		pfkey = user.getPfkey();
		isvip = user.getIsvip();
		imageurl = user.getImageurl();
		loginType = user.getLoginType();
		nickName = user.getNickName();
		sex = user.getSex();
		lineId = user.getLineId();
		// The saved field is called time, but here it is stored in times.
		times = user.getTime();
		flag = user.getFlag();
	}

	/**
	 * Both network checks pass straight to CheckNetwork.isNetworkAvailable, so they always give
	 * the same answer.
	 */
	public static boolean isNetworkConnected(Context context) {
		return CheckNetwork.isNetworkAvailable(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return CheckNetwork.isNetworkAvailable(context);
	}

	public static String getUserID() { return userID; }
	public static void setUserID(String userID) { BaseApplication.userID = userID; }
	public static String getMobile() { return mobile; }
	public static void setMobile(String mobile) { BaseApplication.mobile = mobile; }
	public static String getUserPwd() { return userPwd; }
	public static void setUserPwd(String userPwd) { BaseApplication.userPwd = userPwd; }
	public static String getPfkey() { return pfkey; }
	public static void setPfkey(String pfkey) { BaseApplication.pfkey = pfkey; }
	public static String getIsvip() { return isvip; }
	public static void setIsvip(String isvip) { BaseApplication.isvip = isvip; }
	public static String getImageurl() { return imageurl; }
	public static void setImageurl(String imageurl) { BaseApplication.imageurl = imageurl; }
	public static String getLoginType() { return loginType; }
	public static void setLoginType(String loginType) { BaseApplication.loginType = loginType; }
	public static String getNickName() { return nickName; }
	public static void setNickName(String nickName) { BaseApplication.nickName = nickName; }
	public static String getSex() { return sex; }
	public static void setSex(String sex) { BaseApplication.sex = sex; }
	public static String getLineId() { return lineId; }
	public static void setLineId(String lineId) { BaseApplication.lineId = lineId; }
	public static String getTimes() { return times; }
	public static void setTimes(String times) { BaseApplication.times = times; }
	public static String getFlag() { return flag; }
	public static void setFlag(String flag) { BaseApplication.flag = flag; }
	public static String getAuthorId() { return authorId; }
	public static void setAuthorId(String authorId) { BaseApplication.authorId = authorId; }
}
