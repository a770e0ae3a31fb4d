package com.w.android.csl.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 定位：当前经纬度存在mlat、mlot
 */
public class BaiduMap {
	public static double mlat;
	public static double mlot;

	private static LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			mlat = location.getLatitude();
			mlot = location.getLongitude();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * 先取最后已知位置，再请求位置更新
	 */
	public static void location(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null) {
				listener.onLocationChanged(location);
			}
			lm.requestLocationUpdates(provider, 0, 0, listener);
		}
	}

	/**
	 * 当前位置到(lat, lot)的距离，单位米
	 */
	public static double GetDistance(double lat, double lot) {
		float[] results = new float[1];
		Location.distanceBetween(mlat, mlot, lat, lot, results);
		return results[0];
	}
}
