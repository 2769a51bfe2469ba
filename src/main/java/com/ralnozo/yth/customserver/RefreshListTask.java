/*
 * Posted to the UI thread after a recall succeeds; it removes the recalled message through the
 * originating callback's onDelete.
 */
package com.ralnozo.yth.customserver;

class RefreshListTask implements Runnable {

    final CancelMessageTask owner;

    RefreshListTask(CancelMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.onDelete();
    }
}
