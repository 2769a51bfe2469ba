/*
 * Runnable that stores the audio chat activity it is given; running it does nothing.
 */
package com.ralnozo.yth.customserver.allchat;

class AudioChatIdleTask
  implements Runnable
{
  final MultAllAudioChatActivity activity;

  AudioChatIdleTask(MultAllAudioChatActivity paramMultAllAudioChatActivity)
  {
    this.activity = paramMultAllAudioChatActivity;
  }
  
  @Override
  public void run()
  {
  }
}
