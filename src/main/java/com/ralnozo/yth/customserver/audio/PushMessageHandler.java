/*
 * Handles push messages for a running group audio call. Each message is split on a separator into
 * parts, and each part is dispatched by its first four characters. One prefix stops a member's
 * remote video on the UI thread, and one stops ringing and refreshes the layout. Two others act
 * only when their room id matches: they stop ringing, remove the sending member and toast that
 * member's nickname. Member ids are read as 20 bytes from byte offset 4.
 */
package com.ralnozo.yth.customserver.audio;

import android.text.TextUtils;
import android.util.Log;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class PushMessageHandler implements MessageListener {
    final MultAudioChatActivity activity;

    PushMessageHandler(MultAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
        try {
            // Messages that arrive before audioStarted is set are dropped whole, not queued.
            if (!MultAudioChatActivity.audioStarted) {
                return;
            }
            // Removing the first separator keeps split from producing an empty leading part when
            // the message begins with it.
            String[] parts = message.replaceFirst("ぼ∨", "").split("ぼ∨");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part.startsWith("1459")) {
                    String memberId = PacketUtils.trimmedSubstringByBytes(part, 4, 20);
                    // The renderer lookup and update are posted with runOnUiThread instead of
                    // being done here.
                    this.activity.runOnUiThread(new RemoteVideoStopper(this, memberId));
                } else if (!part.startsWith("1450")) {
                    if (part.startsWith("1451")) {
                        this.activity.stopRinging();
                        this.activity.updateLayout();
                    } else if (part.startsWith("1452")) {
                        // The room id is the 32 bytes at byte offset 44. If it differs from the
                        // current room, only this part is skipped; later parts of the same message
                        // are still handled.
                        if (!TextUtils.equals(PacketUtils.trimmedSubstringByBytes(part, 44, 32), MultAudioChatActivity.roomId)) {
                            continue;
                        }
                        this.activity.stopRinging();
                        Log.w("uuu", "拒绝请求");
                        // The account is looked up before onParticipantLeft runs; if it is null,
                        // the member is still removed and only the toast is skipped.
                        String declinedId = PacketUtils.trimmedSubstringByBytes(part, 4, 20);
                        UserInfo declinedUser = this.activity.findParticipantAccount(declinedId);
                        this.activity.onParticipantLeft(declinedId);
                        if (declinedUser != null) {
                            this.activity.showToastOnActivity(String.valueOf(declinedUser.getNickName()) + "拒绝请求");
                        }
                    } else if (part.startsWith("1453")) {
                        if (!TextUtils.equals(PacketUtils.trimmedSubstringByBytes(part, 44, 32), MultAudioChatActivity.roomId)) {
                            continue;
                        }
                        this.activity.stopRinging();
                        Log.w("uuu", "已挂断");
                        String hungUpId = PacketUtils.trimmedSubstringByBytes(part, 4, 20);
                        UserInfo hungUpUser = this.activity.findParticipantAccount(hungUpId);
                        this.activity.onParticipantLeft(hungUpId);
                        if (hungUpUser != null) {
                            this.activity.showToastOnActivity(String.valueOf(hungUpUser.getNickName()) + "已挂断");
                        }
                    } else {
                        part.startsWith("1470");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
