/*
 * Blocks its thread, counting seconds in activity.videoQuality until the count passes 30. If
 * isLowBandwidth is still false, it then sends 0413 and resets the UI when the static participants
 * list holds exactly one entry, and sets the flag.
 */
package com.ralnozo.yth.customserver.video;

import android.os.SystemClock;

/**
 * 多方视频通话初次呼叫等待任务，等待结束后只剩自己时发送0413推送消息并重置按钮状态
 */
class MultiVideoWaitTask implements Runnable {
    final MultVidoeChatActivity activity;

    MultiVideoWaitTask(MultVidoeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 初次等待任务运行时间不超过30秒
        try {
            // The loop advances in one-second steps. Starting from 0 it sleeps 31 times and exits
            // at 31; a value already above 30 skips the wait entirely.
            while (activity.videoQuality <= 30) {
                SystemClock.sleep(1000);
                activity.videoQuality = activity.videoQuality+1;
            }
            if (activity.isLowBandwidth == false) {
                // 只剩自己一人时发送0413推送消息
                if (MultVidoeChatActivity.participants.size() == 1) {
                    new Thread(new MultiVideoNotifyTask(MultiVideoWaitTask.this)).start();
                    // 重置MultVidoeChatActivity按钮状态
                    activity.resetUi();
                }
                // The flag is set whether or not the notice was sent, so a later run skips this
                // block.
                activity.isLowBandwidth = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
