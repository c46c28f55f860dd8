/*
 * Shows a titled message box as soon as it is constructed; the OK button has no listener, so it
 * only closes the dialog.
 */
package com.garrolio.app.view.util;

import android.app.AlertDialog;
import android.content.Context;

/***
 * 提示对话框
 */
public class ShowErrorDialog {

	public ShowErrorDialog(Context context, String text) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle("温馨提示：");
		ad.setMessage(text);
		ad.setPositiveButton("确定", null);
		ad.show();
	}
}
