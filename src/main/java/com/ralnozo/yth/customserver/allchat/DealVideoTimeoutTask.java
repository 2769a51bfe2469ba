/*
 * Waits in the background for an incoming video request to be answered. If the request screen is
 * still open afterwards, it sends a 0512 push to the pending users of the room and closes that
 * screen on the UI thread.
 */
package com.ralnozo.yth.customserver.allchat;

import android.os.SystemClock;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class DealVideoTimeoutTask implements Runnable {
    final MultAllDealVideoRequestActivity activity;

    DealVideoTimeoutTask(MultAllDealVideoRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // wait about 30 seconds for an answer before the request is rejected
            while (activity.ringCount <= 30) {
                SystemClock.sleep(1000);
                activity.ringCount++;
            }

            // A request that was finished in the meantime sends nothing.
            if (!activity.finished) {
                try {
                    PushService.sendMessage("0512", AccountStore.getCurrent().getId(), "", "", "", MultAllVideoChatActivity.pendingUserIds, MultAllVideoChatActivity.roomId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new TimeoutFinishRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
