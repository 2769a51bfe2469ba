/*
 * Applies the push result of a location message on the UI thread, then refreshes the detail list
 * in either case.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushSession;

class SendLocationResultTask implements Runnable {
   final SendLocationMessageTask owner;
   private final PushSession pushResult;
   private final ChatMessage chatMessage;

   SendLocationResultTask(SendLocationMessageTask owner, PushSession pushResult, ChatMessage chatMessage) {
      this.owner = owner;
      this.pushResult = pushResult;
      this.chatMessage = chatMessage;
   }

   @Override
   public void run() {
      // Success sets status 3 and copies the session's user name, device id, last time and group
      // id into token, user name, timestamp and poster URL.
      if (this.pushResult.isConnected()) {
         this.chatMessage.setSendStatus(3);
         this.chatMessage.setToken(this.pushResult.getUserName());
         this.chatMessage.setUserName(this.pushResult.getDeviceId());
         this.chatMessage.setTimestamp(this.pushResult.getLastTime());
         this.chatMessage.setPosterUrl(this.pushResult.getGroupId());
      } else {
         // Failure sets status 2 and stores the server address as the token.
         this.chatMessage.setSendStatus(2);
         this.chatMessage.setToken(this.pushResult.getServerAddress());
         // A DELETE session token also disables the message and deletes the stored record keyed by
         // that address.
         if ("DELETE".equals(this.pushResult.getSessionToken())) {
            this.chatMessage.setEnabled(false);
            this.owner.detail.messageStore.deleteMessage(this.pushResult.getServerAddress());
         }
      }

      this.owner.detail.notifyDataChanged();
   }
}
