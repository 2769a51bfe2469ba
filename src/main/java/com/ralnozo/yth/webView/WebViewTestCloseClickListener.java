/*
 * Top-left button handler for WebViewTestActivity that closes the activity without stepping back
 * through page history.
 */
package com.ralnozo.yth.webView;

import android.view.View;

/**
 * 顶部按钮点击事件
 */
class WebViewTestCloseClickListener implements View.OnClickListener {
    final WebViewTestActivity activity;

    WebViewTestCloseClickListener(WebViewTestActivity webViewTestActivity) {
        activity = webViewTestActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
