/*
 * Starts a new audio or video chat with the selected members, on the UI thread. It creates a room
 * id, stores the member ids in the chosen chat activity's static field, opens that activity as the
 * sender and closes the picker.
 */
package com.ralnozo.yth.customserver.allchat;

import android.content.Intent;

import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.UUID;

class StartChatRunnable implements Runnable {
    final SendSelectedRunnable parent;

    StartChatRunnable(SendSelectedRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String idString = "";
        for (int i = 0; i < this.parent.listener.activity.selectedMembers.size(); i++) {
            // These ids keep the leading comma, for example ",7,9", because nothing removes it
            // here.
            idString = idString + "," + this.parent.listener.activity.selectedMembers.get(i).getId();
        }
        if (this.parent.listener.activity.isAudioChat) {
            // A random UUID with its dashes removed gives a 32-character hex room id.
            MultAllAudioChatActivity.roomId = UUID.randomUUID().toString().replace("-", "");
            MultAllAudioChatActivity.pendingMessage = idString;
            Intent intent = new Intent(this.parent.listener.activity, MultAllAudioChatActivity.class);
            intent.putExtra("isSendVideo", true);
            this.parent.listener.activity.startActivity(intent);
            this.parent.listener.activity.finish();
            return;
        }
        MultAllVideoChatActivity.roomId = UUID.randomUUID().toString().replace("-", "");
        MultAllVideoChatActivity.pendingUserIds = idString;
        Intent videoIntent = new Intent(this.parent.listener.activity, MultAllVideoChatActivity.class);
        videoIntent.putExtra("isSendVideo", true);
        this.parent.listener.activity.startActivity(videoIntent);
        this.parent.listener.activity.finish();
    }
}
