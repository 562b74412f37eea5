/*
 * Shows the guide layout and registers itself as the click listener of R.id.ll. A tap there calls
 * finish(), which is the only action this screen takes.
 */
package com.brirozo.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brirozo.R;

// 首次运行引导页，点击回到首页
public class FirstStartActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firststartadaptermain);
		findViewById(R.id.ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
