/*
 * Top-right button handler for WebViewActivity that closes the activity whatever page the web view
 * shows.
 */
package com.ralnozo.yth.webView;

import android.view.View;

/**
 * 顶部按钮点击事件
 */
class WebViewActivityCloseClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewActivityCloseClickListener(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
