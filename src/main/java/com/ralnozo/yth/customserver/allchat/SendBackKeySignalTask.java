/*
 * Sends the 0512 PushService message from the current user with MultAllVideoChatActivity's
 * pendingUserIds and roomId. It runs on its own thread, started by the video request screen's back
 * key.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendBackKeySignalTask
  implements Runnable
{
  final MultAllDealVideoRequestActivity activity;

  SendBackKeySignalTask(MultAllDealVideoRequestActivity paramMultAllDealVideoRequestActivity)
  {
    this.activity = paramMultAllDealVideoRequestActivity;
  }
  
  @Override
  public void run()
  {
    PushService.sendMessage("0512", AccountStore.getCurrent().getId(), "",
        "", "", MultAllVideoChatActivity.pendingUserIds, MultAllVideoChatActivity.roomId);
  }
}
