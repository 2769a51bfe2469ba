/*
 * Adds nothing to RelativeLayout. It has only the XML constructor, so it can be inflated from
 * layouts but not built in code.
 */
package com.ralnozo.yth.customserver.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 单人语音界面的背景层（R.id.mGLSurfaceView），背景是对方头像。
 */
public class RelativeLayoutView extends RelativeLayout {
	public RelativeLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
