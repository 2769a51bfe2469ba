/*
 * Top-right button handler for WebViewJsActivity that closes the activity whatever page the web
 * view is showing.
 */
package com.ralnozo.yth.webView;

import android.view.View;

/**
 * 顶部按钮点击事件
 */
class WebViewJsCloseClickListener implements View.OnClickListener {
    final WebViewJsActivity activity;

    WebViewJsCloseClickListener(WebViewJsActivity webViewJsActivity) {
        activity = webViewJsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
