/*
 * Mutable static connection settings (protocol, host, path, proxy, debug flag) sit beside
 * stateless helpers that query system services through a Context. The three network checks return
 * false when ConnectivityManager is unavailable.
 */
package com.w.android.csl.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class APPConstants {

	public static boolean isCMWAP = false; // 是否是CMWAP接入点
	public static String SERVER_PROTOCOL = "http://";
	public static String WAP_PROXY_IP = "";
	public static String SERVER_IP = "www.forwardhost.example";
	public static String SERVER_NAME = "/forward";

	public static boolean isDebug = false;

	public static String apidomain = "api.mainhost.example";

	public static String loginurl = "";
	public static String httptype = "https";

	/**
	 * Scans every network and stops at the first whose type name is exactly "WIFI" and which is
	 * connected; a null manager or null array gives false.
	 */
	public static boolean isOpenWifi(Context cxt) {
		boolean openWifi = false;
		ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo ni : infos) {
					if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
						openWifi = true;
						break;
					}
				}
			}
		}
		return openWifi;
	}

	public static boolean isMobileOpen(Context cxt) {
		boolean openMobile = false;
		ConnectivityManager conManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			// Looks only at the mobile network type, so it can be true while another network is
			// the active one.
			NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.isConnected()) {
				openMobile = true;
			} else {
				openMobile = false;
			}
		}
		return openMobile;
	}

	// 获取网络联接
	public static boolean isNetWork(Context context) {
		boolean netWorkConnected = false;

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo netWork = connectivity.getActiveNetworkInfo();
			// Unlike the Wi-Fi and mobile checks, this one also counts a network that is still
			// connecting, and it only considers the active network.
			if (netWork != null && netWork.isConnectedOrConnecting()) {
				netWorkConnected = true;

			} else {
				netWorkConnected = false;
			}

		}

		return netWorkConnected;
	}

	/**
	 * 判断service是否开启
	 * 
	 * @param className
	 *            类的完整名称 如：com.baidu.Service
	 * @return true 在运行 false 不再运行
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// Matches the full class name exactly; a short name never matches.
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
