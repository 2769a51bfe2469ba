package com.ralnozo.yth;

import android.widget.Toast;

/**
 * Posted by showMessage to show a short toast on the UI thread.
 */
class ToastRunnable implements Runnable {

	final MainActivity activity;
	private final String message;

	ToastRunnable(MainActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
