/*
 * Sends a chat message's text and extra text with code 0104 through PushService on a background
 * thread, then posts SendChatMessageResultTask to the UI thread with the returned session.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

class SendChatMessageTask implements Runnable {
   final CustomServiceListDetail detail;
   private final String text;
   private final String extraText;
   private final ChatMessage chatMessage;

   SendChatMessageTask(CustomServiceListDetail detail, String text, String extraText, ChatMessage chatMessage) {
      this.detail = detail;
      this.text = text;
      this.extraText = extraText;
      this.chatMessage = chatMessage;
   }

   @Override
   public void run() {
      try {
         PushSession pushResult = new PushSession();

         // Group chats add the group's member ids to the call; one-to-one chats leave them out.
         if (this.detail.isGroup) {
            pushResult = PushService.sendMessage("0104",
                    this.detail.myUserId + "",
                    this.detail.friendId + "", text, extraText, this.detail.group.getMemberIds());
         } else {
            pushResult = PushService.sendMessage("0104",
                    this.detail.myUserId + "",
                    this.detail.friendId + "", text, extraText);
         }
         this.detail.runOnUiThread(new SendChatMessageResultTask(this, pushResult, this.chatMessage));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
