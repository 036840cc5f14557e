package com.example.dudao.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.dudao.http.Users;

/**
 * Keeps the walking screen's step baseline on the device: one row, replaced by each saveUser.
 */
public class TraveDB extends SQLiteOpenHelper {

	public TraveDB(Context context) {
		super(context, "trave.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE steps (id INTEGER PRIMARY KEY, paces INTEGER, time TEXT, urid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveUser(Users users) {
		ContentValues row = new ContentValues();
		row.put("id", 1);
		row.put("paces", users.getPaces());
		row.put("time", users.getTime());
		row.put("urid", users.getUrid());
		getWritableDatabase().replace("steps", null, row);
		close();
	}

	/** The saved baseline; 0 steps, no day and no user when there is none. */
	public Users getUsers() {
		Users users = new Users();
		Cursor cursor = getReadableDatabase().query("steps", new String[] { "paces", "time", "urid" }, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			users.setPaces(cursor.getInt(0));
			users.setTime(cursor.getString(1));
			users.setUrid(cursor.getString(2));
		}
		cursor.close();
		close();
		return users;
	}
}
