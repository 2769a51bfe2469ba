/*
 * Hides the owning WorkWebView's loading overlay when the bound view is clicked.
 */
package com.ralnozo.yth.work;

import android.view.View;

class HideEntryClickListener implements View.OnClickListener {
    final WorkWebView owner;

    HideEntryClickListener(WorkWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadingLayout.setVisibility(View.GONE);
    }
}
