/*
 * Shows the cart for the stored session as a list and keeps a running total and count of the
 * ticked rows. It sends deletes and quantity changes to the server and hands the ticked rows to
 * the order screen at checkout. Network calls run on plain worker threads and report back through
 * message codes to handler. On the main thread, handler's switch rebuilds CartListAdapter from
 * cartObjects and potMap; handler1 only clears every tick. potMap maps each row index, as a
 * string, to "gou" for ticked or "bg" for unticked, and the adapter callbacks in modifyNumClick
 * hand back their own map, which replaces it.
 */
package com.garrolio.app.view.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.order.SubmitOrderActivity;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * initView must run before loadData, because the load result is shown through tvTotalPrice,
 * checknumbers_tv and the list view, and the worker reads sharedPreferences, all set up in
 * initView.
 */
public class CartActivity1 extends Activity {

	// 商品数据
	private List<ProductObject> cartObjects;
	/**
	 * Ticked rows collected at checkout, in list order, and handed to SubmitOrderActivity through
	 * its static productObjects field.
	 */
	private List<ProductObject> SubmitcartObjects;
	// 总计
	private float totalPrice = 0.00f;

	private ListView lvContent;
	private TextView tvTotalPrice;
	private Button btnSubmit; // 结算

	/**
	 * Rebuilt rather than updated every time the selection or data changes; each new instance gets
	 * a fresh modifyNumClick before it is set on lvContent.
	 */
	private CartListAdapter cListAdapter;

	// 对话框
	private AlertDialog alertDialog;
	/**
	 * Supplies the session id sent with every cart request.
	 */
	private UserInfoSharedPreferences sharedPreferences;

	/**
	 * Set before leaving for checkout or the login screen; nothing here clears it, so from then on
	 * every onResume reloads the cart.
	 */
	private boolean isJump = false;
	/**
	 * Selection state by row index: key String.valueOf(i) for row i of cartObjects, value "gou" if
	 * ticked and "bg" if not. Row callbacks and the delete button replace this field with the
	 * adapter's map.
	 */
	private HashMap<String, String> potMap = new HashMap<String, String>();
	/**
	 * Built by REMOVECARTS with the states after the deleted row moved up one place, then
	 * installed as potMap by the next LOADSUCCESS.
	 */
	private HashMap<String, String> potMap2;
	/**
	 * True means the next LOADSUCCESS clears every tick; REMOVECARTS sets it false for exactly one
	 * load, and that load sets it back to true.
	 */
	private boolean resetOnLoad = true;
	/**
	 * Row callbacks set this false when every row becomes ticked and true when any row is
	 * unticked, so the box click matches the rows.
	 */
	private boolean nextClickChecksAll = true;

