/*
 * Background loop that, every 1500 ms, releases the top carousel's TopScrollTask if topIdle was
 * cleared since the last pass, and exits once topStopped is set.
 */
package com.ralnozo.yth.work;

class TopAutoScrollThread extends Thread {

    WorkView parent;

    public TopAutoScrollThread(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        while (!parent.topStopped) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            synchronized (parent.topScrollTask) {
                if (!parent.topIdle) {
                    parent.topScrollTask.ready = true;
                    parent.topScrollTask.notifyAll();
                }
            }
            // Reset on each pass, so a later release needs topIdle to be cleared again.
            parent.topIdle = true;
        }
    }
}
