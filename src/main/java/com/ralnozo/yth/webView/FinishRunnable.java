/*
 * Closes a WebViewJsActivity when run; its bridge posts this to the UI thread.
 */
package com.ralnozo.yth.webView;

class FinishRunnable implements Runnable {
    final WebViewJsActivity activity;

    FinishRunnable(WebViewJsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
