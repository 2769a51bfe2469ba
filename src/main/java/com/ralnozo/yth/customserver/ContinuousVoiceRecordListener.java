/*
 * Reacts to the continuous recorder button. On start it fires a push request on a new thread; on
 * finish it shows the recording as a local voice message and uploads it on another thread.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.util.FileUtils;
import com.ralnozo.yth.voice.AudioRecorderButton_Continuous;

import java.io.File;

class ContinuousVoiceRecordListener implements AudioRecorderButton_Continuous.ContinuousFinishListener {
   final CustomServiceListDetail detail;

   ContinuousVoiceRecordListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onFinish(float seconds, String filePath) {
      // A recording file of zero size adds no message and starts no upload.
      if (FileUtils.getFileSize(new File(filePath)) > 0L) {
         ChatMessage chatMessage = this.detail.createMessage();
         chatMessage.setMessageType(3);
         chatMessage.setAudioUrl(filePath);
         // Seconds are truncated, so a 2.9 s recording is stored as 2.
         chatMessage.setDuration((int) seconds);
         this.detail.messages.add(chatMessage);
         this.detail.notifyDataChanged();
         this.detail.listView.setSelection(this.detail.messages.size());
         (new Thread(new ContinuousVoiceUploadTask(this, filePath, seconds, chatMessage))).start();

      }
   }

   @Override
   public void onStart() {
      (new Thread(new ContinuousRequestFriendPushTask(this))).start();
   }
}
