/*
 * Forwards a tap on a voice row to its holder's playVoice, which toggles playback of that row's
 * clip.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class VoiceClickListener implements View.OnClickListener {
    final MessageViewHolder holder;

    VoiceClickListener(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            holder.playVoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
