/*
 * Runs every test twice, once with MainActivity and once with CartActivity1, each against a fresh
 * ShopStubServer built from stubs/config.json and the three-row CART. open either saves a new stub
 * session and waits for all three rows, or saves none and waits for a dialog. Row state is read
 * through the adapter and totals through the activity's labels. The helpers assume a list or
 * dialog is present and throw otherwise.
 */
package com.garrolio.app.view.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;


import com.daldeto.EnterpriseApplicationTabForyudktv.R;
import com.garrolio.app.MainActivity;
import com.garrolio.app.Screen;
import com.garrolio.app.stub.ShopStubServer;
import com.garrolio.app.view.order.SubmitOrderActivity;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.user.LoginActivity;
import com.garrolio.app.view.user.UserInfoSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** The cart, as the launcher's tab (CartActivity) and as a screen of its own (CartActivity1). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CartTest {
	/**
	 * Prices and quantities are strings; ticking all three sums 10×1 + 2.50×2 + 4×3 = 27.00.
	 */
	private static final String CART = "[{cartId:'a',proName:'苹果',price:'10',proNum:'1'},"
			+ "{cartId:'b',proName:'香蕉',price:'2.50',proNum:'2'},"
			+ "{cartId:'c',proName:'梨',price:'4',proNum:'3'}]";

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Each array is one constructor argument, and {0} names the run after the activity class.
		return Arrays.asList(new Object[] { MainActivity.class }, new Object[] { CartActivity1.class });
	}

	private final Class<? extends Activity> screen;
	private ShopStubServer stub;
	private ActivityController<? extends Activity> controller;
	private Activity activity;

	public CartTest(Class<? extends Activity> screen) {
		this.screen = screen;
	}

	@Before
	public void startStub() throws Exception {
		// A server per test keeps cart edits from leaking between tests; start binds the port
		// taken from HttpConnectionContent.SERVER_URL, so stopStub must free it before the next
		// test.
		stub = new ShopStubServer(Files.readString(Paths.get("stubs/config.json")), CART);
		stub.start();
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	private void open(boolean loggedIn) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		if (loggedIn) {
			// The session is saved before the activity is built, and the stub gives that session
			// its own copy of CART.
			new UserInfoSharedPreferences(app).saveSessionId(stub.newSession());
		}
		controller = Robolectric.buildActivity(screen).setup();
		activity = controller.get();
		if (loggedIn) {
			// waitFor gives up silently after about five seconds, so a failed load shows up in the
			// first assertion instead.
			Screen.waitFor(() -> count() == 3);
		} else {
			Screen.waitFor(() -> Screen.shownDialog() != null);
		}
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.cart_result_lv_content);
	}

	private int count() {
		// -1 tells a missing list or adapter apart from an empty cart, whose count is 0.
		return list() == null || list().getAdapter() == null ? -1 : list().getAdapter().getCount();
	}

	private ProductObject product(int position) {
		return (ProductObject) list().getAdapter().getItem(position);
	}

	/** A row, as the list shows it. */
	private View row(int position) {
		// With a null convertView, each call builds a new row, so anything read from it reflects
		// the adapter's current state.
		return list().getAdapter().getView(position, null, list());
	}

	private void clickRow(int position, int id) {
		row(position).findViewById(id).performClick();
	}

	private boolean ticked(int position) {
		return ((CheckBox) row(position).findViewById(R.id.item_cart_cb)).isChecked();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs the main-thread work the click posted before a label is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the left button (删除, 登录/注册) of the shown dialog. */
	private void clickDialogButton() {
		Screen.shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tickingRowsAndSelectAllSumPriceTimesQuantity() throws Exception {
		open(true);
		clickRow(0, R.id.item_cart_cb);
		clickRow(2, R.id.item_cart_cb);
		// Rows 0 and 2 give 10×1 + 4×3 = 22.00; unticking row 2 leaves 10.00.
		assertEquals("￥ 22.00	元", text(R.id.tv_cart_total_price));
		assertEquals("(2)", text(R.id.checknumbers_tv));
		clickRow(2, R.id.item_cart_cb);
		assertEquals("￥ 10.00	元", text(R.id.tv_cart_total_price));
		assertEquals("(1)", text(R.id.checknumbers_tv));

		click(R.id.checkall_cb);
		assertEquals("￥ 27.00	元", text(R.id.tv_cart_total_price));
		assertEquals("(3)", text(R.id.checknumbers_tv));
		click(R.id.checkall_cb);
		// With nothing ticked the label reads "0.0", not "0.00".
		assertEquals("￥ 0.0	元", text(R.id.tv_cart_total_price));
		assertEquals("(0)", text(R.id.checknumbers_tv));
	}

	@Test
	public void plusAndMinusChangeTheQuantityOnTheServer() throws Exception {
		open(true);
		clickRow(1, R.id.item_cart_cb);
		clickRow(1, R.id.item_cart_add);
		// Row 1 ticked at 2 × 2.50, plus makes it 3 × 2.50 = 7.50 at once, while the adapter's
		// proNum is waited for rather than asserted straight away.
		assertEquals("￥ 7.50	元", text(R.id.tv_cart_total_price));
		Screen.waitFor(() -> "3".equals(product(1).getProNum()));
		assertEquals("3", product(1).getProNum());

		// Minus on the pear takes 3 to 2; the stub refuses any quantity below 1.
		clickRow(2, R.id.item_cart_reg);
		Screen.waitFor(() -> "2".equals(product(2).getProNum()));
		assertEquals("2", product(2).getProNum());
	}

	@Test
	public void deleteLongPressAndEmptyRemoveOnTheServer() throws Exception {
		open(true);
		// After 删除 is confirmed and the stub drops cartId b, 梨 moves up to position 1.
		clickRow(1, R.id.item_cart_remove);
		clickDialogButton();
		Screen.waitFor(() -> count() == 2);
		assertEquals("梨", product(1).getProName());
		click(R.id.btn_cart_submit);
		// No row is ticked, so settling starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		clickRow(0, R.id.item_cart_cb);
		// The long-press listener is called directly with a null view for position 0, the ticked
		// 苹果.
		list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
		clickDialogButton();
		Screen.waitFor(() -> count() == 1);
		assertEquals("梨", product(0).getProName());
		// Deleting the ticked row leaves 梨 unticked and the total back at 0.0.
		assertFalse(ticked(0));
		assertEquals("￥ 0.0	元", text(R.id.tv_cart_total_price));

		clickRow(0, R.id.item_cart_cb);
		// Clear with 梨 ticked empties the cart; a second clear on the empty cart shows the
		// empty-cart dialog.
		click(R.id.btn_cart_clear);
		Screen.waitFor(() -> count() == 0);
		assertEquals(0, count());
		assertEquals("￥ 0.0	元", text(R.id.tv_cart_total_price));
		click(R.id.btn_cart_clear);
		Screen.waitFor(() -> Screen.shownDialog() != null);
		assertEquals("你的购物车是空的哦", message());
	}

	@Test
	public void settleOpensTheOrderWithTheTickedRows() throws Exception {
		open(true);
		click(R.id.btn_cart_submit);
		assertNull(shadowOf(activity).getNextStartedActivity());

		clickRow(0, R.id.item_cart_cb);
		clickRow(2, R.id.item_cart_cb);
		click(R.id.btn_cart_submit);
		// Only rows 0 and 2 were ticked, so the order gets two lines. Each line shows the unit
		// price, and the total is 10 + 4×3 = 22.00.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), intent.getComponent().getClassName());
		Activity order = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
		ListView lines = (ListView) order.findViewById(R.id.order_lv_content);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("苹果  × 1  ￥ 10", lines.getAdapter().getItem(0));
		assertEquals("梨  × 3  ￥ 4", lines.getAdapter().getItem(1));
		assertEquals("合计：￥ 22.00	元",
				((TextView) order.findViewById(R.id.tv_order_total_price)).getText().toString());
	}

	@Test
	public void aReturnFromAnOrderReloadsTheCartWithNothingTicked() throws Exception {
		open(true);
		clickRow(1, R.id.item_cart_cb);
		// 苹果 is removed while 香蕉 stays ticked, leaving 香蕉 and 梨; select-all then ticks both before
		// settling.
		clickRow(0, R.id.item_cart_remove);
		clickDialogButton();
		Screen.waitFor(() -> count() == 2);
		click(R.id.checkall_cb);
		click(R.id.btn_cart_submit);
		assertNotNull(shadowOf(activity).getNextStartedActivity());

		// 梨 is removed on the server behind the activity, so only a reload can bring the list down
		// to one row.
		new CartModel().removeCart(new UserInfoSharedPreferences(activity).getSessionId(), List.of("c"));
		// Pausing and resuming stands for the return from the order screen; the reloaded row must
		// come back unticked, so settling then starts nothing.
		controller.pause().resume();
		Screen.waitFor(() -> count() == 1);
		assertFalse(ticked(0));
		click(R.id.btn_cart_submit);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withNoSessionTheLoginDialogOpensLoginAndALoginLoadsTheCart() throws Exception {
		// With no session saved, the stub answers every cart call with code 105 and this message.
		open(false);
		assertEquals("登录失败或者超时，请重新登录！", message());
		clickDialogButton();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) login.findViewById(R.id.et_login_name)).setText("顾客");
		login.findViewById(R.id.btn_login).performClick();
		Screen.waitFor(() -> Screen.shownDialog() != null && message().contains("不能为空"));
		assertEquals("用户名和密码不能为空", message());
		assertEquals("", new UserInfoSharedPreferences(login).getSessionId());

		((TextView) login.findViewById(R.id.et_login_password)).setText("123");
		login.findViewById(R.id.btn_login).performClick();
		// A successful login finishes LoginActivity; resuming the cart screen then loads the new
		// session's three starting rows.
		Screen.waitFor(login::isFinishing);
		assertTrue(login.isFinishing());
		controller.pause().resume();
		Screen.waitFor(() -> count() == 3);
		assertEquals(3, count());
	}

	@Test
	public void withNoNetworkTheNoNetworkTextShows() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network lets open(false) wait for the no-network dialog, whose text comes
		// from a string resource.
		shadowOf(manager).setActiveNetworkInfo(null);
		open(false);
		assertEquals(activity.getString(R.string.dialog_text_error_no_network), message());
	}

	private String message() {
		// This assumes a dialog is showing, since shownDialog returns null otherwise.
		View view = Screen.shownDialog().findViewById(android.R.id.message);
		return ((TextView) view).getText().toString();
	}
}
