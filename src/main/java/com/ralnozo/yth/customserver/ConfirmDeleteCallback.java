/*
 * Runs after the password dialog for deleting records. On confirm it starts DeleteChatRecordTask
 * on a background thread and then, without waiting for it, updates the local store flag, clears
 * the first matching session's in-memory messages and finishes the activity with RESULT_OK. Cancel
 * does nothing.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;

class ConfirmDeleteCallback implements PasswordConfirmDialog.PasswordConfirmCallback {
    final ConfirmDeleteClickListener clickListener;

    ConfirmDeleteCallback(ConfirmDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        try {
            // The server request runs in parallel, and the local changes below don't depend on its
            // outcome.
            Thread task = new Thread(new DeleteChatRecordTask(this));
            task.start();
            clickListener.info.messageStore.updateFlag(clickListener.info.friendId, clickListener.info.flag);

            int idx = -1;
            for (int i = 0; i < clickListener.info.sessions.size(); i++) {
                if (((ChatSession) clickListener.info.sessions.get(i)).matches(
                        Integer.valueOf(clickListener.info.friendId).intValue(), clickListener.info.flag)) {
                    idx = i;
                    break;
                }
            }
            if (idx >= 0) {
                ((ChatSession) clickListener.info.sessions.get(idx)).getMessages().clear();
            }
            clickListener.info.setResult(Activity.RESULT_OK);
            clickListener.info.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }
}
