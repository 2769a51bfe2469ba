/*
 * Handles a tap by starting a new background thread that runs SetFriendStatusTask for the detail
 * screen's friend.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
   final CustomServiceListDetail detail;

   AddFriendClickListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onClick(View arg0) {
      (new Thread(new SetFriendStatusTask(this))).start();
   }
}
