/*
 * A menu screen with two rows. Clicking one row opens UserCenterYQGL_PPFS and the other opens
 * UserCenterYQGL_SJFS, each through an explicit intent, and the back button finishes this
 * activity. Because this screen stays open underneath, finishing either child screen returns here.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.w.android.csl.R;

public class UserCenterYQGL extends Activity {
	private ImageButton imgbtn_back;
	private LinearLayout ppfs;
	private LinearLayout sjfs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_usercenter_yqgl);
		GetView();
	}
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.usercenter_yqgl_back:
			finish();
			break;
		case R.id.usercenter_yqgl_ll_ppfs:
			// The intent names its target by class, so it needs no intent filter, only a manifest
			// entry for that activity.
			Intent intent=new Intent(getApplicationContext(),UserCenterYQGL_PPFS.class);
			startActivity(intent);
			break;
		case R.id.usercenter_yqgl_ll_sjfs:
			Intent intent01=new Intent(getApplicationContext(),UserCenterYQGL_SJFS.class);
			startActivity(intent01);
			break;
		default:
			break;
		}
	}
	/**
	 * Called from onCreate right after setContentView, before any click can arrive.
	 */
	public void GetView(){
		imgbtn_back=(ImageButton) findViewById(R.id.usercenter_yqgl_back);
		ppfs=(LinearLayout) findViewById(R.id.usercenter_yqgl_ll_ppfs);
		sjfs=(LinearLayout) findViewById(R.id.usercenter_yqgl_ll_sjfs);
	}
}
