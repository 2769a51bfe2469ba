/*
 * Hides WebViewJsActivity's loading overlay when the user taps it, so the page can be used before
 * loading finishes.
 */
package com.ralnozo.yth.webView;

import android.view.View;

class WebViewJsLoadingClickListener implements View.OnClickListener {
    final WebViewJsActivity activity;

    WebViewJsLoadingClickListener(WebViewJsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.INVISIBLE);
    }
}
