/*
 * LoginChecker posts this on the UI thread when the check returns nothing or throws. It shows the
 * error image and hides the no-authority image and the main view.
 */
package com.ralnozo.yth.work;

import android.view.View;

class ShowErrorRunnable implements Runnable {
    final LoginChecker loginChecker;

    ShowErrorRunnable(LoginChecker loginChecker) {this.loginChecker = loginChecker;}

    @Override
    public void run() {
        loginChecker.workView.errorImage.setVisibility(View.VISIBLE);
        loginChecker.workView.noAuthorityImage.setVisibility(View.GONE);
        loginChecker.workView.workMainView.setVisibility(View.GONE);
    }
}
