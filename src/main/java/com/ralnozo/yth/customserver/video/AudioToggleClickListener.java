package com.ralnozo.yth.customserver.video;

import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.AccountStore;

/** 声音按钮点击事件*/
class AudioToggleClickListener implements View.OnClickListener {
    final MultVidoeChatActivity activity;
    /**
     * Blocks a second toggle while one is being applied. It is cleared after each click's work
     * or on any exception.
     */
    private boolean processing;

    AudioToggleClickListener(MultVidoeChatActivity activity) {
        this.activity = activity;
        this.processing = false;
    }

    @Override
    public void onClick(View v) {
        try {
            // Without a webRtcClient the click does nothing, and processing is cleared for the next.
            if (processing == false) {
                processing = true;
                if (activity.webRtcClient != null) {
                    // 是否处于声音传送状态
                    if (activity.webRtcClient.isAudioEnabled()) {
                        // 设置为声音停止传送
                        activity.webRtcClient.setAudioEnabled(false);
                        activity.enable_audio.setImageResource(R.drawable.un_enable_audio);
                        // The local renderer's audio flag is kept in step with what the client
                        // sends.
                        activity.localRenderer.setAudioType(false);
                    } else {
                        activity.webRtcClient.setAudioEnabled(true);
                        activity.enable_audio.setImageResource(R.drawable.enable_audio);
                        activity.localRenderer.setAudioType(true);
                    }
                    // 设置用户状态信息
                    activity.updateParticipantState(AccountStore.getCurrent().getId(), true, false, false);
                }
                processing = false;
            }
        } catch (Exception e) {
            processing = false;
            e.printStackTrace();
        }
    }
}
