/*
 * Asks the server whether the current account and the detail screen's friend are friends, then
 * posts StartVideoChatTask to the UI thread with the reply's flag.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class CheckFriendTask implements Runnable {
   final ChatButtonClickListener owner;

   CheckFriendTask(ChatButtonClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         String result = ApiClient.fetchApiAgain(
                 "admin/IsFriends?userid=" + AccountStore.getCurrent().getId()
                         + "&friendid=" + this.owner.detail.friendId);
         // A null or empty reply posts nothing, so neither a screen nor a toast appears.
         if (!TextUtils.isEmpty(result)) {
            JSONObject row = new JSONObject(result);
            boolean isFriend = row.getBoolean("flag");
            this.owner.detail.runOnUiThread(new StartVideoChatTask(this, isFriend));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached after success or any caught exception, so the busy flag set by
      // ChatButtonClickListener is released in both cases.
      this.owner.detail.busy = false;
   }
}
