/*
 * Sends one push message with the 0120 code from the current account to the detail screen's friend
 * when a continuous recording starts.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class ContinuousRequestFriendPushTask implements Runnable {
   final ContinuousVoiceRecordListener owner;

   ContinuousRequestFriendPushTask(ContinuousVoiceRecordListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      PushService.sendMessage("0120",
              AccountStore.getCurrent().getId(),
              this.owner.detail.friendId + "", "0002", "");
   }
}
