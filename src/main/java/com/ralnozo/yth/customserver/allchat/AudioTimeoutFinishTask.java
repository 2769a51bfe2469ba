/*
 * Ends a timed-out audio request: sets MultAllAudioChatActivity.finishRequested, finishes the
 * waiter's activity and marks it finished.
 */
package com.ralnozo.yth.customserver.allchat;

class AudioTimeoutFinishTask
  implements Runnable
{
  final AudioTimeoutWaiter waiter;

  AudioTimeoutFinishTask(AudioTimeoutWaiter paramz)
  {
    this.waiter = paramz;
  }
  
  @Override
  public void run()
  {
    MultAllAudioChatActivity.finishRequested = true;
    this.waiter.activity.finish();
    this.waiter.activity.finished = true;
  }
}
