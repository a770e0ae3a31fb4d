package com.w.android.csl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.w.android.csl.R;

/**
 * 加载中的等待框
 */
public class WaitDialog {
	private Dialog dialog;

	public void show(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(new ProgressBar(context));
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.show();
	}

	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
