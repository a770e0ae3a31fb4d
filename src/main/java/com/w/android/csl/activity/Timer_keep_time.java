package com.w.android.csl.activity;

import android.app.Application;

import java.util.Map;

public class Timer_keep_time extends Application {

	/**
	 * Shared by the whole process through this static field, and null until some code assigns it.
	 */
	public static Map<String, Long> map;

}
