/*
 * Shows the recharge layout without a title bar; requestWindowFeature has to run before
 * setContentView, or Android throws.
 */
package com.w.android.csl.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import com.w.android.csl.R;

public class HomePage_recharge extends Activity {
	
	private ImageButton imgbtn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 //去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_homepage_recharge);
	}

}
