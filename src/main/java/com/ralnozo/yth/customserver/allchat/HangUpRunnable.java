package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.push.PushService;

class HangUpRunnable implements Runnable {
    final MultAllVideoChatActivity activity;

    HangUpRunnable(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Steps run in order. An exception in any step skips the rest, including finish().
        try {
            this.activity.isDestroyed = true;
            // 128 is FLAG_KEEP_SCREEN_ON, so the screen may sleep again.
            this.activity.getWindow().clearFlags(128);
            BaseActivity.removeActivity(this.activity);

            this.activity.unregisterReceiver(this.activity.headsetReceiver);

            PushService.removeMessageListener(this.activity.pushCallback);

            this.activity.releaseCallQuietly();
            this.activity.finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
