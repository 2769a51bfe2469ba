/*
 * Closes the video request screen on the UI thread when the push listener sees a cancel packet for
 * it.
 */
package com.ralnozo.yth.customserver.allchat;

import android.app.Activity;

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
    // The video chat screen is also flagged to close.
    MultAllVideoChatActivity.finishRequested = true;
    // Reports RESULT_OK to the launching screen before finishing.
    this.listener.activity.setResult(Activity.RESULT_OK);
    this.listener.activity.finish();
  }
}
