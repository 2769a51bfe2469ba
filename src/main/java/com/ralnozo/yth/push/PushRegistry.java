/*
 * Clears the saved push content, both in memory and in storage.
 */
package com.ralnozo.yth.push;

import android.content.Context;

/**
 * 厂商推送的登记：退出登录时清掉保存的推送内容，不再打开旧消息。
 */
public class PushRegistry {

	public static void unregister(Context context) {
		HuaweiPushState.setPushContent("");
		HuaweiPushState.saveHuaweiPushContent(context, "");
	}
}
