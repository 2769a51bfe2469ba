package com.ralnozo.yth.work;

import android.webkit.WebView;

/**
 * Client of the work page's OA web view: links as WorkWebViewClient, and the loading notice
 * (shown by ReloadRunnable) is hidden when a page has loaded.
 */
class MainWebViewClient extends WorkWebViewClient {
	final WorkView2 workView;

	MainWebViewClient(WorkView2 workView) {
		super(workView.context);
		this.workView = workView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		workView.hideLoading();
		super.onPageFinished(view, url);
	}
}
