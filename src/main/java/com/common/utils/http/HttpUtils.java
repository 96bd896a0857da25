/*
 * Runs each GET on a new thread and reports to the callback on that same thread.
 */
package com.common.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	// 在后台线程中请求url
	public static void get(final String url, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Request request = new Request(url);
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					int code = connection.getResponseCode();
					// Codes of 400 and above have their body in the error stream, which may be
					// null when the server sent none.
					InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
					// The callback runs before the finally block disconnects, so the body stream
					// can only be read during onResponse.
					callback.onResponse(new Response(code, body));
				} catch (IOException e) {
					callback.onFailure(request, e);
				} finally {
					if(connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
