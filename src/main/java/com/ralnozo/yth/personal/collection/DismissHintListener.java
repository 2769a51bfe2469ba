/*
 * Hides the collection screen's loading layout when the view it is attached to is clicked.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;

class DismissHintListener implements View.OnClickListener {
    final CollectionActivity activity;

    DismissHintListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
