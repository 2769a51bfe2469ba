/*
 * Chrome client for WebViewTestActivity. It hides the loading overlay at progress 100 and, on
 * every progress update, has the activity post AttributeScriptRunnable.
 */
package com.ralnozo.yth.webView;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewTestChromeClient extends WebChromeClient {
	final WebViewTestActivity activity;

	WebViewTestChromeClient(WebViewTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress == 100){
			activity.handler.sendEmptyMessage(1);
		}

		// This runs for every progress value, not only at 100.
		activity.postToUiThread();
		super.onProgressChanged(view, newProgress);
	}
}
