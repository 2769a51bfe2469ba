/*
 * Handles push messages while an incoming group audio request is open. Each message is split on a
 * separator and its parts are checked by prefix. One prefix stores the sender id in the chat
 * activity's static pendingMessage. Another finishes the request screen on the UI thread when its
 * sender matches the requesting member.
 */
package com.ralnozo.yth.customserver.audio;

import android.text.TextUtils;

import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class RequestMessageListener implements MessageListener {
    final MultDealAudioRequestActivity activity;

    RequestMessageListener(MultDealAudioRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
        try {
            String[] parts = message.replaceFirst("ぼ∨", "").split("ぼ∨");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (!part.startsWith("1450") && !part.startsWith("1451")) {
                    if (part.startsWith("1452")) {
                        MultAudioChatActivity.pendingMessage = PacketUtils.trimmedSubstringByBytes(part, 4, 20);
                    } else if (!part.startsWith("1453")) {
                        part.startsWith("1470");
                    } else if (TextUtils.equals(PacketUtils.trimmedSubstringByBytes(part, 4, 20), MultDealAudioRequestActivity.requestMember.getId())) {
                        this.activity.runOnUiThread(new FinishCallRunnable(this));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
