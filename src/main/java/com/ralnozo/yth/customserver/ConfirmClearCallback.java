/*
 * Receives the password dialog's outcome for the clear action. On confirm it runs
 * LoadChatRecordTask on a new background thread, and on cancel it does nothing.
 */
package com.ralnozo.yth.customserver;

class ConfirmClearCallback implements PasswordConfirmDialog.PasswordConfirmCallback {
    final ConfirmClearClickListener clickListener;

    ConfirmClearCallback(ConfirmClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        Thread task = new Thread(new LoadChatRecordTask(this));
        task.start();
    }

    @Override
    public void onCancel() {
    }
}
