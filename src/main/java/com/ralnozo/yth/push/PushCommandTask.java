/*
 * Dispatches one pushed message. A "0315" or "0355" prefix means split on commas, store field 2 as
 * the video or audio chat activity's static callId, and pass field 1 to onVideoCall or
 * onAudioCall; anything else goes to handlePushMessage.
 */
package com.ralnozo.yth.push;

import com.ralnozo.yth.customserver.audio.SingleAudioChatActivity;
import com.ralnozo.yth.customserver.video.SingleVidoeChatActivity;

class PushCommandTask implements Runnable {
  private final String message;

  PushCommandTask(String paramString) {
	  this.message = paramString;
  }

  public void run() {
	  try {
		  if (message.startsWith("0315")) {
			  // The message needs at least three comma fields; a shorter one throws, and the catch
			  // also skips onPushHandled.
			  String[] arrayOfString2 = message.split(",");
			  SingleVidoeChatActivity.callId = arrayOfString2[2];
			  PushService.onVideoCall(arrayOfString2[1]);
		  } else if (message.startsWith("0355")) {
			  String[] arrayOfString1 = message.split(",");
			  SingleAudioChatActivity.callId = arrayOfString1[2];
			  PushService.onAudioCall(arrayOfString1[1]);
		  } else {
			  PushService.handlePushMessage(message);
		  }
		  PushService.onPushHandled();
	  } catch (Exception localException) {
		  localException.printStackTrace();
	  }
  }
}
