/*
 * Uploads one recorded voice file with code 0101 through PushService on a background thread, then
 * hands the returned session to ContinuousVoiceUploadResultTask on the UI thread.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

class ContinuousVoiceUploadTask implements Runnable {
   final ContinuousVoiceRecordListener owner;
   private final String filePath;
   private final float seconds;
   private final ChatMessage message;

   ContinuousVoiceUploadTask(ContinuousVoiceRecordListener owner, String filePath, float seconds, ChatMessage message) {
      this.owner = owner;
      this.filePath = filePath;
      this.seconds = seconds;
      this.message = message;
   }

   @Override
   public void run() {
      try {
         PushSession result = new PushSession();
         // Group chats append the group's member ids to the call; one-to-one chats send only
         // sender, receiver, file path and whole seconds.
         if (this.owner.detail.isGroup) {
            result = PushService.sendMessage("0101",
                    this.owner.detail.myUserId + "",
                    this.owner.detail.friendId + "",
                    this.filePath, (int)this.seconds + "", this.owner.detail.group.getMemberIds());
         } else {
            result = PushService.sendMessage("0101",
                    this.owner.detail.myUserId + "",
                    this.owner.detail.friendId + "",
                    filePath, (int) seconds + "");
         }

         this.owner.detail.runOnUiThread(new ContinuousVoiceUploadResultTask(this, result, this.message));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
