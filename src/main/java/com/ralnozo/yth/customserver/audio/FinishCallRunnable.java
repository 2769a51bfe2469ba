/*
 * Closes the activity held by a RequestMessageListener with RESULT_OK.
 * MultAudioChatActivity.finishRequested is set first.
 */
package com.ralnozo.yth.customserver.audio;

import android.app.Activity;

class FinishCallRunnable implements Runnable {

    final RequestMessageListener listener;

    FinishCallRunnable(RequestMessageListener requestMessageListener) {
        listener = requestMessageListener;
    }

    @Override
    public void run() {
        MultAudioChatActivity.finishRequested = true;
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();
    }

}
