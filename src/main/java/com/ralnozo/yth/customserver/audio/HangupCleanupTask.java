/*
 * Teardown for the multi-party call screen: marks it finishing, drops keep-screen-on, deregisters
 * it from BaseActivity, the headset receiver and the push service, then calls onClosed and
 * finishes.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.WindowManager;

import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.push.PushService;

class HangupCleanupTask implements Runnable {

    final MultAudioChatActivity activity;

    HangupCleanupTask(MultAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        // One try covers every step, so if a step throws (unregisterReceiver rejects a receiver
        // that isn't registered), the remaining steps, finish() included, are skipped.
        try {
            activity.finishing = true;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            BaseActivity.removeActivity(activity);
            activity.unregisterReceiver(activity.headsetReceiver);
            PushService.removeMessageListener(activity.pushListener);
            activity.onClosed();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
