/*
 * Sizes the local renderer and lays out every remote renderer of an audio chat, using the static
 * participant list.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.model.UserInfo;

class AudioLayoutRunnable implements Runnable {
    final MultAllAudioChatActivity activity;

    AudioLayoutRunnable(MultAllAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int rendererWidth;
            int rendererHeight;
            // Up to four participants get half-width squares and more get third-width squares; on
            // a 720-pixel screen that is 360 or 240.
            if (MultAllAudioChatActivity.participants.size() <= 4) {
                rendererWidth = this.activity.screenWidth / 2;
                rendererHeight = this.activity.screenWidth / 2;
            } else {
                rendererWidth = this.activity.screenWidth / 3;
                rendererHeight = this.activity.screenWidth / 3;
            }
            // A screen width too small to divide gives zero, and then the local renderer is not
            // resized.
            if (!(rendererWidth == 0 || rendererHeight == 0)) {
                this.activity.localRenderer.setLayoutBounds(rendererWidth, rendererHeight, 0, 0);
            }
            for (int i = 0; i < MultAllAudioChatActivity.participants.size(); i++) {
                UserInfo member = MultAllAudioChatActivity.participants.get(i);
                // Each remote renderer is placed by the member's index and the total count, and is
                // found by id in remoteRenderers.
                this.activity.layoutRenderer(this.activity.indexOfParticipant(member.getId()), MultAllAudioChatActivity.participants.size(), this.activity.remoteRenderers.get(member.getId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
