/*
 * Hides the collection screen's loading overlay. hideLoadingView posts it to the UI thread because
 * views may only change there.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;

class HideLoadingTask implements Runnable {
    final CollectionActivity activity;
    HideLoadingTask(CollectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
