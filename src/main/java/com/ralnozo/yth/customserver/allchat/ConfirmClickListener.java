/*
 * Sends the picked members on a background thread, and isBusy ignores further taps until that
 * thread clears it.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final MultAllSelectMemberActivity activity;

    ConfirmClickListener(MultAllSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isBusy) {
            activity.isBusy = true;
            new Thread(new SendSelectedRunnable(this)).start();
        }
    }
}
