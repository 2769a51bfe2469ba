/*
 * Sends push message 0413 with the same fields as CallNotifyTask but reaches the activity through
 * the waiting task. Exceptions are not caught inside run.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

/**通过推送服务发送0413消息*/
class MultiVideoNotifyTask implements Runnable {
    final MultiVideoWaitTask waitTask;

    MultiVideoNotifyTask(MultiVideoWaitTask waitTask) {
        this.waitTask = waitTask;
    }

    @Override
    public void run() {
        PushService.sendMessage("0413",
                AccountStore.getCurrent().getId(),
                "",
                waitTask.activity.multId,
                "",
                waitTask.activity.buildParticipantIds(),
                MultVidoeChatActivity.roomId,
                waitTask.activity.isSendVideo);
    }
}
