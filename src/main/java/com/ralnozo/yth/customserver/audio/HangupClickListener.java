/*
 * Hang-up handler for the single call: clears running, which ends the CallTimeoutCounter loop,
 * then sends a 0353 call signal from the current account to peerUserId.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CallLogger;

class HangupClickListener implements View.OnClickListener {

    final HangupButtonBinder owner;

    HangupClickListener(HangupButtonBinder binder) {
        this.owner = binder;
    }

    @Override
    public void onClick(View v) {
        owner.activity.running = false;
        CallLogger.sendCallSignal(11, "0353",
                AccountStore.getCurrent().getId(),
                owner.activity.peerUserId, owner.activity, true);
    }
}
