/*
 * getymd copies today's year, zero-based month and day into shared static fields.
 */
package com.w.android.csl.common;

import android.text.format.Time;

public class Cheshilang {
	public static int year, month, monthDay;

	public static void getymd() {
		Time t = new Time();
		t.setToNow();
		year = t.year;
		month = t.month;
		monthDay = t.monthDay;
	}

}
