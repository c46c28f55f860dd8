/*
 * Reports whether an active network exists and is connected. getActiveNetworkInfo gives null when
 * there is none, which counts as offline.
 */
package com.garrolio.app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/***
 * 检查网络
 */
public class CheckNet {

	public static boolean checkNetWorkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
