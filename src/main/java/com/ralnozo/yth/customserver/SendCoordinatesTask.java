/*
 * Sends a latitude and longitude pair with code 0103 through PushService on a background thread,
 * then posts SendCoordinatesResultTask to the UI thread.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

class SendCoordinatesTask implements Runnable {
   final CustomServiceListDetail detail;
   private final String latitude;
   private final String longitude;
   private final ChatMessage chatMessage;

   SendCoordinatesTask(CustomServiceListDetail detail, String latitude, String longitude, ChatMessage chatMessage) {
      this.detail = detail;
      this.latitude = latitude;
      this.longitude = longitude;
      this.chatMessage = chatMessage;
   }

   @Override
   public void run() {
      try {

         PushSession pushResult = new PushSession();
         if (this.detail.isGroup) {
            // The text is "latitude,longitude", for example "31.2,121.5", with an empty extra
            // field; group chats also pass member ids.
            pushResult = PushService.sendMessage("0103",
                    this.detail.myUserId + "",
                    this.detail.friendId + "",
                    this.latitude + "," + this.longitude, "", this.detail.group.getMemberIds());
         } else {
            pushResult = PushService.sendMessage("0103",
                    this.detail.myUserId + "",
                    this.detail.friendId + "",
                    this.latitude + "," + this.longitude, "");
         }
         this.detail.runOnUiThread(new SendCoordinatesResultTask(this, pushResult, this.chatMessage));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
