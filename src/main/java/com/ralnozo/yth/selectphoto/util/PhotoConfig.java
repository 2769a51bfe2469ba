/*
 * Keeps the screen size in statics that SelectedPhotos uses as its decode target; the 720x1280
 * defaults apply until init runs.
 */
package com.ralnozo.yth.selectphoto.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 选图与解码用的屏幕尺寸（登录时初始化）。
 */
public class PhotoConfig {

	public static int screenWidth = 720;
	public static int screenHeight = 1280;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A zero width keeps the defaults, so an unmeasured display never sets the decode target
		// to zero.
		if (dm.widthPixels > 0) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
	}
}
