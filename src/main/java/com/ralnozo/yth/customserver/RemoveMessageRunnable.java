/*
 * UI-thread step after a successful recall; it deletes the message through the same path as the
 * menu's delete.
 */
package com.ralnozo.yth.customserver;

class RemoveMessageRunnable implements Runnable {
    final MenuCancelMessageTask task;

    RemoveMessageRunnable(MenuCancelMessageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.menuCallback.onDelete();
    }
}
