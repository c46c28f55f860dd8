/*
 * Builds one row per cart product and forwards every user action to a modifyNumOnClickInterface
 * listener, which handles requests and refreshing. Selection lives in potMap, shared with the
 * caller and keyed by row position as text, and each checkbox click writes gou or bg there before
 * calling back. The quantity buttons pass the new count as text and never change data themselves.
 * setModifyOnClick must be called before any row is clicked.
 */
package com.garrolio.app.view.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;
import com.garrolio.app.view.product.ProductObject;

import java.util.HashMap;
import java.util.List;

/***
 * 购物车列表：选中（potMap 中 "gou" 为选中，"bg" 为未选中）、数量加减、删除
 */
public class CartListAdapter extends BaseAdapter {
	private Context context;
	private List<ProductObject> data;
	/**
	 * Keys are positions as text, for example "2" for the third row. This class never re-keys the
	 * map, so the caller keeps it in step with data.
	 */
	private HashMap<String, String> potMap;
	private modifyNumOnClickInterface modifyOnClick;

	public CartListAdapter(Context context, List<ProductObject> data,
			HashMap<String, String> potMap) {
		this.context = context;
		this.data = data;
		this.potMap = potMap;
	}

	public List<ProductObject> getData() {
		return data;
	}

	public void setModifyOnClick(modifyNumOnClickInterface modifyOnClick) {
		this.modifyOnClick = modifyOnClick;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false);
		ProductObject product = data.get(position);
		final String key = String.valueOf(position);
		final String numbers = product.getProNum();
		// proNum must be integer text; parseInt throws for null or for text such as "2.0".
		final int num = Integer.parseInt(numbers);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_cart_cb);
		// A row whose key is missing or holds anything but gou is drawn unchecked.
		checkBox.setChecked("gou".equals(potMap.get(key)));
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so isChecked is the new state.
				if (((CheckBox) v).isChecked()) {
					potMap.put(key, "gou");
					modifyOnClick.checkboxTrueOnClick(position, numbers, potMap);
				} else {
					potMap.put(key, "bg");
					modifyOnClick.checkboxFalseOnClick(position, numbers, potMap);
				}
			}
		});
		((TextView) view.findViewById(R.id.item_cart_name)).setText(product.getProName());
		((TextView) view.findViewById(R.id.item_cart_price)).setText("￥ " + product.getPrice());
		((TextView) view.findViewById(R.id.item_cart_num)).setText(numbers);
		view.findViewById(R.id.item_cart_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decreasing stops at 1: with num 1 nothing is sent, and with num 3 the listener
				// gets "2".
				if (num > 1) {
					modifyOnClick.regNumOnClick(potMap, position, String.valueOf(num - 1));
				}
			}
		});
		view.findViewById(R.id.item_cart_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no upper bound: num 5 sends "6".
				modifyOnClick.addNumOnClick(potMap, position, String.valueOf(num + 1));
			}
		});
		view.findViewById(R.id.item_cart_remove).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// numbers is the count shown when this row was built.
				modifyOnClick.removeButtonOnClick(position, numbers, potMap);
			}
		});
		return view;
	}

	/***
	 * 选中、数量加减与删除的处理
	 */
	public interface modifyNumOnClickInterface {
		void regNumOnClick(HashMap<String, String> potMap, int position, String numbers);

		void addNumOnClick(HashMap<String, String> potMap, int position, String numbers);

		void removeButtonOnClick(int position, String numbers, HashMap<String, String> potMap);

		void checkboxTrueOnClick(int position, String numbers, HashMap<String, String> potMap);

		void checkboxFalseOnClick(int position, String numbers, HashMap<String, String> potMap);
	}
}
