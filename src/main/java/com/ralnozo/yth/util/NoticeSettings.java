/*
 * Stores the new-message notification switch under the key "notice" in the preferences file named
 * by ActivityHelper.PREFS.
 */
package com.ralnozo.yth.util;

import android.content.Context;

/**
 * 新消息通知栏提醒，默认开。
 */
public class NoticeSettings {

	public static boolean isNoticeEnabled(Context context) {
		return context.getSharedPreferences(ActivityHelper.PREFS, Context.MODE_PRIVATE).getBoolean("notice", true);
	}

	public static void saveNoticeEnabled(boolean enabled, Context context) {
		// commit writes synchronously.
		context.getSharedPreferences(ActivityHelper.PREFS, Context.MODE_PRIVATE).edit().putBoolean("notice", enabled).commit();
	}
}
