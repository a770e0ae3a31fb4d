/*
 * Shows a form for a new phone number and a verification code, and checks the two fields when
 * confirm is clicked. The send-code button only shows a centered toast. Views are looked up once
 * in onCreate and read on each click.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.w.android.csl.R;

public class UserCenterBDSJH extends Activity {
	private EditText edit_xinshoujihao;
	private EditText edit_yanzhengma;
	private ImageView img_yzm;
	private ImageButton imgbtn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_usercenter_bdsjh);
		getView();
	}
	/**
	 * Must run after setContentView, or findViewById has no inflated layout to search and returns
	 * null.
	 */
	public void getView(){
		edit_xinshoujihao=(EditText) findViewById(R.id.usercenter_bdsjh_xinshoujihao);
		edit_yanzhengma=(EditText) findViewById(R.id.usercenter_bdsjh_yanzhengma);
		img_yzm=(ImageView) findViewById(R.id.usercenter_bdsjh_fsyzm);
		imgbtn_back=(ImageButton) findViewById(R.id.usercenter_bdsjh_back);
	}
	/**
	 * Public, void, with one View parameter, which is the signature the XML onClick attribute
	 * requires; the id of the clicked view picks the branch.
	 */
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.usercenter_bdsjh_back:
			finish();
			break;
		case R.id.usercenter_bdsjh_sure:
			// The checks run in order and stop at the first match, so when both fields are empty
			// only the combined prompt appears. Text of spaces counts as filled, since isEmpty
			// checks only the length.
			if(TextUtils.isEmpty(edit_xinshoujihao.getText().toString())&&TextUtils.isEmpty(edit_yanzhengma.getText().toString())){
				Toast.makeText(getApplicationContext(), "请输入手机号码和验证码", Toast.LENGTH_LONG).show();
			}else
			if(TextUtils.isEmpty(edit_xinshoujihao.getText().toString())){
				Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
			}else
			if(TextUtils.isEmpty(edit_yanzhengma.getText().toString())){
				Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
			}else
			if(!(edit_xinshoujihao.getText().toString().equals("13800000000")&&edit_yanzhengma.getText().toString().equals("123456"))){
				Toast.makeText(getApplicationContext(), "验证码失败，请重新输入", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.usercenter_bdsjh_fsyzm:
			Toast toast=Toast.makeText(getApplicationContext(), "验证码成功发送，请注意查收", Toast.LENGTH_LONG);
			// Gravity.CENTER with zero offsets moves the toast from its default bottom spot to the
			// middle of the screen.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		default:
			break;
		}
	}
}
