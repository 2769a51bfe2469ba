/*
 * Background loop that, every 1500 ms, releases the middle carousel's BottomScrollTask if
 * bottomIdle was cleared since the last pass, and exits once bottomStopped is set.
 */
package com.ralnozo.yth.work;

class BottomAutoScrollThread extends Thread {

    WorkView parent;

    public BottomAutoScrollThread(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        while (!parent.bottomStopped) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            synchronized (parent.bottomScrollTask) {
                if (!parent.bottomIdle) {
                    parent.bottomScrollTask.ready = true;
                    parent.bottomScrollTask.notifyAll();
                }
            }
            // Reset on each pass, so a later release needs bottomIdle to be cleared again.
            parent.bottomIdle = true;
        }
    }
}
