/*
 * Hides WebViewTestActivity's loading overlay when the user taps it, so the page can be used
 * before loading finishes.
 */
package com.ralnozo.yth.webView;

import android.view.View;

class WebViewTestLoadingClickListener implements View.OnClickListener {

	final WebViewTestActivity activity;

	WebViewTestLoadingClickListener(WebViewTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingLayout.setVisibility(View.INVISIBLE);
	}
}
