/*
 * UI-thread task that the push listener posts to close its group selection screen.
 */
package com.ralnozo.yth.group;

class GroupDissolvedRunnable implements Runnable {
    final PushMessageListener owner;

    GroupDissolvedRunnable(PushMessageListener pushMessageListener) {
        owner = pushMessageListener;
    }

    @Override
    public void run() {
        owner.owner.finish();
    }
}
