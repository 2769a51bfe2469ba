/*
 * Flips the current group's selected flag, changes the switch picture to match, and starts a new
 * thread that sends the state to the server. The flag changes before the thread starts, so the job
 * sends the new value. Each tap starts its own thread, and nothing orders those threads relative
 * to each other.
 */
package com.ralnozo.yth.group;

import android.view.View;

import com.ralnozo.yth.R;

class VoiceToggleListener implements View.OnClickListener {
    final GroupInformationActivity owner;

    VoiceToggleListener(GroupInformationActivity groupInformationActivity) {
        owner = groupInformationActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            GroupInformationActivity.currentGroup.setSelected(!GroupInformationActivity.currentGroup.isSelected());
            if (GroupInformationActivity.currentGroup.isSelected()) {
                owner.voiceSwitch.setBackgroundResource(R.drawable.personal_main_setting_voice_image_on);
            } else {
                owner.voiceSwitch.setBackgroundResource(R.drawable.personal_main_setting_voice_image_off);
            }
            Thread t = new Thread(new VoiceStateSyncTask(this));
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
