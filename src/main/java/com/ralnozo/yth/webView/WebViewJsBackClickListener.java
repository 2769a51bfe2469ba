/*
 * Top-left button handler for WebViewJsActivity. It steps back one page in the web view when
 * history allows and otherwise closes the activity.
 */
package com.ralnozo.yth.webView;

import android.view.View;

/**
 * 顶部按钮点击事件
 */
class WebViewJsBackClickListener implements View.OnClickListener {
    final WebViewJsActivity activity;

    WebViewJsBackClickListener(WebViewJsActivity webViewJsActivity) {
        activity = webViewJsActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            activity.finish();
        }
    }
}
