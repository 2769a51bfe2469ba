/*
 * Starts receiving from each participant whose flag in participantsMap is true, then clears that
 * flag so later runs skip them.
 */
package com.ralnozo.yth.customserver.allchat;

import java.util.Map;

class ProcessPendingStatesRunnable implements Runnable {
    final MultAllVideoChatActivity activity;

    ProcessPendingStatesRunnable(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (Map.Entry<String, Boolean> entry : MultAllVideoChatActivity.participantsMap.entrySet()) {
            if (entry.getValue().booleanValue()) {
                this.activity.startReceiving(entry.getKey());
                // Entry.setValue changes the map in place, which is allowed while iterating its
                // entry set.
                entry.setValue(false);
            }
        }
    }
}