	private TextView tvSaveMoney;
	/**
	 * Only ever assigned 0 here; it is shown in tvSaveMoney, which initView hides.
	 */
	private float savemoney = 0.00f;
	private CheckBox all_check_cb;
	private TextView checknumbers_tv;
	/**
	 * Number of ticked rows, shown as "(n)" in checknumbers_tv.
	 */
	private int productnumbers = 0;
	/**
	 * Index of the row being deleted, set before the delete request and read by removeFromTotal
	 * and by the shift in REMOVECARTS.
	 */
	private int posit;
	/**
	 * True when the last quantity change was on a ticked row; LOADSUCCESS then leaves the total
	 * label as that callback wrote it.
	 */
	private Boolean regAndadd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addcartwo);

		initView();
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Coming back from checkout or login reloads the server's current cart.
		if (isJump) {
			loadData();
		}
	}

	private void initView() {
		lvContent = (ListView) findViewById(R.id.cart_result_lv_content);
		tvTotalPrice = (TextView) findViewById(R.id.tv_cart_total_price);
		btnSubmit = (Button) findViewById(R.id.btn_cart_submit);
		tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
		ADTopBarView topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.setTitleText("购物车");
		btnSubmit.setOnClickListener(new submitOnClick());
		lvContent.setOnItemLongClickListener(new itemLongClick());
		findViewById(R.id.btn_cart_clear).setOnClickListener(new removeAllOnClick());

		tvSaveMoney = (TextView) findViewById(R.id.tv_cart_total_price1);
		tvSaveMoney.setVisibility(View.GONE);
		tvSaveMoney.setText("￥ " + getTwonums(savemoney) + "	元");

		all_check_cb = (CheckBox) findViewById(R.id.checkall_cb);
		checknumbers_tv = (TextView) findViewById(R.id.checknumbers_tv);

		// Fires when the box turns checked, whether by the user or by setChecked(true) in
		// checkboxTrueOnClick; unchecking posts nothing here.
		all_check_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							handler.obtainMessage(CHECKALL).sendToTarget();
						}
					}
				});

		// A click that checks the box posts CHECKALL from both listeners; CHECKALL recomputes
		// everything from cartObjects, so the second run gives the same result.
		all_check_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The click alternates select-all and clear-all using nextClickChecksAll, because the
				// box's checked state alone does not show which action to take.
				if (nextClickChecksAll) {
					nextClickChecksAll = false;
					handler.obtainMessage(CHECKALL).sendToTarget();
				} else {
					nextClickChecksAll = true;
					handler1.obtainMessage(NO_CHECKALL).sendToTarget();
				}

			}
		});

		sharedPreferences = new UserInfoSharedPreferences(this);
	}

	/**
	 * Cart ids of every row the adapter currently shows, in list order; used when loadRemoveAll
	 * gets no id. It runs on the worker thread and reads the adapter built by the last handler
	 * message.
	 */
	private List<String> getCartIds() {
		List<String> idsList = new ArrayList<String>();
		List<ProductObject> products = cListAdapter.getData();
		for (ProductObject object : products) {
			idsList.add(object.getCartId());
		}
		return idsList;
	}

	/**
	 * 删除商品
	 */
	private void loadRemoveAll(final String id) {
		// The loading dialog is kept in the shared alertDialog field and closed by whichever
		// handler case the result reaches.
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				List<String> idStrings = new ArrayList<String>();
				// No id means delete everything, so the ids come from getCartIds.
				if (ADUtil.isNull(id)) { // 空
					idStrings = getCartIds();
				} else {
					idStrings.add(id);
				}

				// 创建Model
				CartModel cartModel = new CartModel();
				// 得到网络结果
				HttpResultObject<UserInfoObject> resultObject = cartModel
						.removeCart(sharedPreferences.getSessionId(), idStrings);
				// 判断网络连接是否成功
				if (resultObject.isConnection()) {
					UserInfoObject object = resultObject
							.getResult(new UserInfoObject());
					// Connected but refused by the server: the server's own message is shown in an
					// error dialog.
					if (object.isFlg()) {
						handler.obtainMessage(REMOVECARTS).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, object.getMsg())
								.sendToTarget();
					}

				} else {
					// Error code 105 leads to the login prompt instead of an error dialog; any
					// other failure shows its error text.
					if (resultObject.getErrorCode() == 105) { // 未登录
						handler.obtainMessage(NOLOGIN,
								resultObject.getErrorInfo()).sendToTarget();

					} else {
						handler.obtainMessage(LOADFAIL,
								resultObject.getErrorInfo()).sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * 修改购物车商品数量
	 */
	private void modifyNumLoad(final String cartId, final String num) {
		// num is sent as the row's quantity; on success LOADMODIFY reloads the list and clears
		// every tick.
		alertDialog = new LoadDialogUtil(this).showDialog();
		final Thread thread = new Thread() {

			@Override
			public void run() {

				// 创建Model
				CartModel cartModel = new CartModel();
				// 得到网络结果
				HttpResultObject<UserInfoObject> resultObject = cartModel
						.modifyCart(cartId, num,
								sharedPreferences.getSessionId());
				// 判断网络连接是否成功
				if (resultObject.isConnection()) {
					UserInfoObject object = resultObject
							.getResult(new UserInfoObject());
					if (object.isFlg()) {
						handler.obtainMessage(LOADMODIFY).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, object.getMsg())
								.sendToTarget();
					}

				} else {
					// Same routing as loadRemoveAll; only the success code differs.
					if (resultObject.getErrorCode() == 105) { // 未登录
						handler.obtainMessage(NOLOGIN,
								resultObject.getErrorInfo()).sendToTarget();

					} else {
						handler.obtainMessage(LOADFAIL,
								resultObject.getErrorInfo()).sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Before row posit is deleted (by its button or a long press): a ticked line leaves the count,
	 * and its full price × quantity leaves the total. Example: price 3 and quantity 4 subtract 12.
	 */
	private void removeFromTotal(String numbers) {
		// potMap must still hold this row's key, so callers remove the key only after this call.
		if (potMap.get(String.valueOf(posit)).equals("gou")) {
			String priceString = cartObjects.get(posit).getPrice();
			if (ADUtil.isNull(priceString)) {
				priceString = "0";
			}

			totalPrice = totalPrice
					- Float.parseFloat(priceString)
					* Float.parseFloat(numbers);
			productnumbers--;
		}
	}

	/**
	 * Message codes for handler. NO_CHECKALL shares the value 1 with LOADFAIL, but it is only sent
	 * to handler1, whose switch is separate.
	 */
	private static final int LOADSUCCESS = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int MODIFYSUCCESS = 3;
	private static final int LOADMODIFY = 4;
	private static final int REMOVECARTS = 5;
	private static final int CHECKALL = 6;
	private static final int NO_CHECKALL = 1;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; worker threads
	 * only post codes and error text through it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On the first load resetOnLoad is true and every row is reset to unselected ("bg").
			// After a delete, the shifted map potMap2 is used instead.
			case LOADSUCCESS: // 加载成功
				// 更新数据
				if (resetOnLoad) {
					if (!regAndadd) {
						// The total is shown as a raw float here, so 12.5 reads 12.5 rather than
						// 12.50; a load does not change the value itself.
						tvTotalPrice.setText("￥ " + totalPrice + "	元");
					}

					tvSaveMoney.setText("￥ " + savemoney + "	元");
					checknumbers_tv.setText("(" + productnumbers + ")");
					// Clearing before refilling by row count drops keys left over from a longer
					// earlier list.
					potMap.clear();
					for (int i = 0; i < cartObjects.size(); i++) {
						potMap.put(String.valueOf(i), "bg");
					}
					cListAdapter = new CartListAdapter(CartActivity1.this,
							cartObjects, potMap);

				} else {
					if (!regAndadd) {
						tvTotalPrice.setText("￥ " + totalPrice + "	元");
					}

					tvSaveMoney.setText("￥ " + getTwonums(savemoney) + "	元");
					checknumbers_tv.setText("(" + productnumbers + ")");
					// From here potMap and potMap2 are the same map, and resetOnLoad goes back to
					// true so the following load resets every tick again.
					potMap = potMap2;
					resetOnLoad = true;
					cListAdapter = new CartListAdapter(CartActivity1.this,
							cartObjects, potMap2);
				}

				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				LoadDialogUtil.cancel(alertDialog);

				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj carries the worker's error text, or the fixed message from
				// removeAllOnClick.
				new ShowErrorDialog(CartActivity1.this, "" + msg.obj.toString());
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				AlertDialog.Builder ad = new AlertDialog.Builder(CartActivity1.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Marks the trip to login so onResume reloads the cart with the
								// new session.
								isJump = true;
								CommonUtils.openADLogin(CartActivity1.this);
							}
						});
				ad.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				ad.show();
				break;
			case MODIFYSUCCESS: // 修改成功
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(CartActivity1.this, "" + msg.obj.toString());
				break;
			case LOADMODIFY: // 接收修改购物车列表
				LoadDialogUtil.cancel(alertDialog);
				// After a quantity change the list is reloaded and every tick cleared, so the
				// total and count restart from zero and the next box click selects all.
				loadData();
				all_check_cb.setChecked(false);
				nextClickChecksAll = true;
				handler1.obtainMessage(NO_CHECKALL).sendToTarget();
				break;
			case REMOVECARTS: // 删除购物车
				// With resetOnLoad false, the next load success reuses potMap2 once instead of
				// resetting every row to "bg", so selections survive a delete.
				resetOnLoad = false;
				potMap2 = new HashMap<String, String>();
				// 删除第 posit 项后，后面各项的选中状态前移一位
				for (int i = 0; i < cartObjects.size() - 1; i++) {

					// Rows before posit keep their index and later rows take the state one index
					// up, so the deleted row's key is never read. Example with 4 rows and posit 1:
					// new 0 takes old 0, new 1 takes old 2, new 2 takes old 3.
					if (posit == 0) {
						potMap2.put(String.valueOf(i),
								potMap.get(String.valueOf(i + 1)));
					}
					if (posit == cartObjects.size() - 1) {
						potMap2.put(String.valueOf(i),
								potMap.get(String.valueOf(i)));
					}

					// For a middle posit only the matching j writes; the first and last rows are
					// handled by the two checks above.
					for (int j = 1; j < cartObjects.size() - 1; j++) {

						if (posit == j) {
							if (i < j) {

								potMap2.put(String.valueOf(i),
										potMap.get(String.valueOf(i)));

							} else {

								potMap2.put(String.valueOf(i),
										potMap.get(String.valueOf(i + 1)));
							}
						}
					}

				}
				// The dialog from loadRemoveAll closes here, and loadData opens its own.
				LoadDialogUtil.cancel(alertDialog);
				loadData();
				break;

			case CHECKALL:
				// Rebuilds from scratch: every row ticked, total = sum of price × quantity, count
				// = number of rows. Example: rows 2.5 × 2 and 4 × 1 give 9.0, shown as 9.00, with
				// a count of 2. A blank price counts as 0.
				for (int i = 0; i < cartObjects.size(); i++) {
					potMap.put(String.valueOf(i), "gou");
				}
				totalPrice = 0.00f;
				savemoney = 0.00f;
				productnumbers = 0;
				for (ProductObject productObject : cartObjects) {
					String priceString = productObject.getPrice();

					if (ADUtil.isNull(priceString)) {
						priceString = "0";
					}
					totalPrice += Float.parseFloat(priceString)
							* Float.parseFloat(productObject.getProNum());

				}
				productnumbers = cartObjects.size();

				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
				tvSaveMoney.setText("￥ " + getTwonums(savemoney) + "	元");
				checknumbers_tv.setText("(" + productnumbers + ")");
				cListAdapter = new CartListAdapter(CartActivity1.this,
						cartObjects, potMap);

				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				LoadDialogUtil.cancel(alertDialog);

				break;
			default:
				break;
			}
		
		}

		

	};

	/**
	 * Clears every tick: the total and count go to 0 and the adapter is rebuilt with every row
	 * "bg".
	 */
	Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_CHECKALL: // 取消全选

				for (int i = 0; i < cartObjects.size(); i++) {
					potMap.put(String.valueOf(i), "bg");
				}
				totalPrice = 0.00f;
				savemoney = 0.00f;
				productnumbers = 0;

				// Shown unformatted, so the label reads 0.0.
				tvTotalPrice.setText("￥ " + totalPrice + "	元");

				tvSaveMoney.setText("￥ " + savemoney + "	元");
				checknumbers_tv.setText("(" + productnumbers + ")");

				cListAdapter = new CartListAdapter(CartActivity1.this,
						cartObjects, potMap);

				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				LoadDialogUtil.cancel(alertDialog);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 加载商品数据
	 */
	private void loadData() {
		// Each load opens a new loading dialog and stores it in alertDialog, replacing the
		// reference to any earlier one.
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				// A worker thread fills cartObjects; the UI reads it only after the LOADSUCCESS
				// message arrives on the main thread.
				if (cartObjects == null) {
					cartObjects = new ArrayList<ProductObject>();
				}

				// Without a network the request is skipped and the error text comes from the app's
				// string resources.
				if (CheckNet.checkNetWorkInfo(CartActivity1.this)) {
					// 创建Model
					CartModel cartModel = new CartModel();
					// 得到网络结果
					HttpResultObject<List<ProductObject>> resultObject = cartModel
							.getCarts(sharedPreferences.getSessionId());
					// 判断网络连接是否成功
					if (resultObject.isConnection()) {
						// The whole list is replaced by the server result before LOADSUCCESS is
						// posted, so the handler builds from the new rows.
						cartObjects = resultObject
								.getResult(new ArrayList<ProductObject>());
						// 发送消息-发送数据
						handler.obtainMessage(LOADSUCCESS).sendToTarget();
					} else {
						if (resultObject.getErrorCode() == 105) { // 未登录
							handler.obtainMessage(NOLOGIN,
									resultObject.getErrorInfo()).sendToTarget();

						} else {
							handler.obtainMessage(LOADFAIL,
									resultObject.getErrorInfo()).sendToTarget();
						}
					}
				} else {
					handler.obtainMessage(LOADFAIL,
							getString(R.string.dialog_text_error_no_network))
							.sendToTarget();
				}
			}
		};
		thread.start();
	}

	/*
	 * long click
	 */
	class itemLongClick implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {

			AlertDialog.Builder ad = new AlertDialog.Builder(
					CartActivity1.this);
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			ad.setNegativeButton("删除", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// As with the row's delete button: a ticked row leaves the total and the count,
					// and REMOVECARTS shifts the selection states around posit.
					posit = position;
					removeFromTotal(cartObjects.get(posit).getProNum());
					loadRemoveAll(cartObjects.get(position).getCartId());

				}
			});
			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			ad.show();

			// Returning true consumes the long press, so no ordinary item click follows it.
			return true;
		}

	}

	/**
	 * 删除购物车全部商品事件处理
	 */
	class removeAllOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An empty or not yet loaded cart shows a message through the LOADFAIL dialog instead
			// of calling the server.
			if (cartObjects == null || cartObjects.size() <= 0) { // 如果购物车没有商品，提示
				handler.obtainMessage(LOADFAIL, "你的购物车是空的哦").sendToTarget();
				return;
			}

			// An empty cart has nothing ticked: clear the selection, the total and the count.
			handler1.obtainMessage(NO_CHECKALL).sendToTarget();
			// null makes loadRemoveAll send every id the adapter shows.
			loadRemoveAll(null);
		}

	}

	/**
	 * 结算
	 */
	class submitOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (cartObjects == null || cartObjects.size() <= 0) { // 如果购物车没有商品，不做处理
				return;
			}

			SubmitcartObjects = new ArrayList<ProductObject>();
			// Rows are matched to ticks by index, so potMap needs a key for every index below its
			// size.
			for (int i = 0; i < potMap.size(); i++) {
				if (potMap.get(String.valueOf(i)).equals("gou")) {
					SubmitcartObjects
							.add(cartObjects.get(i));
				}
			}

			if (SubmitcartObjects == null || SubmitcartObjects.size() <= 0) { // 如果没有选中商品，不做处理

				return;
			} else {
				// Checkout clears the total, count and select-all box but not the ticks in potMap;
				// the reload on return resets those through LOADSUCCESS.
				totalPrice = 0.00f;
				savemoney = 0.00f;
				productnumbers = 0;

				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
				tvSaveMoney.setText("￥ " + getTwonums(savemoney) + "	元");
				checknumbers_tv.setText("(" + productnumbers + ")");

				all_check_cb.setChecked(false);
				nextClickChecksAll = true;
			}
			isJump = true;
			Intent intent = new Intent();
			intent.setClass(CartActivity1.this, SubmitOrderActivity.class);
			// The ticked rows travel through a static field set just before startActivity, not
			// through the Intent.
			SubmitOrderActivity.productObjects = SubmitcartObjects;
			startActivity(intent);
		}
	}

	/**
	 * 修改商品数量
	 */
	class modifyNumClick implements CartListAdapter.modifyNumOnClickInterface {

		@Override
		public void regNumOnClick(HashMap<String, String> potMap1,
				int position, String numbers) {

			// One click lowers the quantity by one, so a ticked row loses one unit price: price 3
			// and total 12 leave 9. An unticked row leaves the total alone.
			if (potMap1.get(String.valueOf(position)).equals("gou")) {
				String priceString = cartObjects.get(position).getPrice();
				if (ADUtil.isNull(priceString)) {
					priceString = "0";
				}
				regAndadd = true;
				totalPrice = totalPrice
						- Float.parseFloat(priceString)
						* Float.parseFloat("1");

				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
				tvSaveMoney.setText("￥ " + getTwonums(savemoney) + "	元");
			} else {
				regAndadd = false;
			}
			// numbers goes to the server as the new quantity; the list is redrawn with potMap1 at
			// once and reloaded when the server answers.
			modifyNumLoad(cartObjects.get(position).getCartId(), numbers);

			cListAdapter = new CartListAdapter(CartActivity1.this, cartObjects,
					potMap1);

			cListAdapter.setModifyOnClick(new modifyNumClick());
			lvContent.setAdapter(cListAdapter);

		}

		@Override
		public void addNumOnClick(HashMap<String, String> potMap1,
				int position, String numbers) {

			// Mirror of regNumOnClick: a ticked row gains one unit price, so price 3 takes a total
			// of 12 to 15.
			if (potMap1.get(String.valueOf(position)).equals("gou")) {
				String priceString = cartObjects.get(position).getPrice();
				if (ADUtil.isNull(priceString)) {
					priceString = "0";
				}

				regAndadd = true;
				totalPrice = totalPrice
						+ Float.parseFloat(priceString)
						* Float.parseFloat("1");

				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
				tvSaveMoney.setText("￥ " + getTwonums(savemoney) + "	元");
			} else {
				regAndadd = false;
			}
			modifyNumLoad(cartObjects.get(position).getCartId(), numbers);

			cListAdapter = new CartListAdapter(CartActivity1.this, cartObjects,
					potMap1);

			cListAdapter.setModifyOnClick(new modifyNumClick());
			lvContent.setAdapter(cListAdapter);

		}

		@Override
		public void removeButtonOnClick(final int position,
				final String numbers, HashMap<String, String> potMap1) {
			// posit and potMap are set before the dialog, so they change even if the user cancels.
			posit = position;
			potMap = potMap1;

			AlertDialog.Builder ad = new AlertDialog.Builder(
					CartActivity1.this);
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			ad.setNegativeButton("删除", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					removeFromTotal(numbers);

					// The key is dropped after removeFromTotal has read it; the shift in
					// REMOVECARTS never reads it.
					potMap.remove(String.valueOf(posit));

					loadRemoveAll(cartObjects.get(posit).getCartId());
					

				}
			});
			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			ad.show();

		}

		@Override
		public void checkboxTrueOnClick(int position, String numbers,
				HashMap<String, String> potMap1) {
			// A newly ticked row adds price × quantity, e.g. price 2.5 and quantity 2 add 5.0. The
			// count is then recounted from potMap1 rather than incremented.
			String priceString = cartObjects.get(position).getPrice();
			if (ADUtil.isNull(priceString)) {
				priceString = "0";
			}

			totalPrice = totalPrice
					+ Float.parseFloat(priceString) * Float.parseFloat(numbers);

			tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
			tvSaveMoney.setText("￥ " + getTwonums(savemoney) + "	元");

			potMap = potMap1;
			int checkedCount = 0;
			productnumbers = 0;
			for (int i = 0; i < potMap.size(); i++) {
				if (potMap.get(String.valueOf(i)).equals("gou")) {
					checkedCount++;
					productnumbers++;
				}

			}
			// Checking the box also posts CHECKALL through the change listener, which rebuilds the
			// total from all rows.
			if (checkedCount == cartObjects.size()) {
				all_check_cb.setChecked(true);
				// nextClickChecksAll false means the next click on the select-all box unselects
				// everything.
				nextClickChecksAll = false;

			}

			checknumbers_tv.setText("(" + productnumbers + ")");

		}

		@Override
		public void checkboxFalseOnClick(int position, String numbers,
				HashMap<String, String> potMap1) {
			// An unticked row takes price × quantity off the total and one off the count.
			String priceString = cartObjects.get(position).getPrice();
			if (ADUtil.isNull(priceString)) {
				priceString = "0";
			}
			totalPrice = totalPrice
					- Float.parseFloat(priceString) * Float.parseFloat(numbers);
			int uncheckedCount = 0;
			// Counts the unselected rows in the previous map, before potMap is replaced by
			// potMap1 below.
			for (int i = 0; i < potMap.size(); i++) {
				if (potMap.get(String.valueOf(i)).equals("bg")) {
					uncheckedCount++;
				}

			}
			// Only when every row was already "bg" in the old map is the total shown unformatted;
			// otherwise it goes through getTwonums.
			if (uncheckedCount == cartObjects.size()) {
				tvTotalPrice.setText("￥ " + totalPrice + "	元");
				tvSaveMoney.setText("￥ " + savemoney + "	元");
			} else {
				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
				tvSaveMoney.setText("￥ " + getTwonums(savemoney) + "	元");
			}

			productnumbers--;

			checknumbers_tv.setText("(" + productnumbers + ")");

			potMap = potMap1;

			// Unchecking the box posts nothing through the change listener, so the other ticks
			// stay.
			all_check_cb.setChecked(false);
			nextClickChecksAll = true;

		}

	}

	/**
	 * Two decimals with an optional integer part: 12.5 gives "12.50" and 0 gives ".00".
	 */
	private String getTwonums(float numbers) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(numbers);
	}

}
