/*
 * Takes name and password, posts them from a worker thread, and hands the whole HttpResultObject
 * to a main-thread Handler. The Handler closes the progress dialog. Only when the request
 * connected and flg is true does it save the returned sessionId and close the screen. Otherwise it
 * shows the server's msg or the network error text.
 */
package com.garrolio.app.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.HttpUtil;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

/***
 * 登录：成功后保存 sessionId 并关闭本页
 */
public class LoginActivity extends Activity {
	private EditText etName;
	private EditText etPassword;
	/**
	 * Holds the progress dialog of the latest login so the Handler can dismiss it.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		ADTopBarView topBarView = new ADTopBarView(this);
		topBarView.btnBack.setVisibility(View.VISIBLE);
		topBarView.setTitleText("登录");
		etName = (EditText) findViewById(R.id.et_login_name);
		etPassword = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(etName.getText().toString(), etPassword.getText().toString());
			}
		});
	}

	private void login(final String name, final String password) {
		// The dialog opens before the thread starts, so it is already showing when the reply
		// arrives.
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// what is always 0; obj carries the result, whether success or error.
				handler.obtainMessage(0, HttpUtil.getBean(HttpConnectionContent.loginUrlString,
						UserInfoObject.class, "username", name, "password", password))
						.sendToTarget();
			}
		};
		thread.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadDialogUtil.cancel(alertDialog);
			// The cast is unchecked because Message.obj is an Object; login is the only sender to
			// this Handler.
			@SuppressWarnings("unchecked")
			HttpResultObject<UserInfoObject> resultObject = (HttpResultObject<UserInfoObject>) msg.obj;
			// The empty fallback has flg false, so an error result takes the dialog branch.
			UserInfoObject object = resultObject.getResult(new UserInfoObject());
			// A connected reply can still be a refused login, with flg false and the server's msg.
			if (resultObject.isConnection() && object.isFlg()) {
				new UserInfoSharedPreferences(LoginActivity.this).saveSessionId(object.getSessionId());
				finish();
			} else {
				new ShowErrorDialog(LoginActivity.this,
						resultObject.isConnection() ? object.getMsg() : resultObject.getErrorInfo());
			}
		}
	};
}
