/*
 * Applies a voice upload result on the UI thread, then refreshes the detail list whatever the
 * outcome.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushSession;

class VoiceUploadResultTask implements Runnable {
   final VoiceUploadTask owner;
   private final PushSession pushResult;
   private final ChatMessage message;

   VoiceUploadResultTask(VoiceUploadTask owner, PushSession pushResult, ChatMessage message) {
      this.owner = owner;
      this.pushResult = pushResult;
      this.message = message;
   }

   @Override
   public void run() {
      // Success sets status 3 and copies the session's user name, device id, last time and group
      // id into token, user name, timestamp and video URL.
      if (this.pushResult.isConnected()) {
         this.message.setSendStatus(3);
         this.message.setToken(this.pushResult.getUserName());
         this.message.setUserName(this.pushResult.getDeviceId());
         this.message.setTimestamp(this.pushResult.getLastTime());
         this.message.setVideoUrl(this.pushResult.getGroupId());
      } else {
         // Failure sets status 2 and stores the server address as the token.
         this.message.setSendStatus(2);
         this.message.setToken(this.pushResult.getServerAddress());
         // A DELETE session token also disables the message and deletes its stored record by that
         // address.
         if ("DELETE".equals(this.pushResult.getSessionToken())) {
            this.message.setEnabled(false);
            this.owner.owner.detail.messageStore.deleteMessage(this.pushResult.getServerAddress());
         }
      }

      this.owner.owner.detail.notifyDataChanged();
   }
}
