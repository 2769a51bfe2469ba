/*
 * Hides WebViewActivity's loading overlay when page progress reaches exactly 100, by sending
 * message 1 to its handler.
 */
package com.ralnozo.yth.webView;

class ProgressListener implements WebViewActivity.FileChooserCallback {
	final WebViewActivity activity;

	ProgressListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(int newProgress) {
		if(newProgress == 100){
			activity.handler.sendEmptyMessage(1);
		}
	}
}
