/*
 * Keeps the Application instance in a static field so getDB can open the one SQLiteOpenHelper
 * database from anywhere, which means onCreate must have run before getDB is called. Schema
 * version 1 has three tables: buffer, keyed by url, with reply text and a time in milliseconds;
 * menu, with name and type rows; and about, with title and content rows.
 */
package com.garrolio.app;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 程序入口：保存全局 Context，并持有程序唯一的数据库（缓存、菜单、关于）
 */
public class ADApplication extends Application {
	private static ADApplication instance;
	private DBHelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dbHelper = new DBHelper(this);
	}

	/***
	 * 获取数据库
	 * @return
	 */
	public static SQLiteDatabase getDB() {
		return instance.dbHelper.getWritableDatabase();
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, "garrolio.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE buffer (url TEXT PRIMARY KEY, json TEXT, time INTEGER)");
			db.execSQL("CREATE TABLE menu (name TEXT, type TEXT)");
			db.execSQL("CREATE TABLE about (title TEXT, content TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
