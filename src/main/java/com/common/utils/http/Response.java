/*
 * Pairs a status code with its body stream. isSuccessful accepts only 2xx, so 204 passes and 304
 * does not.
 */
package com.common.utils.http;

import java.io.InputStream;

public class Response {
	private int code;
	private InputStream body;

	public Response(int code, InputStream body) {
		this.code = code;
		this.body = body;
	}

	public int code() {
		return code;
	}

	public boolean isSuccessful() {
		return code >= 200 && code < 300;
	}

	// 只在onResponse中可读
	public InputStream body() {
		return body;
	}
}
