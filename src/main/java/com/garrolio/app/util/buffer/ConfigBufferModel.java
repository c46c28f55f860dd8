/*
 * Reads and writes the buffer table, which holds one row per url with the reply text and its save
 * time in milliseconds.
 */
package com.garrolio.app.util.buffer;

import android.database.Cursor;

import com.garrolio.app.ADApplication;

/***
 * 请求缓存的数据库存取
 */
public class ConfigBufferModel {

	/***
	 * 删除 url 的缓存，有缓存被删除时返回 true
	 */
	public boolean removeObj(String url) {
		return ADApplication.getDB().delete("buffer", "url = ?", new String[] { url }) > 0;
	}

	/***
	 * 获取 url 不早于 lifeTime 毫秒前保存的缓存，没有时返回 null
	 */
	public String getObj(String url, long lifeTime) {
		// The cutoff is now minus lifeTime, and a row saved exactly at the cutoff is already
		// expired. Example: with a one-day lifetime, a row saved 25 hours ago is not returned.
		Cursor cursor = ADApplication.getDB().rawQuery(
				"SELECT json FROM buffer WHERE url = ? AND time > ?",
				new String[] { url, "" + (System.currentTimeMillis() - lifeTime) });
		String json = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return json;
	}

	public void saveObj(String url, String json) {
		// INSERT OR REPLACE relies on url being the primary key, so each url keeps one row and
		// saving again refreshes its time.
		ADApplication.getDB().execSQL(
				"INSERT OR REPLACE INTO buffer (url, json, time) VALUES (?, ?, ?)",
				new Object[] { url, json, System.currentTimeMillis() });
	}
}
