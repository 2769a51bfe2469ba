/*
 * Top-left button handler for WebViewActivity. It steps back one page in the web view when it can
 * and otherwise closes the activity.
 */
package com.ralnozo.yth.webView;

import android.view.View;

/**
 * 顶部按钮点击事件
 */
class WebViewActivityBackClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewActivityBackClickListener(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			activity.finish();
		}
	}
}
