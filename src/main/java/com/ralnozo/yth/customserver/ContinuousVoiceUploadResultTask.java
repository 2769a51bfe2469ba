/*
 * Applies a push send result to a voice message on the UI thread, marking it sent (status 3) or
 * failed (status 2, with the server address as token), then refreshes the list.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushSession;

class ContinuousVoiceUploadResultTask implements Runnable {
   final ContinuousVoiceUploadTask owner;
   private final PushSession pushResult;
   private final ChatMessage chatMessage;

   ContinuousVoiceUploadResultTask(ContinuousVoiceUploadTask owner, PushSession pushResult, ChatMessage chatMessage) {
      this.owner = owner;
      this.pushResult = pushResult;
      this.chatMessage = chatMessage;
   }

   @Override
   public void run() {
      // On success the session's user name, device id, last time and group id go into the
      // message's token, user name, timestamp and video URL.
      if (this.pushResult.isConnected()) {
         this.chatMessage.setSendStatus(3);
         this.chatMessage.setToken(this.pushResult.getUserName());
         this.chatMessage.setUserName(this.pushResult.getDeviceId());
         this.chatMessage.setTimestamp(this.pushResult.getLastTime());
         this.chatMessage.setVideoUrl(this.pushResult.getGroupId());
      } else {
         this.chatMessage.setSendStatus(2);
         this.chatMessage.setToken(this.pushResult.getServerAddress());
         // A DELETE session token also disables the message and removes the stored record keyed by
         // the session's server address.
         if ("DELETE".equals(this.pushResult.getSessionToken())) {
            this.chatMessage.setEnabled(false);
            this.owner.owner.detail.messageStore.deleteMessage(this.pushResult.getServerAddress());
         }
      }

      this.owner.owner.detail.notifyDataChanged();
   }
}
