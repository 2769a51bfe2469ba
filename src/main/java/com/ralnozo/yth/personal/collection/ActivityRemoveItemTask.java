/*
 * Runs on the UI thread: removes the row at the stored position from the activity's messages, then
 * redraws the list.
 */
package com.ralnozo.yth.personal.collection;

class ActivityRemoveItemTask implements Runnable {
    final ActivityDeleteCollectionTask owner;

    private final int position;

    ActivityRemoveItemTask(ActivityDeleteCollectionTask owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.owner.owner.activity.messages.remove(position);
        owner.owner.owner.activity.refreshList();
    }
}
