/*
 * Downloads an asset's file into the shared asset folder through the common HTTP helper. It then
 * marks the asset as present or failed and tells the optional listener. The flags and the listener
 * calls all happen on the helper's background thread, not on the caller's.
 */
package com.zenratra.ads;

import com.common.utils.DLog;
import com.common.utils.http.Callback;
import com.common.utils.http.Request;
import com.common.utils.http.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpUtils {
	// 下载素材文件到公共目录, listener可以为null
	public static void downLoad(final Assets assets, final AdLoadListener listener) {
		DLog.fc("downLoad");
		com.common.utils.http.HttpUtils.get(assets.getFileUrl(), new Callback() {
			@Override
			public void onResponse(Response response) {
				File file = new File(Constants.publicResourceDir + assets.getFilePath());
				try {
					// A non-2xx answer is turned into an IOException, so it goes down the same
					// failure path as a broken connection.
					if(!response.isSuccessful()) {
						throw new IOException("code=" + response.code());
					}
					// Parent folders are created because a filePath may contain subfolders.
					file.getParentFile().mkdirs();
					InputStream in = response.body();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						out.close();
					}
				} catch (IOException e) {
					// The partial or empty file is removed so that Utils.check will not count it
					// as downloaded.
					file.delete();
					// onFailure ignores the request, so passing null is enough. The return keeps
					// the success steps from running.
					onFailure(null, e);
					return;
				}
				// The asset is marked present only after the whole body has been copied and the
				// file closed.
				assets.setExists(true);
				DLog.d("downLoad success path="+file.getPath());
				if(listener != null) {
					listener.loadSuccess();
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				DLog.d("downLoad error="+e.getMessage());
				assets.setError(true);
				if(listener != null) {
					listener.loadError(AdError.NO_FILL);
				}
			}
		});
	}
}
