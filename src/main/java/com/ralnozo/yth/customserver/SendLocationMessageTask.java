/*
 * Sends a location message with code 0106 on a background thread, passing the target user id and a
 * comma-joined text, then posts SendLocationResultTask to the UI thread.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

class SendLocationMessageTask implements Runnable {
   final CustomServiceListDetail detail;
   private final double latitude;
   private final double longitude;
   private final String address;
   private final ChatMessage chatMessage;
   private final String toUserId;

   SendLocationMessageTask(
           CustomServiceListDetail detail, double latitude, double longitude,
           String address, ChatMessage chatMessage, String toUserId) {
      this.detail = detail;
      this.latitude = latitude;
      this.longitude = longitude;
      this.address = address;
      this.chatMessage = chatMessage;
      this.toUserId = toUserId;
   }

   @Override
   public void run() {
      try {
         // Fields are joined in the order latitude, longitude, address, record id; 31.2, 121.5,
         // "Main St" and 7 give "31.2,121.5,Main St,7".
         String message_text = this.latitude + "," + this.longitude + "," + this.address + "," + this.chatMessage.getRecordId();
         PushSession pushResult = new PushSession();
         // Group chats also pass the group's member ids; one-to-one chats do not.
         if (this.detail.isGroup) {
            pushResult = PushService.sendMessage("0106",
                    this.detail.myUserId + "",
                    this.detail.friendId + "",
                    this.toUserId, message_text, this.detail.group.getMemberIds());
         } else {
            pushResult = PushService.sendMessage("0106",
                    this.detail.myUserId + "",
                    this.detail.friendId + "",
                    this.toUserId, message_text);
         }

         this.detail.runOnUiThread(new SendLocationResultTask(this, pushResult, this.chatMessage));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
