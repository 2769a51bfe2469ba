package com.ralnozo.yth.webView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of WebViewActivity and WebViewJsActivity: keeps links inside the page, hands mailto:,
 * geo:, tel: and rtsp: links to the phone, and shows the loading notice while a page loads (handler
 * message 0 shows it, 1 hides it).
 */
class WebViewActivityClient extends WebViewClient {
	final Activity activity;
	final Handler handler;

	WebViewActivityClient(WebViewActivity activity) {
		this(activity, activity.handler);
	}

	WebViewActivityClient(WebViewJsActivity activity) {
		this(activity, activity.handler);
	}

	private WebViewActivityClient(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:") || url.startsWith("rtsp:")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		handler.sendEmptyMessage(0);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		handler.sendEmptyMessage(1);
		super.onPageFinished(view, url);
	}
}
