/*
 * Handles the voice recorder button. On start it sends a push request on a new thread; on finish
 * it adds the recording as a local voice message, scrolls to the end and uploads it on another
 * thread.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.voice.AudioRecorderButton;

import java.io.File;

class VoiceRecordListener implements AudioRecorderButton.AudioFinishListener {
   final CustomServiceListDetail detail;

   VoiceRecordListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onFinish(float seconds, String filePath) {
      try {
         // Zero-size recordings are dropped, and the duration is truncated, so 3.8 s becomes 3.
         if (FileUtils.getFileSize(new File(filePath)) > 0L) {
            ChatMessage chatMessage = this.detail.createMessage();
            chatMessage.setMessageType(3);
            chatMessage.setAudioUrl(filePath);
            chatMessage.setDuration((int) seconds);
            this.detail.messages.add(chatMessage);
            this.detail.notifyDataChanged();
            this.detail.listView.setSelection(this.detail.messages.size());
            (new Thread(new VoiceUploadTask(this, filePath, seconds, chatMessage))).start();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onStart() {
      (new Thread(new RequestFriendPushTask(this))).start();
   }
}
