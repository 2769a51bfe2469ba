/*
 * Handles push messages for the video chat only while videoStarted is true. Each message is split
 * into packets, and each packet is handled by its four-character type prefix. 1511 stops the
 * ringtone and refreshes the video views, and 1514 only refreshes them. 1512 and 1513 apply only
 * to this room: they stop the ringtone, remove the sending user and show a toast with that user's
 * nickname. Packets of other types are ignored.
 */
package com.ralnozo.yth.customserver.allchat;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class PushMessageListener implements MessageListener {
    final MultAllVideoChatActivity activity;

    PushMessageListener(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
        try {
            // Messages that arrive before the call starts are dropped, not queued.
            if (!MultAllVideoChatActivity.videoStarted) {
                return;
            }
            // several packets may arrive joined by a separator
            for (String msg : message.replaceFirst("\u307c\u2228", "").split("\u307c\u2228")) {
                if (msg.startsWith("1511")) {
                    this.activity.stopRingtone();
                    this.activity.updateVideoViews();
                } else if (msg.startsWith("1512")) {
                    // A packet for another room is skipped; any packets after it in the same
                    // message are still handled.
                    if (!TextUtils.equals(PacketUtils.trimmedSubstringByBytes(msg, 24, 32), MultAllVideoChatActivity.roomId)) {
                        continue;
                    }
                    this.activity.stopRingtone();
                    // The sending user's id is read, trimmed, from byte positions 4 and 20.
                    String userId = PacketUtils.trimmedSubstringByBytes(msg, 4, 20);
                    UserInfo decline = this.activity.findAccount(userId);
                    this.activity.onParticipantLeft(userId);
                    // The user is removed even when no matching account is found; only the toast
                    // needs the account.
                    if (decline != null) {
                        this.activity.showToastOnActivity(decline.getNickName() + "拒绝请求");
                    }
                } else if (msg.startsWith("1513")) {
                    if (!TextUtils.equals(PacketUtils.trimmedSubstringByBytes(msg, 24, 32), MultAllVideoChatActivity.roomId)) {
                        continue;
                    }
                    this.activity.stopRingtone();
                    String userId = PacketUtils.trimmedSubstringByBytes(msg, 4, 20);
                    UserInfo hangup = this.activity.findAccount(userId);
                    this.activity.onParticipantLeft(userId);
                    if (hangup != null) {
                        this.activity.showToastOnActivity(hangup.getNickName() + "已挂断");
                    }
                } else if (msg.startsWith("1514")) {
                    this.activity.updateVideoViews();
                }
            }
        } catch (Exception e) {
            // An exception stops the handling of any packets still left in this message.
            e.printStackTrace();
        }
    }
}
