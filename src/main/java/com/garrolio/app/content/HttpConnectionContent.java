/*
 * Builds each of the five endpoints by appending a path to SERVER_URL, so changing that one
 * constant moves every request to another server.
 */
package com.garrolio.app.content;

/***
 * 服务器地址与各接口地址
 */
public class HttpConnectionContent {
	/** 服务器地址，默认本机 */
	public static final String SERVER_URL = "http://127.0.0.1:18765/";
	public static final String configInfoUrlString = SERVER_URL + "config";
	public static final String cartListUrlString = SERVER_URL + "cart/list";
	public static final String cartModifyUrlString = SERVER_URL + "cart/modify";
	public static final String cartRemoveUrlString = SERVER_URL + "cart/remove";
	public static final String loginUrlString = SERVER_URL + "user/login";
}
