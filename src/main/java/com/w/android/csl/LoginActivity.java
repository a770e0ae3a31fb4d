/*
 * Runs phone-number login and invite-based registration. Clicks in GetSMS post message codes to
 * handler. Code 1 asks the Login service to send an SMS code, 2 verifies it, 3 registers and 4
 * opens the invite dialog; codes 5 and 6 set isNewMember. The invite is held in tcode and
 * isregaction, which are shared by the scan or contact result, the invite field listener and the
 * register step. onCreate registers the activity as a network listener and sets up an SMS
 * observer, and onDestroy removes both.
 */
package com.w.android.csl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.w.android.csl.common.AutoGetCode;
import com.w.android.csl.common.NetBroadcastReceiver;
import com.w.android.csl.common.NetUtil;
import com.w.android.csl.dialog.CustomDialog;
import com.w.android.csl.service.login.Login;
import com.w.android.csl.service.login.LoginRunnable;
import com.w.android.csl.zxing.activity.CaptureActivity;

/**
 * 登陆类
 */
public class LoginActivity extends Activity implements NetBroadcastReceiver.netEventHandler {
	/**
	 * Phone and SMS-code inputs, found in GetView. The handler reads their current text each time
	 * it runs a message.
	 */
	private EditText edit_login_phone, edit_login_captchas;// 手机号码
	private Boolean check = true;
	private ImageView img_chose_new_member, img_chose_old_member;
	/**
	 * 0 makes the enter button log in at once through LoginRunnable. 1 sends it through code
	 * verification (handler code 2) first. Only handler codes 5 and 6 change it.
	 */
	private int isNewMember = 0;
	/**
	 * Network warning returned by NetUtil.setNetwork, kept so onNetChange can dismiss it once a
	 * connection is back.
	 */
	public static AlertDialog dialog;
	/**
	 * 0：没网络
	 */
	private int netstatus = 0;
	/**
	 * 1 while the network warning is showing. It stops a second warning from opening and stops
	 * dismiss being called when none is open.
	 */
	private int isdialog;// 判断网络提示dialog是否打开
	/**
	 * Registered on the SMS content URI in onCreate and unregistered in onDestroy; it is given the
	 * code field to work with.
	 */
	AutoGetCode autoGetCode;// 短信内容观察者
	/**
	 * Marker text put in the invite field after a valid scan. Tapping the field clears it and
	 * returns to typed-invite mode.
	 */
	private String scanxing = "******";
	/**
	 * 1 when tcode came from a scanned invite, 0 when the invite must be read from the dialog
	 * field. Dismissing the dialog resets it to 0.
	 */
	private int isregaction = 0;
	/**
	 * 自定义dialog
	 */
	CustomDialog customDialog;
	/**
	 * One builder reused by every InviteDialog call. onActivityResult and handler code 3 also read
	 * or write its edit_dialog_contacts field.
	 */
	CustomDialog.Builder builder = new CustomDialog.Builder(this);

