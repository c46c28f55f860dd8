/*
 * Replaces the about table's content with one row from the given AboutObject. All rows are deleted
 * first, so one row remains after the call.
 */
package com.garrolio.app.view.about;

import android.database.sqlite.SQLiteDatabase;

import com.garrolio.app.ADApplication;

/***
 * 关于存储
 */
public class AboutModel {

	/***
	 * 以新内容替换已存的关于
	 */
	public void insert(AboutObject aboutObject) {
		SQLiteDatabase db = ADApplication.getDB();
		db.delete("about", null, null);
		db.execSQL("INSERT INTO about (title, content) VALUES (?, ?)",
				new Object[] { aboutObject.getTitle(), aboutObject.getContent() });
	}
}
