/*
 * Shows the app version, read through GetSystemMessage, in two text views and offers a phone row.
 * Tapping that row opens the dialer with the number displayed on screen. The back button closes
 * the screen.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w.android.csl.R;
import com.w.android.csl.common.GetSystemMessage;

/**
 * 版本更新
 */
public class UserCenterBBGX extends Activity {

	private ImageButton img_btn;
	private LinearLayout re_phone;
	/**
	 * Its displayed text is the number passed to the dialer.
	 */
	private TextView txt_phone;
	private TextView txt_version;
	private TextView txt_version01;
	
	//点击监听事件
	View.OnClickListener ls = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.imgbtn_bbgx_back:
				finish();
				break;
			case R.id.lin_phone:
				GetPhoneCall();
			 break;
			}
			
		}
	};

	// -----------------------------------------------------------------------------------		
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.layout_usercenter_bbgx);
		
		getId();
		//对控件进行监听
		img_btn.setOnClickListener(ls);
		re_phone.setOnClickListener(ls);
		// Both version views receive the same GetVersion() value.
		GetSystemMessage gs = new GetSystemMessage(this);
	    txt_version.setText(gs.GetVersion());
	    txt_version01.setText(gs.GetVersion());
	}
	
	public void getId() 
	{

		img_btn = (ImageButton) findViewById(R.id.imgbtn_bbgx_back);
		re_phone = (LinearLayout)findViewById(R.id.lin_phone);
		txt_phone = (TextView)findViewById(R.id.txt_phone);
		txt_version = (TextView)findViewById(R.id.txt_version);
		txt_version01= (TextView)findViewById(R.id.txt_version01);
	}
	
	/**
	 * ACTION_DIAL only opens the dialer pre-filled, without placing the call. Example: the text
	 * 4001234567 becomes the URI tel:4001234567.
	 */
	public void GetPhoneCall() 
	{
		String phoneNumber = txt_phone.getText().toString();
		Intent call = new Intent();
		call.setAction(Intent.ACTION_DIAL);
		call.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(call);
	}
	
}
