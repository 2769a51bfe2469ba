/*
 * Stamps a new outgoing message with the current time, calling the listener synchronously.
 */
package com.ralnozo.yth.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 给新建的待发消息盖上发送时间：立即回调 onResult(时间串, 毫秒)。
 */
public class UploadHelper {

	public interface ProgressListener {
		void onResult(String date, long timestamp);
	}

	public static void execute(ProgressListener listener) {
		long now = System.currentTimeMillis();
		// The string and the millis come from one reading, so they always agree.
		listener.onResult(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)), now);
	}
}
