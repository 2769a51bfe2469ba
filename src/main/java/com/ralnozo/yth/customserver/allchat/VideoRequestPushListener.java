/*
 * Watches push messages while the video request screen is open. One message may carry several
 * packets separated by a fixed marker, and each packet is checked by its four-character prefix.
 * 1512 packets store a field in MultAllVideoChatActivity.pendingUser; 1513 packets whose field
 * matches currentUser's id close the screen.
 */
package com.ralnozo.yth.customserver.allchat;

import android.text.TextUtils;

import com.ralnozo.yth.push.MessageListener;
import com.ralnozo.yth.push.PacketUtils;

class VideoRequestPushListener
  implements MessageListener
{
  final MultAllDealVideoRequestActivity activity;

  VideoRequestPushListener(MultAllDealVideoRequestActivity paramMultAllDealVideoRequestActivity)
  {
    this.activity = paramMultAllDealVideoRequestActivity;
  }
  
  @Override
  public void onMessage(String message)
  {
    try
    {
      // Removing the first marker before splitting drops the empty piece that a leading marker
      // would otherwise produce.
      String realMessage = message.replaceFirst("ぼ∨", "");
      String[] messages = realMessage.split("ぼ∨");
      for (int i = 0; i < messages.length; i++)
      {
        String partMessage = messages[i];
        String packetType;
        if (partMessage.startsWith("1512"))
        {
          // The field is whatever PacketUtils.trimmedSubstringByBytes returns for arguments 4 and
          // 20.
          MultAllVideoChatActivity.pendingUser = PacketUtils.trimmedSubstringByBytes(partMessage, 4, 20);
        }
        else if (partMessage.startsWith("1513"))
        {
          packetType = PacketUtils.trimmedSubstringByBytes(partMessage, 4, 20);
          if (TextUtils.equals(packetType, MultAllDealVideoRequestActivity.currentUser.getId()))
          {
            // Finishing is posted to the UI thread; a null currentUser throws above and is caught
            // below.
            this.activity.runOnUiThread(new VideoRequestCancelTask(this));
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
