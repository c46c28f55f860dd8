/*
 * Shows a progress dialog and returns it, so the caller can later close it through cancel, which
 * ignores null.
 */
package com.garrolio.app.view.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/***
 * 加载中对话框
 */
public class LoadDialogUtil {
	private Context context;

	public LoadDialogUtil(Context context) {
		this.context = context;
	}

	public AlertDialog showDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载，请稍候…");
		dialog.show();
		return dialog;
	}

	public static void cancel(AlertDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
