/*
 * Closes the search activity when clicked, without setting any result.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    final CollectionSearchActivity activity;

    SearchCloseClickListener(CollectionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
