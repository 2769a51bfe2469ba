/*
 * Opens the member picker from a video chat, flagged as a video (not audio) pick in add-friend
 * mode, and waits for its result.
 */
package com.ralnozo.yth.customserver.allchat;

import android.content.Intent;
import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
    final MultAllVideoChatActivity activity;

    AddMemberClickListener(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, MultAllSelectMemberActivity.class);
        intent.putExtra("isAudioChat", false);
        intent.putExtra("isAddFriend", true);
        // Request code 2 lets the activity's result handler tell this pick apart from its other
        // requests.
        this.activity.startActivityForResult(intent, 2);
    }
}
