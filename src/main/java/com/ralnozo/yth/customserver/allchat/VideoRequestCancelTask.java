package com.ralnozo.yth.customserver.allchat;

class VideoRequestCancelTask
  implements Runnable
{
  final VideoRequestPushListener listener;

  VideoRequestCancelTask(VideoRequestPushListener paramVideoRequestPushListener)
  {
    this.listener = paramVideoRequestPushListener;
  }
  
  @Override
  public void run()
  {
    // -1 is Activity.RESULT_OK. The video chat screen is also flagged to close.
    MultAllVideoChatActivity.finishRequested = true;
    this.listener.activity.setResult(-1);
    this.listener.activity.finish();
  }
}
