/*
 * Opens the member picker in add mode for the current group and waits for its result under request
 * code 2, which the result handler must match.
 */
package com.ralnozo.yth.customserver.audio;

import android.content.Intent;
import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
    final MultAudioChatActivity activity;

    AddMemberClickListener(MultAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, MultAudioSelectMemberActivity.class);
        intent.putExtra("groupid", this.activity.group.getGroupId());
        intent.putExtra("isAddFriend", true);
        this.activity.startActivityForResult(intent, 2);
    }
}
