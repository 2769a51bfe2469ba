package com.ralnozo.yth;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch interceptor of the more menu. It only logs the touch and returns false, so the popup
 * still handles it and a tap outside dismisses the menu.
 */
class TouchLogListener implements View.OnTouchListener {

	final MainActivity activity;

	TouchLogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.i("uuu", "popup onTouch " + event.getAction());
		return false;
	}
}
