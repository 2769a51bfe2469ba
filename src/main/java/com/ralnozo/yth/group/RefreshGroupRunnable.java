/*
 * Reloads the group list screen's groups from GroupStore and redraws the list. GroupMainListener
 * posts it to the UI thread.
 */
package com.ralnozo.yth.group;

class RefreshGroupRunnable implements Runnable {
    final GroupMainListener owner;

    RefreshGroupRunnable(GroupMainListener groupMainListener) {
        owner = groupMainListener;
    }

    @Override
    public void run() {
        owner.owner.groups = GroupStore.getGroups();
        owner.owner.refreshList();
    }
}
