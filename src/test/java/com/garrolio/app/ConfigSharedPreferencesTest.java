/*
 * Checks ConfigSharedPreferences against the conf object of the shared sample. A save with a key
 * missing must throw JSONException and keep the earlier values. hasAlix must turn true and false
 * as ali_pid and sellerid change. Both version getters must fall back to 1.0.
 */
package com.garrolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings store (ConfigSharedPreferences). */
@RunWith(RobolectricTestRunner.class)
public class ConfigSharedPreferencesTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ConfigSharedPreferences settings = new ConfigSharedPreferences(app);

	private static JSONObject conf() throws Exception {
		return new JSONObject(ConfigModeTest.sample()).getJSONObject("conf");
	}

	@Test
	public void aConfWithAKeyMissingKeepsEveryOldValue() throws Exception {
		settings.saveConfigInfo(conf().toString());
		// headbg changes along with the removal, so the checks below can tell whether any part of
		// this save was kept.
		JSONObject conf = conf().put("headbg", "#0000ff");
		conf.remove("moreimg");
		try {
			settings.saveConfigInfo(conf.toString());
			// Reaching this line would mean the incomplete conf was accepted.
			fail();
		} catch (JSONException expected) {
		}
		// The old colour, not #0000ff, and the old moreimg show that neither value was
		// overwritten.
		assertEquals("#cc0000", settings.getHeadBg());
		assertEquals("more.png", settings.getMoreimg());
	}

	@Test
	public void hasAlixNeedsThreeCharactersInBothPidAndSellerId() throws Exception {
		// Nothing is stored yet, so hasAlix is false.
		assertFalse(ConfigSharedPreferences.hasAlix(app));
		settings.saveConfigInfo(conf().put("ali_pid", "abc").put("sellerid", "xyz").toString());
		assertTrue(ConfigSharedPreferences.hasAlix(app));
		// Each save starts again from the sample, so only the key put here differs from it:
		// ali_pid "ab" turns hasAlix false.
		settings.saveConfigInfo(conf().put("ali_pid", "ab").toString());
		assertFalse(ConfigSharedPreferences.hasAlix(app));
		settings.saveConfigInfo(conf().put("sellerid", "  ").toString());
		assertFalse(ConfigSharedPreferences.hasAlix(app));
	}

	@Test
	public void versionsFallBackToOnePointZero() throws Exception {
		assertEquals("1.0", settings.getAppVer());
		assertEquals("1.0", settings.getLowVer());
		// A blank appver and an empty low_ver both read back as 1.0, the same as when nothing is
		// stored.
		settings.saveConfigInfo(conf().put("appver", " ").put("low_ver", "").toString());
		assertEquals("1.0", settings.getAppVer());
		assertEquals("1.0", settings.getLowVer());
	}
}
