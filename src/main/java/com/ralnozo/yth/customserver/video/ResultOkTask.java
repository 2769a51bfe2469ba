/*
 * Sets the static MultVidoeChatActivity.isFinish flag, then sets RESULT_OK on the listener's
 * activity and finishes it, so the caller receives an OK result.
 */
package com.ralnozo.yth.customserver.video;

import android.app.Activity;

// 返回RESULT_OK
class ResultOkTask implements Runnable {
    final MultVideoPushListener activity;

    ResultOkTask(MultVideoPushListener mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        MultVidoeChatActivity.isFinish = true;
        activity.activity.setResult(Activity.RESULT_OK);
        activity.activity.finish();
    }
}
