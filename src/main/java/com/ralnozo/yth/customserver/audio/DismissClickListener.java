/*
 * Closes the group request screen without sending any push message. It first sets
 * MultAudioChatActivity.audioStarted to true.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MultDealAudioRequestActivity activity;

    DismissClickListener(MultDealAudioRequestActivity multdeal) {
        activity = multdeal;
    }

    @Override
    public void onClick(View view) {
    	MultAudioChatActivity.audioStarted = true;
        activity.finish();
    }
}
