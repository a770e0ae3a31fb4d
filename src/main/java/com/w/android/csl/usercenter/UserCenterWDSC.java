/*
 * A screen with no title bar that shows a fixed layout and closes when its back button is clicked.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.w.android.csl.R;

public class UserCenterWDSC extends Activity {
	private ImageButton imgbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_usercenter_wdsc);
		imgbtn=(ImageButton) findViewById(R.id.usercenter_wdsc_back);
		
	}
	/**
	 * Matches on the clicked view's id; the back id calls finish, and any other id does nothing.
	 */
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.usercenter_wdsc_back:
			finish();
			break;
		default:
			break;
		}
	}
}
