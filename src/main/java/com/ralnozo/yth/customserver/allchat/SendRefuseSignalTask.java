/*
 * Sends the same PushService message as the back key: the current user id, plus pendingUserIds and
 * roomId from MultAllVideoChatActivity. It runs on a thread started by
 * VideoRequestRefuseClickListener.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendRefuseSignalTask
  implements Runnable
{
  final VideoRequestRefuseClickListener clickListener;

  SendRefuseSignalTask(VideoRequestRefuseClickListener refuseClickListener)
  {
    this.clickListener = refuseClickListener;
  }
  
  @Override
  public void run()
  {
    PushService.sendMessage("0512", AccountStore.getCurrent().getId(), "",
        "", "", MultAllVideoChatActivity.pendingUserIds, MultAllVideoChatActivity.roomId);
  }
}
