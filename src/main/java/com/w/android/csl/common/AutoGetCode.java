package com.w.android.csl.common;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信内容观察者：收到短信后把验证码填入输入框
 */
public class AutoGetCode extends ContentObserver {

	private Activity activity;
	private Handler handler;
	private EditText editText;

	public AutoGetCode(Activity activity, Handler handler, EditText editText) {
		super(handler);
		this.activity = activity;
		this.handler = handler;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// 读取收件箱最新一条短信
		Cursor cursor = activity.getContentResolver().query(
				Uri.parse("content://sms/inbox"), new String[] { "body" },
				null, null, "date desc");
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			String body = cursor.getString(cursor.getColumnIndex("body"));
			// 取第一段4到6位数字
			Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body);
			if (matcher.find()) {
				final String code = matcher.group();
				handler.post(new Runnable() {
					public void run() {
						editText.setText(code);
					}
				});
			}
		}
		cursor.close();
	}
}
