/*
 * Opens the collection search screen after storing the activity's current message list in that
 * screen's static allCollections field.
 */
package com.ralnozo.yth.personal.collection;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final CollectionActivity activity;

    SearchClickListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Set before startActivity, so the list is already in place when the search screen is
            // created.
            CollectionSearchActivity.allCollections = activity.messages;

            Intent intent = new Intent(activity, CollectionSearchActivity.class);

            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
