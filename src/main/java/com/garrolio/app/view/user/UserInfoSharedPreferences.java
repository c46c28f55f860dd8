/*
 * Stores the session id in the private userinfo preferences file; getSessionId returns empty text
 * when nothing was saved.
 */
package com.garrolio.app.view.user;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * 用户信息存储
 */
public class UserInfoSharedPreferences {
	private static final String SPNAME = "userinfo";
	private static final String SESSION_ID = "sessionid";
	private SharedPreferences sp;

	public UserInfoSharedPreferences(Context con) {
		sp = con.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存 SESSION_ID
	 * 
	 * @param sessionId
	 */
	public void saveSessionId(String sessionId) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SESSION_ID, sessionId);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	public String getSessionId() {
		return sp.getString(SESSION_ID, "");
	}
}
