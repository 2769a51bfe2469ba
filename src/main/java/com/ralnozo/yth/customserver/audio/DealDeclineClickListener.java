/*
 * Decline handler for the deal request screen that sets the static reconnectPending flag on
 * SingleAudioChatActivity and closes the request activity without sending any signal.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

class DealDeclineClickListener implements View.OnClickListener {

    final SingleDealAudioRequestActivity activity;

    DealDeclineClickListener(SingleDealAudioRequestActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        SingleAudioChatActivity.reconnectPending = true;
        activity.finish();
    }
}
