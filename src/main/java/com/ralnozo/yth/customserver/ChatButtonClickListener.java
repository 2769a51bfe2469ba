/*
 * Starts a chat from the detail screen. Group chats go straight to member selection, while
 * one-to-one chats first check friendship on a background thread. The shared busy flag on the
 * detail screen drops taps that arrive while a check is still pending.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.customserver.video.MultSelectMemberActivity;

class ChatButtonClickListener implements View.OnClickListener {
   final CustomServiceListDetail detail;

   ChatButtonClickListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onClick(View arg0) {
      try {
         if (!this.detail.busy) {
            this.detail.busy = true;
            if (this.detail.isGroup) {
               Intent intent = new Intent(this.detail, MultSelectMemberActivity.class);
               intent.putExtra("groupid", this.detail.group.getGroupId());
               intent.putExtra("isAddFriend", false);
               this.detail.startActivity(intent);
               // The group branch finishes synchronously, so busy is cleared here; in the other
               // branch CheckFriendTask clears it when its request ends.
               this.detail.busy = false;
            } else {
               (new Thread(new CheckFriendTask(this))).start();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
