package com.w.android.csl.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 网络状态工具类
 */
public class NetUtil {

	/**
	 * 网络状态：0 没网络，1 wifi，2 移动网络
	 */
	public static int getNetworkState(Context context) {
		if (APPConstants.isOpenWifi(context)) {
			return 1;
		}
		if (APPConstants.isMobileOpen(context)) {
			return 2;
		}
		return 0;
	}

	/**
	 * 没网络提示框，设置按钮打开无线网络设置
	 */
	public static AlertDialog setNetwork(final Context context) {
		return new AlertDialog.Builder(context)
				.setTitle("网络提示")
				.setMessage("当前没有可用的网络，是否进行设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).show();
	}
}
