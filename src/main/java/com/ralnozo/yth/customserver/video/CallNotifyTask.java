/*
 * Sends push message 0413 from the current account with the activity's multId, its participant id
 * list, the static roomId and the isSendVideo flag. CallStartClickListener starts it on its own
 * thread.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

/**
 * 通过推送服务发送0413消息
 */
class CallNotifyTask implements Runnable {
    final CallStartClickListener listener;

    CallNotifyTask(CallStartClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PushService.sendMessage("0413",
                AccountStore.getCurrent().getId(),
                "",
                listener.activity.multId,
                "",
                listener.activity.buildParticipantIds(),
                MultVidoeChatActivity.roomId,
                listener.activity.isSendVideo);
    }
}
