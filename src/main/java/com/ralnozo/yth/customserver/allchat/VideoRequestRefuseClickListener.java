/*
 * Refuse button: starts SendRefuseSignalTask on a new thread, flags MultAllVideoChatActivity to
 * close through finishRequested, and finishes the request screen without waiting for the send.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class VideoRequestRefuseClickListener
  implements View.OnClickListener
{
  final MultAllDealVideoRequestActivity activity;

  VideoRequestRefuseClickListener(MultAllDealVideoRequestActivity paramMultAllDealVideoRequestActivity)
  {
    this.activity = paramMultAllDealVideoRequestActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    new Thread(new SendRefuseSignalTask(this)).start();
    MultAllVideoChatActivity.finishRequested = true;
    this.activity.finish();
  }
}
