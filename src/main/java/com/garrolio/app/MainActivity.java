/*
 * Launch screen. It fetches the configuration on a worker thread, then posts the outcome to a
 * main-thread Handler. The Handler either adds a CartActivity into main_content or shows the error
 * text in a dialog.
 */
package com.garrolio.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.cart.CartActivity;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.List;

/**
 * 启动页：加载配置后显示购物车标签
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// The config request blocks on the network, so it runs here and only the Handler touches
		// views.
		Thread thread = new Thread() {
			@Override
			public void run() {
				HttpResultObject<List<MenuObject>> resultObject = new ConfigMode()
						.getResultFromHttp(MainActivity.this);
				// what 0 means the config arrived and 1 means it failed; obj carries the error
				// text for the dialog.
				handler.obtainMessage(resultObject.isConnection() ? 0 : 1,
						resultObject.getErrorInfo()).sendToTarget();
			}
		};
		thread.start();
	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may add fragments and show dialogs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.main_content, new CartActivity()).commit();
			} else {
				// Joining with an empty string turns obj into a String even when it is null.
				new ShowErrorDialog(MainActivity.this, "" + msg.obj);
			}
		}
	};
}
