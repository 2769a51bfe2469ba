/*
 * Hides the work view's loading layout; this touches a view, so it must run on the UI thread.
 */
package com.ralnozo.yth.work;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final WorkWebView workView;

    HideLoadingRunnable(WorkWebView workView) {this.workView = workView;}

    @Override
    public void run() {
        workView.loadingLayout.setVisibility(View.GONE);
    }
}
