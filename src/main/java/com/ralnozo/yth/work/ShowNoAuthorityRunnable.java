/*
 * LoginChecker posts this on the UI thread when Flag is false. It shows the no-authority image and
 * hides the work main view and the error image.
 */
package com.ralnozo.yth.work;

import android.view.View;

class ShowNoAuthorityRunnable implements Runnable {
    final LoginChecker loginChecker;

    ShowNoAuthorityRunnable(LoginChecker loginChecker) {this.loginChecker = loginChecker;}

    @Override
    public void run() {
       loginChecker.workView.noAuthorityImage.setVisibility(View.VISIBLE);
       loginChecker.workView.workMainView.setVisibility(View.GONE);
       loginChecker.workView.errorImage.setVisibility(View.GONE);
    }
}
