/*
 * Shared ad constants; the asset folder is fixed at class load and ends with a slash.
 */
package com.zenratra.ads;

import android.os.Environment;

public class Constants {
	// 插屏广告类型
	public static final String interstitial = "interstitial";
	// 广告素材文件所在的公共目录
	public static final String publicResourceDir = Environment.getExternalStorageDirectory().getPath() + "/zenratra/";
}
