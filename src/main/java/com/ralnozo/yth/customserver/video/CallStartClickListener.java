/*
 * On click, sends the 0413 push from a new background thread and resets the activity's UI at once,
 * without waiting for the send to finish.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

/**
 * 点击后发送0413推送消息并重置界面
 */
class CallStartClickListener implements View.OnClickListener {
    final MultVidoeChatActivity activity;

    CallStartClickListener(MultVidoeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            new Thread(new CallNotifyTask(CallStartClickListener.this)).start();
            activity.resetUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
