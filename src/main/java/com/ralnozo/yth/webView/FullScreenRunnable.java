package com.ralnozo.yth.webView;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.ralnozo.yth.R;

/**
 * The page's FullScreen call: "1" or "true" turns full screen on (no status bar or title bar,
 * landscape), anything else turns it off again.
 */
class FullScreenRunnable implements Runnable {
	final WebViewJsActivity activity;
	private final String msg;

	FullScreenRunnable(WebViewJsActivity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void run() {
		try {
			boolean full = "1".equals(msg) || "true".equalsIgnoreCase(msg);
			View titleBar = activity.findViewById(R.id.webview_title_bar);
			if (full) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				titleBar.setVisibility(View.GONE);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				titleBar.setVisibility(View.VISIBLE);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
