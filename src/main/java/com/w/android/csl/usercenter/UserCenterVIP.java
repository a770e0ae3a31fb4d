/*
 * Screen showing the vip layout without a title bar; GetRequest finishes it for the back button's
 * id and does nothing for any other id.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.w.android.csl.R;

/**
 * VIP会员
 */
public class UserCenterVIP extends Activity {
	private ImageButton imgbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature is called before setContentView, the order Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_usercenter_vip);
		imgbtn=(ImageButton) findViewById(R.id.usercenter_vip_back);
	}
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.usercenter_vip_back:
			finish();
			break;
		default:
			break;
		}
	}
}
