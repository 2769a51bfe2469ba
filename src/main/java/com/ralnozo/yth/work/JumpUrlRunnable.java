/*
 * Calls the page's JumpURL JavaScript function in the main web view; any exception is only
 * printed.
 */
package com.ralnozo.yth.work;

class JumpUrlRunnable implements Runnable {
    final WorkWebView workView;

    JumpUrlRunnable(WorkWebView workView) {this.workView = workView;}

    @Override
    public void run() {
        try {
            workView.webView.loadUrl("javascript: JumpURL()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
