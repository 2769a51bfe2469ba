/*
 * Opens a LongClickDialog on a long press of the video area, handing it a SaveClickCallback that
 * saves the activity's video; returning false leaves the press unconsumed.
 */
package com.ralnozo.yth.video;

import android.view.View;

import com.ralnozo.yth.customserver.photo.LongClickDialog;

class LongClickListener implements View.OnLongClickListener {
    final VideoPlayActivity activity;

    LongClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        try {
            LongClickDialog dialog = new LongClickDialog(activity, new SaveClickCallback(this));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
