/*
 * Forwards every touch on its view to the given GestureDetector, which calls listeners such as
 * ControlsGestureListener.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	private final GestureDetector detector;

	GestureTouchListener(MultAllVideoChatActivity mgvc, GestureDetector gestureDetector) {
		activity = mgvc;
		detector = gestureDetector;
	}

	final MultAllVideoChatActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning true for every event consumes the down event. This keeps later events coming,
		// so the detector can recognise taps and double taps.
		return true;
	}
}
