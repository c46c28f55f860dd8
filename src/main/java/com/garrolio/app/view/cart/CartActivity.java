/*
 * A cart screen fragment: it loads the user's cart from the server on worker threads, lists it
 * with a tick state per row, keeps a running total and count of ticked lines, and hands the ticked
 * lines to the order screen. loadData, loadRemoveAll and modifyNumLoad post results to handler,
 * whose cases rebuild the list adapter. Removal and quantity changes end by calling loadData
 * again. Selection lives in potMap, keyed by row position as a string, with "gou" for ticked and
 * "bg" for unticked. The adapter gets that map and hands maps back through modifyNumClick.
 * totalPrice and productnumbers are adjusted in steps by row callbacks, and CHECKALL and
 * NO_CHECKALL recompute or zero them.
 */
package com.garrolio.app.view.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CartActivity extends Fragment {

	private ListView lvContent;
	private TextView tvTotalPrice;
	private Button btnSubmit;
	/**
	 * Sum of price × quantity over ticked rows, adjusted in steps by the row callbacks and
	 * recomputed from every row by CHECKALL.
	 */
	private float totalPrice = 0F;
	private CartListAdapter cListAdapter;
	private UserInfoSharedPreferences sharedPreferences;
	/**
	 * Set before opening the login screen or the order screen, so onResume reloads the cart on
	 * return.
	 */
	private boolean isJump = false;
	/**
	 * Replaced by loadData's worker thread before LOADSUCCESS is posted. Row positions in potMap
	 * and posit index into this list.
	 */
	private List<ProductObject> cartObjects;
	/**
	 * Keys run "0".."n-1". The counting loops walk i < potMap.size() and look up
	 * String.valueOf(i), so a missing key in that range makes get return null.
	 */
	private HashMap<String, String> potMap = new HashMap<String, String>();
	private CheckBox all_check_cb;
	/**
	 * While true, a successful load resets every position to "bg". REMOVECARTS sets it to false so
	 * the next load reuses the shifted states in potMap2, once.
	 */
	private boolean resetOnLoad = true;
	/**
	 * What the next click on the select-all box does. The row callbacks set it so that it matches
	 * the box's checked state.
	 */
	private boolean nextClickChecksAll = true;
	/**
	 * Only ever set to 0 in this class. Its label is hidden in initView.
	 */
	private float savemoney = 0F;
	/**
	 * Number of ticked rows, shown as "(n)" in checknumbers_tv.
	 */
	private int productnumbers = 0;
	private TextView checknumbers_tv;
	/**
	 * Ticked rows in position order, handed to SubmitOrderActivity through its static field.
	 */
	private List<ProductObject> SubmitcartObjects;
	/**
	 * When true, LOADSUCCESS leaves the total label alone, because the +/- handlers have already
	 * adjusted it locally.
	 */
	private Boolean regAndadd = false;
	private TextView tvSaveMoney;
	/**
	 * Selection states rebuilt by REMOVECARTS after a delete, read by the next LOADSUCCESS.
	 */
	private HashMap<String, String> potMap2;
	/**
	 * Row chosen for deletion. It is read later, when the server's reply reaches removeFromTotal
	 * and REMOVECARTS.
	 */
	private int posit;

	/**
	 * Only inflates the layout. Views are looked up through getActivity() in onActivityCreated,
	 * once the layout is attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreate","------------cart");
		return inflater.inflate(R.layout.activity_cart, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must come first: loadData's thread reads sharedPreferences, and the handler
		// cases write to the views that initView finds.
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
		// The first load comes from onActivityCreated. This path reloads only after a jump to
		// login or to the order screen.
		if (isJump == true) {
			loadData();
		}
	}

	private void initView() {
		lvContent = (ListView) getActivity().findViewById(R.id.cart_result_lv_content);
		tvTotalPrice = (TextView) getActivity().findViewById(R.id.tv_cart_total_price);
		btnSubmit = (Button) getActivity().findViewById(R.id.btn_cart_submit);
		// getTwonums formats 0 as ".00", so the first label reads "￥ .00".
		tvTotalPrice.setText("￥ " + getTwonums(totalPrice)+ "	元");
		ADTopBarView topBarView = new ADTopBarView(getActivity());
		topBarView.setTitleText("购物车");

		btnSubmit.setOnClickListener(new submitOnClick());
		lvContent.setOnItemLongClickListener(new itemLongClick());
		getActivity().findViewById(R.id.btn_cart_clear).setOnClickListener(new removeAllOnClick());
		tvSaveMoney = (TextView) getActivity().findViewById(R.id.tv_cart_total_price1);
		tvSaveMoney.setVisibility(View.GONE);
		tvSaveMoney.setText("￥ " + getTwonums(savemoney)+ "	元");
		all_check_cb = (CheckBox) getActivity().findViewById(R.id.checkall_cb);
		checknumbers_tv = (TextView)getActivity().findViewById(R.id.checknumbers_tv);
		// This also fires on a programmatic setChecked(true), as in checkboxTrueOnClick. Ticking
		// the last row therefore makes CHECKALL recompute the total from every row. A change to
		// false does nothing here; clearing goes only through the click listener.
		all_check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked == true) {

					handler.obtainMessage(CHECKALL).sendToTarget();

				}

			}
		});
		// nextClickChecksAll tracks the box's own toggle. A click alternates between select-all and
		// clear-all.
		all_check_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (nextClickChecksAll == true) {
					nextClickChecksAll = false;
					handler.obtainMessage(CHECKALL).sendToTarget();
				} else {
					nextClickChecksAll = true;
					handler1.obtainMessage(NO_CHECKALL).sendToTarget();
				}
			}
		});
		sharedPreferences = new UserInfoSharedPreferences(getActivity());
	}

	/**
	 * Reads the adapter's rows, so a load must have built cListAdapter first. It is called from
	 * loadRemoveAll's worker thread.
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
	 * A null or empty id removes every cart id currently in the adapter. Otherwise only that one
	 * id is removed. The result arrives as REMOVECARTS, or as LOADFAIL or NOLOGIN on failure.
	 */
	private void loadRemoveAll(final String id) {
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<String> idStrings = new ArrayList<String>();
				if (ADUtil.isNull(id)) {
					idStrings = getCartIds();
				} else {
					idStrings.add(id);
				}
				CartModel cartModel = new CartModel();
				HttpResultObject<UserInfoObject> resultObject = cartModel
						.removeCart(sharedPreferences.getSessionId(), idStrings);
				if (resultObject.isConnection()) {
					UserInfoObject object = resultObject
							.getResult(new UserInfoObject());
					if (object.isFlg()) {
						handler.obtainMessage(REMOVECARTS).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, object.getMsg())
								.sendToTarget();
					}
				} else if (resultObject.getErrorCode() == 105) {
					// Error code 105 goes to the login prompt. Any other failure shows its error
					// text through LOADFAIL.
					handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo())
							.sendToTarget();

				} else {
					handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo())
							.sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * Sends the new quantity string for one cart id. On success LOADMODIFY reloads the cart and
	 * clears all selections. The loading dialog shown here is closed by whichever handler case
	 * answers.
	 */
	private void modifyNumLoad(final String cartId, final String num) {

		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				CartModel cartModel = new CartModel();
				HttpResultObject<UserInfoObject> resultObject = cartModel
						.modifyCart(cartId, num,
								sharedPreferences.getSessionId());
				if (resultObject.isConnection()) {
					UserInfoObject object = resultObject
							.getResult(new UserInfoObject());
					if (object.isFlg()) {
						handler.obtainMessage(LOADMODIFY)
								.sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, object.getMsg())
								.sendToTarget();
					}

				} else if (resultObject.getErrorCode() == 105) {
					handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo())
							.sendToTarget();
				} else {
					handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo())
							.sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * Before row posit is deleted (by its button or a long press): a ticked line leaves the count,
	 * and its full price × quantity leaves the total. For example, price 12.5 × 2 lowers it by 25.
	 */
	private void removeFromTotal(String numbers) {
		// In the delete-button path the field was just replaced by the adapter's map, so the
		// lookup sees the adapter's current ticks.
		if(potMap.get(String.valueOf(posit)).equals("gou")){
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

	class removeAllOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (cartObjects != null && cartObjects.size() > 0) {
				// An empty cart has nothing ticked: clear the selection, the total and the count.
				handler1.obtainMessage(NO_CHECKALL).sendToTarget();
				loadRemoveAll(null);
			} else {
				// An empty cart is reported through LOADFAIL, so the message appears in the error
				// dialog.
				handler.obtainMessage(LOADFAIL, "你的购物车是空的哦").sendToTarget();
			}
		}
	}

	/**
	 * Callbacks from CartListAdapter. Each one receives the adapter's selection map and, where
	 * given, the row's quantity string.
	 */
	class modifyNumClick implements
			CartListAdapter.modifyNumOnClickInterface {

		@Override
		public void regNumOnClick(HashMap<String, String> potMap, int position,
				String numbers) {
			// The potMap here is the parameter, which shadows the field; this method never
			// reassigns the field.
			if (potMap.get(String.valueOf(position)).equals("gou")) {
				String priceString = cartObjects.get(position).getPrice();
				if (ADUtil.isNull(priceString)) {
					priceString = "0";
				}
				regAndadd = true;
				// Only one unit price comes off. For example, price 12.5 and total 50 gives 37.5.
				// regAndadd then keeps LOADSUCCESS from overwriting this label.
				totalPrice = totalPrice
						- Float.parseFloat(priceString)
						* Float.parseFloat("1");
				tvTotalPrice.setText(  "￥ " + getTwonums(totalPrice)+ "	元");
				tvSaveMoney.setText(  "￥ " + getTwonums(savemoney)+ "	元");
			} else {
				regAndadd = false;
			}
			modifyNumLoad(cartObjects.get(position).getCartId(), numbers);

			// The list is rebuilt with the passed map at once, before the server replies to
			// modifyNumLoad.
			cListAdapter = new CartListAdapter(getActivity(), cartObjects, potMap);
			cListAdapter.setModifyOnClick(new modifyNumClick());
			lvContent.setAdapter(cListAdapter);
		}

		@Override
		public void addNumOnClick(HashMap<String, String> potMap, int position,
				String numbers) {
			if (potMap.get(String.valueOf(position)).equals("gou")) {
				String priceString = cartObjects.get(position).getPrice();
				if (ADUtil.isNull(priceString)) {
					priceString = "0";
				}
				regAndadd = true;
				// Mirror of regNumOnClick. For a ticked row, one unit price is added, so 12.5 on a
				// total of 50 gives 62.5.
				totalPrice = totalPrice
						+ Float.parseFloat(priceString)
						* Float.parseFloat("1");
				tvTotalPrice.setText( "￥ " + getTwonums(totalPrice)+ "	元");
				tvSaveMoney.setText( "￥ " + getTwonums(savemoney)+ "	元");
			} else {
				regAndadd = false;
			}
			modifyNumLoad(cartObjects.get(position).getCartId(), numbers);

			cListAdapter = new CartListAdapter(getActivity(), cartObjects, potMap);
			cListAdapter.setModifyOnClick(new modifyNumClick());
			lvContent.setAdapter(cListAdapter);
		}

		@Override
		public void removeButtonOnClick(int position, final String numbers, HashMap<String, String> potMap1) {
			// Position and map are stored before the dialog opens, because the delete action and
			// REMOVECARTS read them later.
			posit = position;
			potMap = potMap1;
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			// Delete sits on the negative button and cancel on the positive one.
			ad.setNegativeButton("删除", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int i) {
					removeFromTotal(numbers);
					// REMOVECARTS never reads the key at posit, so dropping it here loses nothing
					// the shift needs.
					potMap.remove(String.valueOf(posit));
					loadRemoveAll(cartObjects.get(posit).getCartId());
				}
			});

			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int i) {
				}
			});
			ad.show();
		}

		@Override
		public void checkboxTrueOnClick(int position, String numbers,
				HashMap<String, String> potMap1) {

			// Adds the full line, price × quantity, then counts the ticked rows again from the map
			// instead of adding one.
			String priceString = cartObjects.get(position).getPrice();
			if (ADUtil.isNull(priceString)) {
				priceString = "0";
			}
			totalPrice = totalPrice
					+ Float.parseFloat(priceString)
					* Float.parseFloat(numbers);
			tvTotalPrice.setText(  "￥ " + getTwonums(totalPrice)+ "	元");
			tvSaveMoney.setText(  "￥ " + getTwonums(savemoney)+ "	元");
			potMap = potMap1;
			int checkedCount = 0;
			for (int i = 0; i < potMap.size(); i++) {

				if (potMap.get(String.valueOf(i)).equals("gou")) {
					checkedCount++;
				}
			}
			productnumbers = checkedCount;
			// Example: three rows with two already "gou". Ticking the third gives a count of 3,
			// which equals the size, so the box is checked. Its change listener then posts
			// CHECKALL.
			if (checkedCount == cartObjects.size()) {
				all_check_cb.setChecked(true);
				nextClickChecksAll = false;
			}
			checknumbers_tv.setText("("+productnumbers+")");
		}

		@Override
		public void checkboxFalseOnClick(int position, String numbers,
				HashMap<String, String> potMap1) {
			// Takes the full line off the total. The "bg" scan below walks the field's map, which
			// is replaced by potMap1 only at the end.
			String priceString = cartObjects.get(position).getPrice();
			if (ADUtil.isNull(priceString)) {
				priceString = "0";
			}
			totalPrice = totalPrice
					- Float.parseFloat(priceString)
					* Float.parseFloat(numbers);

			int uncheckedCount = 0;
			for (int i = 0; i < potMap.size(); i++) {

				if (potMap.get(String.valueOf(i)).equals("bg")) {
					uncheckedCount++;
				}
			}
			if (uncheckedCount == cartObjects.size()) {
				// When every row is unticked, the total is shown as the raw float, for example
				// "0.0", instead of through getTwonums.
				tvTotalPrice.setText("￥ " + totalPrice + "	元");
				tvSaveMoney.setText("￥ " + savemoney + "	元");
			} else {

				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
				tvSaveMoney.setText("￥ "  + getTwonums(savemoney)
						+ "	元");
			}
			// Decremented, not recounted, unlike checkboxTrueOnClick.
			productnumbers--;
			checknumbers_tv.setText("("+productnumbers+")");

			potMap = potMap1;
			// setChecked(false) posts nothing, because the change listener acts only on true. The
			// reset flag makes the next box click select all.
			all_check_cb.setChecked(false);
			nextClickChecksAll = true;
		}
	}

	/**
	 * Long-press delete. It takes the quantity from the product's getProNum, not from the adapter.
	 */
	class itemLongClick implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			ad.setNegativeButton("删除", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int i) {
					// As with the row's delete button: a ticked line leaves the total and the
					// count, and REMOVECARTS shifts the selection states around posit.
					posit = position;
					removeFromTotal(cartObjects.get(posit).getProNum());
					loadRemoveAll(cartObjects.get(position).getCartId());
				}
			});

			ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int i) {
				}
			});
			ad.show();
			// Returning true consumes the long press, so no click follows it.
			return true;
		}

	}

	private static final int LOADSUCCESS = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int MODIFYSUCCESS = 3;
	private static final int LOADMODIFY = 4;
	private static final int REMOVECARTS = 5;
	private static final int CHECKALL = 6;
	/**
	 * Shares value 1 with LOADFAIL. It must be posted to handler1, because handler would treat it
	 * as a load failure.
	 */
	private static final int NO_CHECKALL = 1;
	private AlertDialog alertDialog;

	/**
	 * Created with no looper argument, so it runs on the thread that builds the fragment. Every
	 * view update from the worker threads goes through here or handler1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The reset branch marks each of the n rows "bg" but shows totalPrice and
			// productnumbers as they stand, without zeroing them.
			case LOADSUCCESS:
				if (resetOnLoad == true) {
					if (regAndadd != true) {
						tvTotalPrice.setText("￥ " + totalPrice + "	元");
					}
					tvSaveMoney.setText("￥ " + savemoney + "	元");
					checknumbers_tv.setText("("+productnumbers+")");
					potMap.clear();
					for (int i = 0; i < cartObjects.size(); i++) {
						potMap.put(String.valueOf(i), "bg");
					}
					cListAdapter = new CartListAdapter(getActivity(),
							cartObjects, potMap);
				} else {
					if (regAndadd != true) {
						tvTotalPrice.setText("￥ " + totalPrice + "	元");
					}
					tvSaveMoney.setText("￥ " +  getTwonums(savemoney)
							+ "	元");
					checknumbers_tv.setText("("+productnumbers+")");
					// From here the field and the new adapter share the potMap2 map object.
					potMap = potMap2;
					resetOnLoad = true;
					cListAdapter = new CartListAdapter(getActivity(),
							cartObjects, potMap2);
				}
				cListAdapter.setModifyOnClick(new modifyNumClick());
				lvContent.setAdapter(cListAdapter);
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// Each LOADFAIL sender in this class puts the message text in msg.obj.
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {
								// Set before leaving, so onResume reloads the cart after login.
								isJump = true;
								CommonUtils.openADLogin(getActivity());
							}
						});
				ad.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {
							}
						});
				ad.show();
				break;
			case MODIFYSUCCESS:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			// Reloads the cart and posts NO_CHECKALL to handler1. That marks every row "bg",
			// zeroes the total and the count, and rebuilds the list.
			case LOADMODIFY:
				LoadDialogUtil.cancel(alertDialog);
				loadData();
				all_check_cb.setChecked(false);
				nextClickChecksAll = true;
				handler1.obtainMessage(NO_CHECKALL).sendToTarget();
				break;
			case REMOVECARTS:
				// Makes the following LOADSUCCESS use potMap2 instead of resetting every
				// selection.
				resetOnLoad = false;
				// shift the selection states past the removed position down by one
				potMap2 = new HashMap<>();
				// Uses the old row count n. Example: four rows with posit 1. i=0 keeps key 0, i=1
				// takes key 2, i=2 takes key 3, so three entries remain. posit 0 shifts every key
				// down by one, and the last posit copies the first n-1. A one-row cart leaves
				// potMap2 empty.
				for (int i = 0; i < cartObjects.size() - 1; i++) {
					if (posit == 0) {
						potMap2.put(String.valueOf(i),
								potMap.get(String.valueOf(i + 1)));
					}
					if (posit == cartObjects.size() - 1) {
						potMap2.put(String.valueOf(i),
								potMap.get(String.valueOf(i)));
					}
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
				LoadDialogUtil.cancel(alertDialog);

				// The reload's LOADSUCCESS then takes the else branch and uses potMap2.
				loadData();

				break;
			case CHECKALL:

				// Recomputes from scratch. Rows of 10 × 2 and 3.5 × 1 give a total of 23.50 and a
				// count of 2.
				for (int i = 0; i < cartObjects.size(); i++) {
					potMap.put(String.valueOf(i), "gou");
				}
				totalPrice = 0F;
				savemoney = 0F;
				productnumbers = 0;
				for (ProductObject productObject : cartObjects) {
					String priceString = productObject.getPrice();
					if (ADUtil.isNull(priceString)) {
						priceString = "0";
					}
					totalPrice = totalPrice
							+ Float.parseFloat(priceString)
							* Float.parseFloat(productObject.getProNum());
				}
				productnumbers = cartObjects.size();
				tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
				tvSaveMoney.setText("￥ "  + getTwonums(savemoney)
						+ "	元");
				checknumbers_tv.setText("("+productnumbers+")");
				cListAdapter = new CartListAdapter(getActivity(), cartObjects,
						potMap);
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
	 * A separate handler because NO_CHECKALL's value collides with LOADFAIL in handler.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case NO_CHECKALL:


				for (int i = 0; i < cartObjects.size(); i++) {
					potMap.put(String.valueOf(i), "bg");
				}
				totalPrice = 0F;
				savemoney = 0F;
				productnumbers = 0;
				tvTotalPrice.setText("￥ " + totalPrice + "	元");
				tvSaveMoney.setText("￥ " + savemoney + "	元");
				checknumbers_tv.setText("("+productnumbers+")");
				cListAdapter = new CartListAdapter(getActivity(), cartObjects,
						potMap);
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
	 * Collects the "gou" rows in position order. Nothing happens unless at least one row is
	 * ticked.
	 */
	class submitOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (cartObjects != null && cartObjects.size() > 0) {
				SubmitcartObjects = new ArrayList<ProductObject>();
				for (int i = 0; i < potMap.size(); i++) {

					if (potMap.get(String.valueOf(i)).equals("gou")) {
						SubmitcartObjects.add(cartObjects.get(i));
					}
				}
				if(SubmitcartObjects != null &&SubmitcartObjects.size()>0){
					totalPrice = 0F;
					savemoney = 0F;
					productnumbers = 0;
					tvTotalPrice.setText("￥ " + getTwonums(totalPrice) + "	元");
					tvSaveMoney.setText("￥ " + getTwonums(savemoney)+ "	元");
					checknumbers_tv.setText("("+productnumbers+")");
					all_check_cb.setChecked(false);
					nextClickChecksAll = true;
					isJump = true;
					Intent intent = new Intent();
					intent.setClass(getActivity(), SubmitOrderActivity.class);
					// The list goes through a static field, which is set before startActivity.
					SubmitOrderActivity.productObjects = SubmitcartObjects;
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Shows the loading dialog, then fetches on a worker thread. cartObjects is assigned there
	 * before LOADSUCCESS is posted, so the handler sees the new list.
	 */
	private void loadData() {
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread loadThread = new Thread() {
			@Override
			public void run() {
				// After a failed first load, cartObjects stays an empty list, so the size checks
				// in the clear and submit handlers see 0 instead of null.
				if (cartObjects == null) {
					cartObjects = new ArrayList<ProductObject>();
				}

				if (CheckNet.checkNetWorkInfo(getActivity())) {
					CartModel cartModel = new CartModel();
					HttpResultObject<List<ProductObject>> resultObject = cartModel
							.getCarts(sharedPreferences.getSessionId());

					if (resultObject.isConnection()) {
						cartObjects = resultObject
								.getResult(new ArrayList<ProductObject>());
						handler.obtainMessage(LOADSUCCESS).sendToTarget();
					} else if (resultObject.getErrorCode() == 105) {
						handler.obtainMessage(NOLOGIN,
								resultObject.getErrorInfo()).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL,
								resultObject.getErrorInfo()).sendToTarget();
					}

				} else {
					// With no network, no request is made. The resource string becomes the error
					// text.
					handler.obtainMessage(LOADFAIL,
							getString(R.string.dialog_text_error_no_network))
							.sendToTarget();
				}
			}
		};
		loadThread.start();
	}

	/**
	 * "#.00" always gives two decimals and no grouping: 12.5 becomes "12.50", 1234.5 becomes
	 * "1234.50", and 0 becomes ".00".
	 */
	private String getTwonums(float numbers) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(numbers);
	}
}
