/*
 * Applies the push result of a coordinates message on the UI thread, then refreshes the detail
 * list in every case.
 */
package com.ralnozo.yth.customserver;

import android.util.Log;

import com.ralnozo.yth.push.PushSession;

class SendCoordinatesResultTask implements Runnable {
   final SendCoordinatesTask owner;
   private final PushSession pushResult;
   private final ChatMessage chatMessage;

   SendCoordinatesResultTask(SendCoordinatesTask owner, PushSession pushResult, ChatMessage chatMessage) {
      this.owner = owner;
      this.pushResult = pushResult;
      this.chatMessage = chatMessage;
   }

   @Override
   public void run() {
      // On success status becomes 3, and the session's user name, device id, last time, group id
      // and channel id go into token, user name, timestamp, file name and ytToken; the device id
      // is also logged.
      if (this.pushResult.isConnected()) {
         this.chatMessage.setSendStatus(3);
         this.chatMessage.setToken(this.pushResult.getUserName());
         this.chatMessage.setUserName(this.pushResult.getDeviceId());
         this.chatMessage.setTimestamp(this.pushResult.getLastTime());
         Log.w("uuu", this.pushResult.getDeviceId());
         this.chatMessage.setFileName(this.pushResult.getGroupId());
         this.chatMessage.setYtToken(this.pushResult.getChannelId());
      } else {
         // Failure sets status 2 and stores the server address as the token.
         this.chatMessage.setSendStatus(2);
         this.chatMessage.setToken(this.pushResult.getServerAddress());
         // A DELETE session token also disables the message and deletes its stored record by
         // server address.
         if ("DELETE".equals(this.pushResult.getSessionToken())) {
            this.chatMessage.setEnabled(false);
            this.owner.detail.messageStore.deleteMessage(this.pushResult.getServerAddress());
         }
      }

      this.owner.detail.notifyDataChanged();
   }
}
