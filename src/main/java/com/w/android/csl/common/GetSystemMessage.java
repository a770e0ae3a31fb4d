package com.w.android.csl.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * 获取设备信息：设备号、机型和系统版本、应用版本
 */
public class GetSystemMessage {
	private Context cxt;
	private String deviceid, basephone, version;

	public GetSystemMessage(Context cxt) {
		this.cxt = cxt;
	}

	public String getDeviceID() {
		return Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getBasePhone() {
		return Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	public String GetVersion() {
		try {
			return cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void getInfo() {
		deviceid = getDeviceID();
		basephone = getBasePhone();
		version = GetVersion();
		Log.i("system", deviceid + " " + basephone + " " + version);
	}
}
