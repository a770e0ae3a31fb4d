/*
 * Initializes the Universal Image Loader singleton with default settings once when the process
 * starts, and holds a public static String-to-Long map that the rest of the app can share.
 */
package com.w.android.csl.activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

public class Timer_keep_time extends Application {

	public static Map<String, Long> map;

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载器全局只初始化一次
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

}
