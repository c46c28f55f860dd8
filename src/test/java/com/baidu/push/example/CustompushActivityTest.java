/*
 * Robolectric tests for CustompushActivity: open builds and starts it with the given Intent, and
 * text reads a TextView's shown string. The first test stores the sample conf from
 * stubs/config.json through ConfigSharedPreferences. It then checks that the texttitle and
 * textcontent extras appear, that the push_Rlayout background is #cc0000, and that both the back
 * view and the back key finish the activity. The second test checks that with no extras and
 * nothing stored, both texts are empty and the header has no background.
 */
package com.baidu.push.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;
import com.garrolio.app.ConfigSharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The push message screen. */
@RunWith(RobolectricTestRunner.class)
public class CustompushActivityTest {

	private static CustompushActivity open(Intent intent) {
		return Robolectric.buildActivity(CustompushActivity.class, intent).setup().get();
	}

	private static String text(CustompushActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTextsOnTheStoredHeaderColourAndBackCloses() throws Exception {
		// Only the conf object inside the sample is saved, the same part
		// ConfigSharedPreferencesTest passes to saveConfigInfo.
		JSONObject conf = new JSONObject(Files.readString(Paths.get("stubs/config.json")))
				.getJSONObject("conf");
		new ConfigSharedPreferences(RuntimeEnvironment.getApplication())
				.saveConfigInfo(conf.toString());
		Intent intent = new Intent().putExtra("texttitle", "新品到货").putExtra("textcontent", "全场八折");
		CustompushActivity activity = open(intent);
		assertEquals("新品到货", text(activity, R.id.push_text_title));
		assertEquals("全场八折", text(activity, R.id.push_text_content));
		ColorDrawable header = (ColorDrawable) activity.findViewById(R.id.push_Rlayout).getBackground();
		assertEquals(Color.parseColor("#cc0000"), header.getColor());

		activity.findViewById(R.id.push_back).performClick();
		assertTrue(activity.isFinishing());
		// A fresh instance is opened because the first one is already finishing.
		activity = open(intent);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withNoExtrasTheTextsAreEmptyAndTheHeaderUnpainted() {
		CustompushActivity activity = open(new Intent());
		assertEquals("", text(activity, R.id.push_text_title));
		assertEquals("", text(activity, R.id.push_text_content));
		// Robolectric starts each test with empty preferences, so no headbg is stored here.
		assertEquals(null, activity.findViewById(R.id.push_Rlayout).getBackground());
	}
}
