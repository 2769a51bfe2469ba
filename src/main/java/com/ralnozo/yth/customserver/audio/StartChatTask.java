/*
 * Starts a new group audio call on the UI thread. It joins the selected members' ids, sets a fresh
 * room id and the pending id list in the chat activity's statics, opens the chat for this group
 * and closes the picker.
 */
package com.ralnozo.yth.customserver.audio;

import android.content.Intent;

import java.util.UUID;

class StartChatTask implements Runnable {
    final SelectionSubmitTask owner;

    StartChatTask(SelectionSubmitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String callId = "";
        for (int i = 0; i < this.owner.owner.activity.selectedMembers.size(); i++) {
            callId = String.valueOf(callId) + "," + this.owner.owner.activity.selectedMembers.get(i).getId();
        }
        // Removing the four dashes from a random UUID leaves a 32-character id.
        MultAudioChatActivity.roomId = UUID.randomUUID().toString().replace("-", "");
        MultAudioChatActivity.pendingSessionId = callId;
        Intent intent = new Intent(this.owner.owner.activity, MultAudioChatActivity.class);
        intent.putExtra("isSendVideo", true);
        intent.putExtra("multID", this.owner.owner.activity.group.getGroupId());
        this.owner.owner.activity.startActivity(intent);
        this.owner.owner.activity.finish();
    }
}
