/*
 * Writes debug lines under one shared log tag, and fc prefixes them with "fc ".
 */
package com.common.utils;

import android.util.Log;

public class DLog {
	private static final String TAG = "DLog";

	// 记录调用的方法名
	public static void fc(String name) {
		Log.d(TAG, "fc " + name);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
