package com.ralnozo.yth.work;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the page and hands mailto:, geo:, tel: and rtsp: links to the phone.
 */
class WorkWebViewClient extends WebViewClient {
	final Context context;

	WorkWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:") || url.startsWith("rtsp:")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
