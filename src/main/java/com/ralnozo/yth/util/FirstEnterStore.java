/*
 * Keeps whether the first-entry hint still shows, in its own private preferences file; an unset
 * value reads as true.
 */
package com.ralnozo.yth.util;

import android.content.Context;

/**
 * 首次进入的引导提示是否还要显示，默认是。
 */
public class FirstEnterStore {

	public static boolean isFirstEnter(Context context) {
		return context.getSharedPreferences("firstEnter", Context.MODE_PRIVATE).getBoolean("isFirstEnter", true);
	}

	public static void setFirstEnter(boolean first, Context context) {
		// commit writes synchronously.
		context.getSharedPreferences("firstEnter", Context.MODE_PRIVATE).edit().putBoolean("isFirstEnter", first).commit();
	}
}
