/*
 * Server reply for login and cart changes: flg tells success, msg gives the reason and sessionId
 * gives the session.
 */
package com.garrolio.app.view.user;

/***
 * 操作结果与登录信息
 */
public class UserInfoObject {
	private boolean flg;
	private String msg;
	private String sessionId;

	public boolean isFlg() {
		return flg;
	}

	public String getMsg() {
		return msg;
	}

	public String getSessionId() {
		return sessionId;
	}
}
