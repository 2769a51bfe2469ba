/*
 * Shows the loading overlay of WebViewJsActivity for message 0 and hides it for message 1, on the
 * thread whose looper it was created on. Other message codes change nothing.
 */
package com.ralnozo.yth.webView;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WebViewJsActivityHandler extends Handler {
	final WebViewJsActivity activity;

	WebViewJsActivityHandler(WebViewJsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
				case 0:
					activity.loadingLayout.setVisibility(View.VISIBLE);
					break;
				case 1:
					activity.loadingLayout.setVisibility(View.INVISIBLE);
					break;
			}
		}
		super.handleMessage(msg);
	}
}
