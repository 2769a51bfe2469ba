/*
 * Sets the launcher icon badge by broadcasting a badge-update intent with the count, this
 * package's name and a fixed launcher activity class; any failure is only logged.
 */
package com.ralnozo.yth.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：以启动器广播的方式设置未读数（不支持的桌面忽略它）。
 */
public class BadgeManager {

	public static void setBadgeCount(Context context, int count, Notification notification) {
		try {
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", context.getPackageName());
			intent.putExtra("badge_count_class_name", "com.ralnozo.yth.accounts.Load");
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
