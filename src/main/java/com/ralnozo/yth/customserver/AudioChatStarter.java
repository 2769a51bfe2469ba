/*
 * Runs on behalf of FriendCheckForAddTask and uses the flag it is given to choose between two
 * outcomes: it opens the single audio chat screen for the current friend, or it shows a toast
 * instead.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;

import com.ralnozo.yth.customserver.audio.SingleAudioChatActivity;

class AudioChatStarter implements Runnable {
   final FriendCheckForAddTask owner;
   private final boolean sendVideo;

   AudioChatStarter(FriendCheckForAddTask owner, boolean sendVideo) {
      this.owner = owner;
      this.sendVideo = sendVideo;
   }

   @Override
   public void run() {
      try {
         // When the flag is false, no activity starts, and the toast tells the user that the other
         // side has not added them as a colleague.
         if (this.sendVideo) {
            Intent intent = new Intent(this.owner.task.detail, SingleAudioChatActivity.class);
            intent.putExtra("isSendVideo", true);
            intent.putExtra("toUserId", this.owner.task.detail.friendId + "");
            this.owner.task.detail.startActivity(intent);
         } else {
            this.owner.task.detail.showToastOnActivity("对方未添加你为同事");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
