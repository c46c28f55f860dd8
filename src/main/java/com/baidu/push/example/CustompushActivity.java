/*
 * Shows a title-less page whose header and body text come from the launching Intent's "texttitle"
 * and "textcontent" extras, applies the themed header background to the root layout, and closes on
 * either the on-screen back button or the back key.
 */
package com.baidu.push.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.view.util.ADThemeUtil;

/**
 * 这是一个用来演示如何使用 Activity 来处理通知到达后的点击操作的示例。
 * 
 */
public class CustompushActivity extends Activity {
	public static final String TAG = CustompushActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baidupush);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, so either text view can receive
		// null.
		String texttitle = intent.getStringExtra("texttitle");
		String content = intent.getStringExtra("textcontent");
		RelativeLayout bg = (RelativeLayout)findViewById(R.id.push_Rlayout);
		Button push_back = (Button)findViewById(R.id.push_back);
		TextView push_text = (TextView)findViewById(R.id.push_text_title);
		TextView push_text_content = (TextView)findViewById(R.id.push_text_content);
		push_text.setText(texttitle);
		push_text_content.setText(content);
		// 初始化配置存储
		new ConfigSharedPreferences(CustompushActivity.this);
		// The ConfigSharedPreferences instance built just above is discarded; constructing it only
		// assigns the static preferences handle that all instances of that class share.
		ADThemeUtil.setHeadBg(CustompushActivity.this, bg);
		push_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustompushActivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key here finishes the page and stops default handling; every other
		// key falls through to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
