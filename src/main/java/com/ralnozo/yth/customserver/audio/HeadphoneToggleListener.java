/*
 * Click handler that flips the single call's inCallMode, shows the matching headphone on or off
 * icon on inviteButton, and then reconfigures the audio route.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

import com.ralnozo.yth.R;

class HeadphoneToggleListener implements View.OnClickListener {

    final SingleAudioChatActivity activity;

    HeadphoneToggleListener(SingleAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.inCallMode = !activity.inCallMode;
            if (activity.inCallMode) {
                activity.inviteButton.setImageResource(R.drawable.single_video_headphone_on);
            } else {
                activity.inviteButton.setImageResource(R.drawable.single_video_headphone_off);
            }
            // Runs after the flag and icon change; an exception here only prints its trace,
            // leaving the flag and icon already switched.
            activity.configureAudioRoute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
