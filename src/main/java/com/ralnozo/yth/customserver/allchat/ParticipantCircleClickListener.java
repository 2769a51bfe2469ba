/*
 * Reacts to a tap on a participant's name circle by updating that participant's state. Taps are
 * ignored unless this device is sending video.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

import com.ralnozo.yth.accounts.model.UserInfo;

class ParticipantCircleClickListener implements View.OnClickListener {
    final AddParticipantRunnable parent;
    private final UserInfo member;

    ParticipantCircleClickListener(AddParticipantRunnable parent, UserInfo member) {
        this.parent = parent;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.parent.activity.isSendVideo) {
                this.parent.activity.updateParticipantState(this.member.getId(), false, false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
