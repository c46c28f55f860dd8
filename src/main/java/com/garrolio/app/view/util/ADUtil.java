/*
 * Treats null, empty and whitespace-only text alike, so " " also counts as null.
 */
package com.garrolio.app.view.util;

/***
 * 常用判断
 */
public class ADUtil {

	/***
	 * null 或去掉首尾空白后为空
	 */
	public static boolean isNull(String string) {
		return string == null || string.trim().length() == 0;
	}
}
