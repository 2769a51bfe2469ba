/*
 * Closes the collection screen when its view is clicked, by finishing the activity it was built
 * with.
 */
package com.ralnozo.yth.personal.collection;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    CloseClickListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
