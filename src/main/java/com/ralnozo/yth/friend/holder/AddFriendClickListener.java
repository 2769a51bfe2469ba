/*
 * Handles the add button: each tap starts a new thread running ApplyFriendTask, so the network
 * request stays off the UI thread.
 */
package com.ralnozo.yth.friend.holder;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    final AddFriendViewHolder holder;

    AddFriendClickListener(AddFriendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        new Thread(new ApplyFriendTask(this)).start();
    }
}
