/*
 * HttpUtils.get calls exactly one of these per request, on its background thread.
 */
package com.common.utils.http;

import java.io.IOException;

public interface Callback {
	// 收到HTTP应答
	void onResponse(Response response);

	// 没有收到应答
	void onFailure(Request request, IOException e);
}
