/*
 * Screen that shows the lllegal home layout without a title bar; GetRequest, wired to views in
 * that layout, closes the screen for the back button's id and ignores any other id.
 */
package com.w.android.csl.lllegal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.w.android.csl.R;

/**
 * 违章查询
 */
public class home extends Activity {
	private ImageButton imgbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_lllegal_home);
		imgbtn=(ImageButton) findViewById(R.id.lllegal_home_back);
	}
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.lllegal_home_back:
			finish();
			break;
		default:
			break;
		}
	}
}
