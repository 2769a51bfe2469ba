/*
 * Writes one debug line per request, such as "url (120ms) body".
 */
package com.ralnozo.yth.util;

import android.util.Log;

/**
 * 记录每次接口请求的地址、耗时和返回。
 */
public class NetLogger {

	public static void log(String url, long millis, String response) {
		Log.d("NetLogger", url + " (" + millis + "ms) " + response);
	}
}
