/*
 * Closes the friend profile activity when the back control is tapped, returning to the previous
 * screen.
 */
package com.ralnozo.yth.friend;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FriendPersinalInformation activity;

    BackClickListener(FriendPersinalInformation information) {
        activity = information;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
