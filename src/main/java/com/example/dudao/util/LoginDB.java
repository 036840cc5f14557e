/*
 * Stores the last login in the SQLite file login.db, in a table named user that holds one row.
 * saveUser writes that row with id fixed at 1 through replace, so each save overwrites the login
 * saved before it. getUser reads the row back into a User and turns null columns into empty
 * strings. Both methods close the helper when they finish.
 */
package com.example.dudao.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.dudao.http.User;

/**
 * Keeps the last login on the device: one row, replaced by each saveUser.
 */
public class LoginDB extends SQLiteOpenHelper {
	/**
	 * The order matters: saveUser pairs these names with its values array by index, and getUser
	 * reads them by the same indexes, so userID is at index 3.
	 */
	private static final String[] COLUMNS = { "mobile", "userPwd", "flag", "userID", "pfkey",
			"loginType", "imageurl", "isvip", "nickName", "sex", "lineId", "time" };

	public LoginDB(Context context) {
		super(context, "login.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, mobile TEXT, userPwd TEXT, flag TEXT, userID TEXT, pfkey TEXT,"
				+ " loginType TEXT, imageurl TEXT, isvip TEXT, nickName TEXT, sex TEXT, lineId TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveUser(User user) {
		String[] values = { user.getMobile(), user.getUserPwd(), user.getFlag(), user.getUserID(), user.getPfkey(),
				user.getLoginType(), user.getImageurl(), user.getIsvip(), user.getNickName(), user.getSex(),
				user.getLineId(), user.getTime() };
		ContentValues row = new ContentValues();
		// The fixed key makes replace overwrite the single row instead of adding another.
		row.put("id", 1);
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		getWritableDatabase().replace("user", null, row);
		close();
	}

	/** The saved login; a User of empty fields when there is none. */
	public User getUser() {
		User user = new User();
		Cursor cursor = getReadableDatabase().query("user", COLUMNS, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			user.setMobile(text(cursor, 0));
			user.setUserPwd(text(cursor, 1));
			user.setFlag(text(cursor, 2));
			user.setUserID(text(cursor, 3));
			user.setPfkey(text(cursor, 4));
			user.setLoginType(text(cursor, 5));
			user.setImageurl(text(cursor, 6));
			user.setIsvip(text(cursor, 7));
			user.setNickName(text(cursor, 8));
			user.setSex(text(cursor, 9));
			user.setLineId(text(cursor, 10));
			user.setTime(text(cursor, 11));
		}
		cursor.close();
		close();
		return user;
	}

	/**
	 * A NULL column becomes an empty string, so callers never get null from a saved row.
	 */
	private static String text(Cursor cursor, int column) {
		String value = cursor.getString(column);
		return value == null ? "" : value;
	}
}
