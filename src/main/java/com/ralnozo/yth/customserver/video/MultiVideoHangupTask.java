/*
 * Sends push message 0410 from the current account with multId, the static inviteIds list, the
 * static roomId and isSendVideo. Unlike the 0413 tasks it addresses inviteIds, and it prints and
 * swallows any failure.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

/** 通过推送服务发送0410消息*/
class MultiVideoHangupTask implements Runnable {
    final MultVidoeChatActivity activity;

    MultiVideoHangupTask(MultVidoeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PushService.sendMessage("0410",
                    AccountStore.getCurrent().getId(),
                    "",
                    activity.multId,
                    "",
                    MultVidoeChatActivity.inviteIds,
                    MultVidoeChatActivity.roomId,
                    activity.isSendVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
