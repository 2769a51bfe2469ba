/*
 * Ends the group call on click: a background thread sends the notifier push while exitCall runs
 * here, and any exception is printed and swallowed.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

class CallEndClickListener implements View.OnClickListener {
    final MultAudioChatActivity activity;

    CallEndClickListener(MultAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            new Thread(new CallEndNotifier(this)).start();
            this.activity.exitCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
