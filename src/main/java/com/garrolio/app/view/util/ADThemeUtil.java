/*
 * Paints a header view with the stored headbg colour and leaves the view as it is when no colour
 * is stored.
 */
package com.garrolio.app.view.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.garrolio.app.ConfigSharedPreferences;

/***
 * 按配置设置界面颜色
 */
public class ADThemeUtil {

	/***
	 * 头部背景色：使用配置中的 headbg，没有时不变
	 */
	public static void setHeadBg(Context context, View view) {
		String headBg = new ConfigSharedPreferences(context).getHeadBg();
		if (!ADUtil.isNull(headBg)) {
			// Color.parseColor accepts forms such as #cc0000 and throws IllegalArgumentException
			// for unknown text.
			view.setBackgroundColor(Color.parseColor(headBg));
		}
	}
}
