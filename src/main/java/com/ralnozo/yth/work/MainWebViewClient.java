package com.ralnozo.yth.work;

import android.webkit.WebView;

/**
 * Client of the work page's OA web view: links as WorkWebViewClient, and the loading notice
 * (shown by ReloadRunnable) is hidden when a page has loaded.
 */
class MainWebViewClient extends WorkWebViewClient {
	final WorkWebView workView;

	MainWebViewClient(WorkWebView workView) {
		super(workView.context);
		this.workView = workView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		workView.hideLoading();
		super.onPageFinished(view, url);
	}
}
