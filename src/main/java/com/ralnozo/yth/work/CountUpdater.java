/*
 * Applies the counts from CountLoader on the UI thread: the ready count goes to the work main
 * view, and the sum of both counts goes to the circular badge.
 */
package com.ralnozo.yth.work;

class CountUpdater implements Runnable {
    private final int readyCount;
    private final int unreadCount;
    final CountLoader fetcher;

    CountUpdater(CountLoader fetcher,int readyCount,int unreadCount) {
        this.fetcher = fetcher;
        this.readyCount = readyCount;
        this.unreadCount = unreadCount;
    }

    @Override
    public void run() {
        try {
            this.fetcher.workView.workMainView.setWorkMainMendClockCount(readyCount);
            // For example, 3 ready and 2 unread copies show 5.
            this.fetcher.workView.SetCircular(readyCount+unreadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
