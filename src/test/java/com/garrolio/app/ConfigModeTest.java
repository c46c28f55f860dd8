/*
 * Runs ConfigMode.getResultFromHttp against a local ShopStubServer serving the sample from
 * stubs/config.json. It checks the menu and about tables and the values ConfigSharedPreferences
 * reads back. The cases cover the norm section, the cached reply and its one-day age, removeBuff,
 * and a stored clean value. Each test starts its own server, and the After method stops any still
 * running, so a failed assertion does not leave one open.
 */
package com.garrolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.stub.ShopStubServer;
import com.garrolio.app.view.MenuObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Config download (ConfigMode) through the response cache, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class ConfigModeTest {
	/**
	 * Robolectric's application, so getDB and the preferences use this test run's own storage.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private ShopStubServer stub;

	private void start(String config) throws Exception {
		stub = new ShopStubServer(config, "[]");
		stub.start();
	}

	private void stop() {
		// Clearing the field tells stopStub that nothing is left to stop.
		stub.stop();
		stub = null;
	}

	@After
	public void stopStub() {
		if (stub != null) {
			stop();
		}
	}

	/**
	 * Package-visible so ConfigSharedPreferencesTest reads the same sample file.
	 */
	static String sample() throws Exception {
		return Files.readString(Paths.get("stubs/config.json"));
	}

	private HttpResultObject<List<MenuObject>> fetch() {
		return new ConfigMode().getResultFromHttp(app);
	}

	/**
	 * Collects the first column of every row as text, in the order the query returns them.
	 */
	private static List<String> column(String sql) {
		List<String> values = new ArrayList<String>();
		Cursor cursor = ADApplication.getDB().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	@Test
	public void fetchStoresMenuAboutAndSettingsAndReturnsTheMenuWithTheCart() throws Exception {
		start(sample());
		HttpResultObject<List<MenuObject>> result = fetch();
		List<String> names = new ArrayList<String>();
		for (MenuObject menu : result.getResult(null)) {
			names.add(menu.getName());
		}
		// The cart entry comes last, matching MenuModel.addSystemMenu appending it after the
		// server's list.
		assertEquals(List.of("首页", "商品", "关于", "购物车"), names);
		// The menu table holds the same names in the same order, cart entry included.
		assertEquals(names, column("SELECT name FROM menu"));
		assertEquals(List.of("关于我们"), column("SELECT title FROM about"));
		ConfigSharedPreferences settings = new ConfigSharedPreferences(app);
		assertEquals("#cc0000", settings.getHeadBg());
		assertEquals("2.1", settings.getAppVer());
		assertEquals("1.5", settings.getLowVer());
		assertEquals("0", settings.getNocart());
		assertEquals("1", settings.getBigBg());
		assertEquals("20261212", settings.getOrderNO());
		assertEquals("YES", settings.getISCENTER());
	}

	@Test
	public void aNormOtherThanYesLeavesIsCenterUnchanged() throws Exception {
		// With NO in place of YES, ISCENTER keeps its empty default.
		start(sample().replace("\"YES\"", "\"NO\""));
		assertTrue(fetch().isConnection());
		assertEquals("", new ConfigSharedPreferences(app).getISCENTER());
	}

	@Test
	public void theWordNormOutsideItsSectionStillStoresTheAnswer() throws Exception {
		// Renaming the norm key still gives a connected result and a stored about row.
		start(sample().replace("\"norm\"", "\"normal\""));
		assertTrue(fetch().isConnection());
		assertEquals(List.of("关于我们"), column("SELECT title FROM about"));
	}

	@Test
	public void theCachedAnswerServesUntilRemoveBuffThenTheErrorIsCopiedAndNothingStored()
			throws Exception {
		start(sample());
		fetch();
		// With the server stopped, a connected result can only come from the buffer row saved by
		// the first fetch.
		stop();
		assertTrue(fetch().isConnection());

		// The first call deletes the cached reply and reports true; the second finds nothing and
		// reports false.
		assertTrue(new ConfigMode().removeBuff());
		assertFalse(new ConfigMode().removeBuff());
		// The menu table is emptied so the check below can show that a failed fetch writes no menu
		// rows.
		ADApplication.getDB().delete("menu", null, null);
		HttpResultObject<List<MenuObject>> result = fetch();
		assertFalse(result.isConnection());
		// -1 matches the code HttpUtil.post sets for any exception, here a refused connection.
		assertEquals(-1, result.getErrorCode());
		assertTrue(result.getErrorInfo().contains("Connection refused"));
		assertEquals(0, column("SELECT name FROM menu").size());
	}

	@Test
	public void aCachedAnswerOlderThanADayIsFetchedAgain() throws Exception {
		start(sample());
		fetch();
		stop();
		// Backdating every buffer row by 25 hours puts it past a one-day lifetime, so the fetch
		// goes to the stopped server and fails.
		ADApplication.getDB().execSQL("UPDATE buffer SET time = ?",
				new Object[] { System.currentTimeMillis() - 25 * 60 * 60 * 1000L });
		assertFalse(fetch().isConnection());
	}

	@Test
	public void aStoredCleanValueForcesAFreshFetchAndIsBlankAfter() throws Exception {
		start(sample());
		fetch();
		stop();
		// The new server differs only in headbg, so the changed colour shows that the reply came
		// from the network and not from the buffer.
		start(sample().replace("#cc0000", "#00aa00"));
		ConfigSharedPreferences settings = new ConfigSharedPreferences(app);
		// A non-blank clean value is expected to make the next fetch skip the buffer.
		settings.saveCLEAN("1");
		fetch();
		assertEquals("#00aa00", settings.getHeadBg());
		// After the fetch, the clean value reads back as a single space rather than being removed.
		assertEquals(" ", settings.getClean());
	}
}
