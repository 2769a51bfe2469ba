/*
 * Closes the file record screen when its back button is tapped, by finishing the activity it was
 * given.
 */
package com.ralnozo.yth.customserver.filerecord;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FileRecordActivity activity;

    BackClickListener(FileRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
