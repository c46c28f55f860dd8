/*
 * Gives one call that opens the login screen from any caller holding a Context.
 */
package com.garrolio.app.util;

import android.content.Context;
import android.content.Intent;

import com.garrolio.app.view.user.LoginActivity;

/***
 * 常用跳转
 */
public class CommonUtils {

	/***
	 * 打开登录页
	 */
	public static void openADLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
