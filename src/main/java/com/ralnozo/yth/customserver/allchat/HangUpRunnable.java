/*
 * Tears down the video chat screen. It marks the screen destroyed, lets it sleep again, removes it
 * from the activity stack, the headset receiver and the push listeners, releases the call and
 * finishes.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.WindowManager;

import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.push.PushService;

class HangUpRunnable implements Runnable {
    final MultAllVideoChatActivity activity;

    HangUpRunnable(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.isDestroyed = true;
            // The screen may sleep again.
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            BaseActivity.removeActivity(this.activity);

            this.activity.unregisterReceiver(this.activity.headsetReceiver);

            PushService.removeMessageListener(this.activity.pushCallback);

            this.activity.releaseCallQuietly();
            this.activity.finish();

        } catch (Exception e) {
            // If any step throws, the later steps, including finish, are skipped.
            e.printStackTrace();
        }
    }
}
