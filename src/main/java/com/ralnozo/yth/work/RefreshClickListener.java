/*
 * On click, asks the owning WorkWebView to show its loading state and log in again.
 */
package com.ralnozo.yth.work;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final WorkWebView owner;

    RefreshClickListener(WorkWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLoadingAndLogin();
    }
}
