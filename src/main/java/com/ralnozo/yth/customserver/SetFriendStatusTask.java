/*
 * Calls the server on a background thread to set the friend status between the current account and
 * the detail screen's friend, passing stu=0, and shows the reply's msg text as a toast.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class SetFriendStatusTask implements Runnable {
   final AddFriendClickListener owner;

   SetFriendStatusTask(AddFriendClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         String result = ApiClient.fetchApiAgain(
                 "Admin/SetUserFriendStatu?userid="
                         + AccountStore.getCurrent().getId()
                         + "&fuserid=" + this.owner.detail.friendId + "&stu=0");
         // An empty reply or an empty msg shows nothing; parse errors are printed and ignored.
         if (!TextUtils.isEmpty(result)) {
            JSONObject row = new JSONObject(result);
            String state = row.getString("msg");
            if (!TextUtils.isEmpty(state)) {
               this.owner.detail.showToastOnActivity(state);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
