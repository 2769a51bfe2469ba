/*
 * Returns the work screen to its main view by hiding both web views. It then calls the view's
 * onResume so its resume steps run again with the main view showing.
 */
package com.ralnozo.yth.work;

import android.view.View;

class ResetViewRunnable implements Runnable {
    final WorkWebView workView;

    ResetViewRunnable(WorkWebView workView) {
        this.workView = workView;
    }

    @Override
    public void run() {
        try {
            workView.securityWebView.setVisibility(View.GONE);
            workView.webView.setVisibility(View.GONE);
            workView.workMainView.setVisibility(View.VISIBLE);
            workView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
