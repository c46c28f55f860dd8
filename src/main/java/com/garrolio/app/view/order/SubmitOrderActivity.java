/*
 * Lists the products in the static productObjects, one text line each, with their total.
 * productObjects must be non-null before the activity starts, because onCreate loops over it
 * directly and never clears it.
 */
package com.garrolio.app.view.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADTopBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/***
 * 提交订单：显示购物车选中的商品与合计
 */
public class SubmitOrderActivity extends Activity {
	/** 购物车选中的商品 */
	public static List<ProductObject> productObjects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_submit_order);
		ADTopBarView topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.setTitleText("提交订单");
		List<String> lines = new ArrayList<String>();
		// The total is kept as a float and shown with two decimals, so 25.0 prints as 25.00.
		float totalPrice = 0F;
		for (ProductObject product : productObjects) {
			lines.add(product.getProName() + "  × " + product.getProNum() + "  ￥ " + product.getPrice());
			// Each line adds price times count: price "12.50" with count "2" adds 25.0. Both texts
			// must parse as numbers.
			totalPrice += Float.parseFloat(product.getPrice()) * Float.parseFloat(product.getProNum());
		}
		((ListView) findViewById(R.id.order_lv_content)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, lines));
		((TextView) findViewById(R.id.tv_order_total_price)).setText("合计：￥ "
				+ new DecimalFormat("0.00").format(totalPrice) + "	元");
	}
}
