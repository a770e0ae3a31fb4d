/*
 * Screen showing the current user's invite link as text and as a QR code image. The link joins the
 * invite URL constant with the logged-in user's invite code, and the same string feeds both the
 * label and Qr.CreateImage. GetRequest closes the screen for the back button's id.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.common.UrlConstants;
import com.w.android.csl.qrcode.Qr;

/**
 * 邀请好友：邀请链接和它的二维码
 */
public class Invite extends Activity {
	private TextView inviteurl;
	private ImageView inviteimg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_usercenter_invite);
		inviteurl=(TextView) findViewById(R.id.inviteurl);
		inviteimg=(ImageView) findViewById(R.id.inviteimg);
		//邀请链接 = 地址 + 当前用户的邀请码
		String url = UrlConstants.INVITEURL + LoginUser.getInstance(this).getInviteCode();
		inviteurl.setText(url);
		// The QR image encodes the very string set on the label above, so the two always match.
		new Qr(this).CreateImage(url, inviteimg);
	}
	/**
	 * Only the back id finishes the activity; other ids fall through and do nothing.
	 */
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.homepage_invited_back:
			finish();
			break;
		default:
			break;
		}
	}
}
