/*
 * Binds an activity's top_bar_back and top_bar_title views, so its layout must contain both. The
 * back button finishes the activity it was built from.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;

/***
 * 页面顶部：返回按钮（默认隐藏）与标题
 */
public class ADTopBarView {
	public Button btnBack;
	private TextView tvTitle;

	public ADTopBarView(final Activity activity) {
		btnBack = (Button) activity.findViewById(R.id.top_bar_back);
		tvTitle = (TextView) activity.findViewById(R.id.top_bar_title);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setTitleText(String title) {
		tvTitle.setText(title);
	}
}
