/*
 * Counts call time on a worker thread: while the activity's taskiIsRun flag stays set, it adds one
 * to connectedCount and passes the new value to updateCallState about once a second.
 */
package com.ralnozo.yth.customserver.video;

import android.os.SystemClock;

class CallTimerRunnable implements Runnable {
    final MultVidoeChatActivity activity;

    CallTimerRunnable(MultVidoeChatActivity activity){
        this.activity = activity;
    }

    public void run() {
        try {
            while (activity.taskiIsRun) {
                activity.connectedCount = 1 + activity.connectedCount;
                // 更新通话数据
                activity.updateCallState(activity.connectedCount);
                // 每秒更新一次
                SystemClock.sleep(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
