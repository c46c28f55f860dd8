/*
 * Carries either a result or an error code and text. connection starts false, and only
 * setConnectionResult sets it true.
 */
package com.garrolio.app.netutil;

/***
 * 网络请求结果：成功时带结果，失败时带错误码与错误信息
 */
public class HttpResultObject<T> {
	private boolean connection = false;
	private T result;
	private int errorCode;
	private String errorInfo;

	public boolean isConnection() {
		return connection;
	}

	/***
	 * 获取结果，没有结果时返回 fallback
	 */
	public T getResult(T fallback) {
		// Callers pass an empty list or a new object as fallback, so they can read it without a
		// null check after an error.
		return result == null ? fallback : result;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setError(int errorCode, String errorInfo) {
		this.connection = false;
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public void setConnectionResult(T result) {
		this.connection = true;
		this.result = result;
	}
}
