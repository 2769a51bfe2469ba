/*
 * Accept button of the video request screen: sets MultAllVideoChatActivity.videoStarted, then
 * closes the request screen.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class VideoRequestDismissListener
  implements View.OnClickListener
{
  final MultAllDealVideoRequestActivity activity;

  VideoRequestDismissListener(MultAllDealVideoRequestActivity paramMultAllDealVideoRequestActivity)
  {
    this.activity = paramMultAllDealVideoRequestActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    MultAllVideoChatActivity.videoStarted = true;
    this.activity.finish();
  }
}
