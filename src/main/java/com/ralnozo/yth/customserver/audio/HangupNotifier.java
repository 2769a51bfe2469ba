/*
 * For each entry flagged true in the shared joinedParticipants map, calls subscribeTo with its id
 * and resets the flag, so each flagged id is subscribed once until it is flagged again.
 */
package com.ralnozo.yth.customserver.audio;

import java.util.Map;

class HangupNotifier implements Runnable {
    final MultAudioChatActivity activity;

    HangupNotifier(MultAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (Map.Entry<String, Boolean> entry : MultAudioChatActivity.joinedParticipants.entrySet()) {
            if (entry.getValue().booleanValue()) {
                this.activity.subscribeTo(entry.getKey());
                entry.setValue(false);
            }
        }
    }
}
