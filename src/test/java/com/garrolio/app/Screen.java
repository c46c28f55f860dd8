package com.garrolio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test helper: waits for the workers and idles the main looper. */
public class Screen {

	/** Idles the main looper until done holds, or five seconds have passed. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 100 rounds of 50 ms make the five seconds. On timeout it returns quietly, so callers
		// assert afterwards.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/** The newest showing dialog other than the loading one, or null. */
	public static AlertDialog shownDialog() {
		// Newest first, so a later dialog wins over one still open beneath it.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(i);
			if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}
}
