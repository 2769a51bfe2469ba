/*
 * Runs on the UI thread after the friendship check. For a friend, it opens the single video chat
 * screen as sender for this friend; otherwise a toast says that the other side has not added the
 * user as a colleague.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;

import com.ralnozo.yth.customserver.video.SingleVidoeChatActivity;

class StartVideoChatTask implements Runnable {
   final CheckFriendTask owner;
   private final boolean isFriend;

   StartVideoChatTask(CheckFriendTask owner, boolean isFriend) {
      this.owner = owner;
      this.isFriend = isFriend;
   }

   @Override
   public void run() {
      try {
         if (this.isFriend) {
            Intent intent = new Intent(this.owner.owner.detail, SingleVidoeChatActivity.class);
            intent.putExtra("isSendVideo", true);
            intent.putExtra("toUserId", this.owner.owner.detail.friendId + "");
            this.owner.owner.detail.startActivity(intent);
         } else {
            this.owner.owner.detail.showToastOnActivity("对方未添加你为同事");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
