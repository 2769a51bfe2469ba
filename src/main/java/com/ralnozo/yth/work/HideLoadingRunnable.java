package com.ralnozo.yth.work;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final WorkView2 workView;

    HideLoadingRunnable(WorkView2 workView) {this.workView = workView;}

    @Override
    public void run() {
        workView.loadingLayout.setVisibility(View.GONE);
    }
}
