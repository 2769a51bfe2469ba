/*
 * Hides WebViewActivity's loading overlay when the user taps it, so the page can be used before
 * loading finishes.
 */
package com.ralnozo.yth.webView;

import android.view.View;

class WebViewActivityLoadingClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewActivityLoadingClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingLayout.setVisibility(View.INVISIBLE);
	}
}
