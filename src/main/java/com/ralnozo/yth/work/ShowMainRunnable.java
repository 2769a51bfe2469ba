/*
 * LoginChecker posts this on the UI thread when Flag is true. It shows the work main view and
 * hides both the no-authority image and the error image.
 */
package com.ralnozo.yth.work;

import android.view.View;

class ShowMainRunnable implements Runnable {
    final LoginChecker loginChecker;

    ShowMainRunnable(LoginChecker loginChecker) {this.loginChecker = loginChecker;}

    @Override
    public void run() {
        loginChecker.workView.workMainView.setVisibility(View.VISIBLE);
        loginChecker.workView.noAuthorityImage.setVisibility(View.GONE);
        loginChecker.workView.errorImage.setVisibility(View.GONE);
    }
}
