/*
 * Accept handler for the deal request screen that marks SingleAudioChatActivity.endCall and sends
 * a 0352 call signal from the current account to the static peerUser through CallLogger.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CallLogger;

class DealAcceptClickListener implements View.OnClickListener {

    final SingleDealAudioRequestActivity activity;

    DealAcceptClickListener(SingleDealAudioRequestActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        SingleAudioChatActivity.endCall = true;
        // peerUser is static on the request activity and must be set before this click, or getId()
        // throws.
        CallLogger.sendCallSignal(11, "0352",
                AccountStore.getCurrent().getId(),
                SingleDealAudioRequestActivity.peerUser.getId(), activity, true);
    }
}