	/**
	 * Performs the send, check and register requests. sendmobile and checkmobile also receive
	 * handler.
	 */
	private Login loginservice = new Login(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 去掉标题栏
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/**
		 * 显示布局
		 */
		setContentView(R.layout.activity_login);
		// Must follow setContentView so findViewById can find the views, and must come before
		// AutoGetCode is built with edit_login_captchas.
		GetView();

		/**
		 * 注册网络变化监听
		 */
		NetBroadcastReceiver.mListeners.add(LoginActivity.this);
		/**
		 * 判断是否有网络
		 */

		netstatus = NetUtil.getNetworkState(LoginActivity.this);
		// State 0 means no network. The warning is shown at start and isdialog is set so
		// onNetChange does not open a second one.
		if (netstatus == 0) {
			dialog = NetUtil.setNetwork(LoginActivity.this);
			isdialog = 1;
		}
		autoGetCode = new AutoGetCode(this, new Handler(), edit_login_captchas);
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, autoGetCode);

	}

	/**
	 * 页面空间赋值
	 */
	RelativeLayout login_qr;

	public void GetView() {
		edit_login_phone = (EditText) findViewById(R.id.edit_login_phone);
		edit_login_phone.requestFocus();
		edit_login_captchas = (EditText) findViewById(R.id.edit_login_captchas);
		login_qr = (RelativeLayout) findViewById(R.id.login_qr);

	}

	/**
	 * 获取验证码
	 * 
	 * @param v
	 */
	public void GetSMS(View v) {
		// One click handler for the send-code button, the QR area and the enter button, chosen by
		// view id.
		switch (v.getId()) {
		case R.id.img_login_captchas_send_message:
			if (TextUtils.isEmpty(edit_login_phone.getText().toString())) {
				Toast.makeText(LoginActivity.this, "请输入手机号码",
						Toast.LENGTH_LONG).show();

			} else {
				handler.sendEmptyMessage(1);
			}
			break;
		case R.id.login_qr:
			// Request code 0 is also used by GetContacts. onActivityResult tells the two apart by
			// whether the returned extras hold a "result" key.
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			startActivityForResult(openCameraIntent, 0);
			break;

		case R.id.imgbtn_login_enter:
			// The checks run in a set order: both fields empty, then phone empty, then code empty.
			// So at most one toast appears per click.
			if (TextUtils.isEmpty(edit_login_phone.getText().toString())
					&& TextUtils.isEmpty(edit_login_captchas.getText()
							.toString())) {
				Toast.makeText(LoginActivity.this, "请输入手机号码和验证码",
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(edit_login_phone.getText().toString())) {
				Toast.makeText(LoginActivity.this, "请输入手机号码",
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(edit_login_captchas.getText()
					.toString())) {
				Toast.makeText(LoginActivity.this, "请输入验证码",
						Toast.LENGTH_LONG).show();
			} else {
				// New members verify the code through the handler first. Others log in on a new
				// background thread so the UI thread is not blocked.
				if (isNewMember == 1) {
					handler.sendEmptyMessage(2);
				} else {
					new Thread(new LoginRunnable(edit_login_phone.getText()
							.toString(),
							edit_login_captchas.getText().toString(),
							LoginActivity.this)).start();
				}

			}

			break;

		}

	}

	/**
	 * handler消息
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				loginservice.sendmobile(edit_login_phone.getText().toString(),
						handler);
				break;
			case 2:// 验证短信验证码
				loginservice.checkmobile(
						edit_login_phone.getText().toString(),
						edit_login_captchas.getText().toString(), handler);
				break;
			case 3:// 点击注册
				String phone = edit_login_phone.getText().toString();
				// Without a scanned invite, the invite is read from the dialog field at the moment
				// of the click. A scanned invite keeps the tcode set in onActivityResult.
				if (isregaction == 0) {
					tcode = builder.edit_dialog_contacts.getText().toString();
				}
				// If there is no invite, a toast is shown and return skips Reg.
				if(TextUtils.isEmpty(tcode)){
					Toast.makeText(LoginActivity.this, "请输入邀请者", Toast.LENGTH_LONG).show();
					return;
				}
				loginservice.Reg(phone, edit_login_captchas.getText()
						.toString(), isregaction, tcode);
				break;
			case 4:// 弹出框
				InviteDialog();
				break;
			case 5:// 老会员
				isNewMember = 0;
				break;
			case 6:// 新会员
				isNewMember = 1;
				break;
			}
		}

	};

	/**
	 * 注册提示dialog
	 */
	public void InviteDialog() {

		builder.setMessage("这个就是自定义的提示框");
		builder.setTitle("推荐号");
		builder.setPositiveButton("立即注册",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
						handler.sendEmptyMessage(3);

					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				});
		customDialog = builder.create();
		customDialog.setCanceledOnTouchOutside(true);
		// Dismissing clears any scanned invite, so the next dialog starts in typed-invite mode
		// with an empty tcode.
		customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isregaction = 0;
				tcode = "";
			}
		});
		// Attached again on every show, because builder.edit_dialog_contacts is the field that ls
		// checks.
		builder.edit_dialog_contacts.setOnClickListener(ls);
		customDialog.show();
	}

	/**
	 * Tapping the invite field: if it shows the scanxing marker, it is cleared and typed mode is
	 * restored; if it is empty, typed mode is kept; any other text is left as it is.
	 */
	View.OnClickListener ls = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_dialog_contacts:
				Log.i("dd", "" + builder.edit_dialog_contacts.getText());
				if (builder.edit_dialog_contacts.getText().toString()
						.equals(scanxing)) {
					isregaction = 0;
					builder.edit_dialog_contacts.setText("");
				} else {
					if (builder.edit_dialog_contacts.getText().toString()
							.equals("")) {
						isregaction = 0;

					}

				}

				break;
			}
		}
	};

	private String Phone_number;

	/**
	 * 通信录获取电话号码
	 * 
	 * @param v
	 */
	public void GetContacts(View v) {

		// Uses request code 0 like the QR scan. The contact result carries no "result" extra, so
		// it is handled in the else branch of onActivityResult.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI), 0);
	}

	String tcode = "";

	/**
	 * 处理返回值
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick or scan returns a code other than RESULT_OK and changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("result")) {
				String scanResult = bundle.getString("result");
				// The invite is the text after "invite=". For example "a?invite=k9" splits into
				// "a?" and "k9", so tcode is "k9". Text with no "invite=", or with two, does not
				// give exactly two parts and is rejected.
				String[] scanResultarr = scanResult.split("invite=");
				if (scanResultarr.length == 2) {
					tcode = scanResultarr[1];
					if (tcode.equals("")) {
						isregaction = 0;
						tcode = "";
						Toast.makeText(LoginActivity.this, "无效的邀请码",
								Toast.LENGTH_LONG).show();
					} else {
						// Switches registration to scanned mode and shows the marker in place of
						// the code.
						isregaction = 1;
						builder.edit_dialog_contacts.setText(scanxing);
					}
				} else {
					Toast.makeText(LoginActivity.this, "无效的邀请码",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Picking a contact switches back to typed mode, so the number placed in the field
				// becomes the invite.
				isregaction = 0;
				ContentResolver contentResolver = getContentResolver();

				Uri contactData = intent.getData();

				// Reads the contact _ID from the first row of the picked URI, then queries the
				// phone rows whose CONTACT_ID matches it.
				Cursor cursor = managedQuery(contactData, null, null, null,

				null);

				cursor.moveToFirst();

				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				// 获取联系人电话号码的URI

				Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

				// 调用系统方法获取联系人电话号码

				Cursor phone = contentResolver.query(phoneUri, null,

				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",

				new String[] { contactId }, null);

				// Each number found overwrites the field, so for a contact with several numbers
				// the last row wins.
				while (phone.moveToNext()) {
					Phone_number = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					builder.edit_dialog_contacts.setText(Phone_number);

				}
				phone.close();

			}

		}

	}

	/**
	 * 手机回退键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back asks for confirmation, and only the positive button calls finish.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要退出吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();

			break;
		}

		return false;
	}

	/**
	 * 网络广播通信
	 */
	@Override
	public void onNetChange() {
		// Opens the warning only when offline with none showing, and dismisses it only when online
		// with one showing. Repeated broadcasts therefore never stack dialogs.
		netstatus = NetUtil.getNetworkState(LoginActivity.this);
		Log.i("netstatus", "" + netstatus);
		if (netstatus == 0) {
			if (isdialog == 0) {
				dialog = NetUtil.setNetwork(LoginActivity.this);
				isdialog = 1;
			}

		} else {
			if (isdialog == 1) {
				dialog.dismiss();
				isdialog = 0;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate, so the static listener list no longer holds
		// this activity.
		this.getContentResolver().unregisterContentObserver(autoGetCode);
		NetBroadcastReceiver.mListeners.remove(LoginActivity.this);
	}

}
