/*
 * Forwards error-level messages to Android's Log under the given tag.
 */
package com.garrolio.app.view.util;

import android.util.Log;

/***
 * 日志
 */
public class ADLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
