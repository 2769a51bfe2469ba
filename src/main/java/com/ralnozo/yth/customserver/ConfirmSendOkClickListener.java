/*
 * Handles the confirm button of the send dialog by starting ApplyFriendTask on a new thread. It
 * hands the task this listener, which leads to the view holder, and the dialog. No request work is
 * done on the UI thread here.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

import com.ralnozo.yth.util.CustomDialog;

class ConfirmSendOkClickListener implements View.OnClickListener {
    final ConfirmSendClickListener clickListener;
    private final CustomDialog dialog;

    ConfirmSendOkClickListener(ConfirmSendClickListener clickListener, CustomDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Thread task = new Thread(new ApplyFriendTask(this, dialog));
        task.start();
    }
}
