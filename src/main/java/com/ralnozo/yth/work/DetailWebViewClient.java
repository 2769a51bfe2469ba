package com.ralnozo.yth.work;

import android.view.View;
import android.webkit.WebView;

/**
 * Client of WorkMainDetail's web view: links as WorkWebViewClient, and the loading notice is
 * hidden when a page has loaded.
 */
class DetailWebViewClient extends WorkWebViewClient {
	final WorkMainDetail host;

	DetailWebViewClient(WorkMainDetail host) {
		super(host);
		this.host = host;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		host.loadingLayout.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}
}
