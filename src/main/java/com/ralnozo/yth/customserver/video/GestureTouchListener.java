/*
 * Sends every touch on the view it is attached to into a GestureDetector and reports the event as
 * consumed, so the view's own touch handling never runs.
 */
package com.ralnozo.yth.customserver.video;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final MultVidoeChatActivity activity;

	GestureTouchListener(MultVidoeChatActivity activity, GestureDetector paramGestureDetector){
		this.activity = activity;
		this.detector = paramGestureDetector;

	}

	private final GestureDetector detector;


	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		detector.onTouchEvent(paramMotionEvent);
		return true;
	}
}
