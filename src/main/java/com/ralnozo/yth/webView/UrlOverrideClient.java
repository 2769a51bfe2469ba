/*
 * Decides per navigation whether a URL leaves the app or stays in the activity's WebView: the four
 * listed schemes go to an ACTION_VIEW intent, and every other URL is loaded in place.
 */
package com.ralnozo.yth.webView;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideClient extends WebViewClient {

    final WebViewTestActivity activity;

    UrlOverrideClient(WebViewTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        /**
         * 判断url链接，如果有mailto:、geo:、tel:、rtsp:，说明是邮箱地址、地图地址或者电话号码，
         * 让手机默认处理。否则直接调用本WebView
         */
        if (url.startsWith("mailto:") || url.startsWith("geo:")
                || url.startsWith("tel:") || url.startsWith("rtsp:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }

        // Returning true in both branches tells the WebView not to load the URL itself, which is
        // why the else branch calls loadUrl explicitly.
        return true;
    }
}
