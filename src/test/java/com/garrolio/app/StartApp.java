/*
 * Starts ShopStubServer with the sample data unless noStub is set, launches MainActivity and waits
 * for a dialog. It then prints the visible text of the activity window and of each showing dialog
 * for a person to read, and asserts nothing.
 */
package com.garrolio.app;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolio.app.stub.ShopStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the stub with the sample data (none with -DnoStub), the launcher activity
 * under Robolectric, then what the screen and its dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Boolean.getBoolean is true only when the system property's value is "true", ignoring
		// case.
		ShopStubServer stub = Boolean.getBoolean("noStub") ? null : ShopStubServer.sample();
		if (stub != null) {
			stub.start();
		}
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Screen.waitFor(() -> Screen.shownDialog() != null);
		System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
		print(activity.getWindow().getDecorView());
		// The shown-dialogs list keeps dismissed dialogs too, hence the isShowing check.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("==== dialog ====");
				print(dialog.getWindow().getDecorView());
			}
		}
		if (stub != null) {
			stub.stop();
		}
	}

	private static void print(View view) {
		// A hidden view ends the walk there, so text under a GONE or INVISIBLE parent is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
