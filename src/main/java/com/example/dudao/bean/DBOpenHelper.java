/*
 * Keeps a local SQLite table of chat members: onCreate builds it on first open, insertMember adds
 * rows and selectMemberByUserName reads one back into a ChatMemberInfo. Each method opens the
 * database through getWritableDatabase, and the lookup closes it again, so the next call reopens
 * it.
 */
package com.example.dudao.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper{
	private static final String name = "members.db";//数据库名称

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and every
	 * stored row.
	 */
	private static final int version = 1;//数据库版本

	public DBOpenHelper(Context context) {
		super(context, name, null, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("DBOpenHelper", "create table member");
		db.execSQL("CREATE TABLE IF NOT EXISTS member"
				+ " (id integer primary key autoincrement, uid varchar(60), username varchar(60),nickname varchar(60), imagurl varchar(60))");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 更新数据库
		Log.e("DBOpenHelper", "upgrade db");
		db.execSQL("DROP TABLE IF EXISTS member");
		onCreate(db);
	}

	public void insertMember(ContentValues values){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("member", null, values);
	}

	public ChatMemberInfo selectMemberByUserName(String uname){
		SQLiteDatabase db = getWritableDatabase();
		ChatMemberInfo member = null;
		// The filter matches the uid column against the argument; the single projection string
		// lists four columns, so cursor indexes 0 to 3 follow uid, username, nickname, imagurl.
		Cursor cursor = db.query("member",
				new String[]{"uid,username,nickname,imagurl"},
				"uid=?",
				new String[]{uname}, null, null, null);
		// With several matching rows the last one wins; with none, member stays null and null is
		// returned.
		while(cursor.moveToNext()){
			member = new ChatMemberInfo();
			String uid = cursor.getString(0);
			String username = cursor.getString(1);
			String nickname = cursor.getString(2);
			String imagurl = cursor.getString(3);
			member.setUserId(uid);
			member.setUsername(username);
			member.setNickname(nickname);
			member.setImageurl(imagurl);
		}
		cursor.close();
		db.close();
		return member;
	}

	public void closeDB() {
		SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.close();
        }
    }

}
