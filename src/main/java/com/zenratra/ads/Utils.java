/*
 * Sets an asset's exists flag from whether its file is in the shared asset folder.
 */
package com.zenratra.ads;

import java.io.File;

public class Utils {
	// 素材文件是否已下载到本地
	public static void check(Assets assets) {
		assets.setExists(new File(Constants.publicResourceDir + assets.getFilePath()).exists());
	}
}
