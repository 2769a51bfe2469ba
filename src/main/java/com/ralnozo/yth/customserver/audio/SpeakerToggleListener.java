/*
 * Flips earpieceMode on each click, swaps the headphone button icon to match, then calls
 * applyAudioMode so the activity acts on the new value.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

import com.ralnozo.yth.R;

class SpeakerToggleListener implements View.OnClickListener {
    final MultAudioChatActivity activity;

    SpeakerToggleListener(MultAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The flag changes first, so the icon choice and applyAudioMode both see the new
            // state.
            this.activity.earpieceMode = !this.activity.earpieceMode;
            if (this.activity.earpieceMode) {
                this.activity.headphoneButton.setImageResource(R.drawable.single_video_headphone_on);
            } else {
                this.activity.headphoneButton.setImageResource(R.drawable.single_video_headphone_off);
            }
            this.activity.applyAudioMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
