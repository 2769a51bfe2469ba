/*
 * Flips the activity's inCommunication flag, shows the matching hands-free icon, then calls
 * setVolume so the audio settings follow the new flag value.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

import com.ralnozo.yth.R;

/** 免提按钮点击事件 */
class HandsFreeClickListener implements View.OnClickListener {
    final MultVidoeChatActivity activity;

    HandsFreeClickListener(MultVidoeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first so that both the icon choice and setVolume read the new state.
        activity.inCommunication = !activity.inCommunication;
        if (activity.inCommunication) {
            activity.handsFree.setImageResource(R.drawable.hands_free);
        } else {
            activity.handsFree.setImageResource(R.drawable.un_hands_free);
        }
        // 应用音频设置
        activity.setVolume();
    }
}
