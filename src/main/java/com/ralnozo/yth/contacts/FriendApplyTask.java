/*
 * Background job that sends a friend request from the current account to the contact held in
 * CompanyContactsPersonalActivity.selectedContact. It shows the server's message as a toast. On
 * success it flags the friend cache for sync, and for status 2 it also sends a push message to
 * that contact.
 */
package com.ralnozo.yth.contacts;

import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.push.PushService;

import org.json.JSONObject;

class FriendApplyTask implements Runnable {
   final PersonalActionClickListener outer;

   FriendApplyTask( PersonalActionClickListener outer) {
      this.outer = outer;
   }

   public void run() {
      try {
         String response = ApiClient.fetchApiAgain("Admin/ApplyFriend?userid=" + AccountStore.getCurrent().getId() + "&friendid=" + CompanyContactsPersonalActivity.selectedContact.getUserId());
         if(!TextUtils.isEmpty(response)) {
            JSONObject jo = new JSONObject(response);

            String options = jo.getString("options");
            // The toast is shown whatever the outcome, so the user sees the server's text for both
            // success and refusal.
            outer.activity.showToastOnActivity(options);
            if(jo.getBoolean("flag")) {
               FriendCache.syncEnabled = true;
               // Status 2 sends a fixed message type carrying the sender's id and nickname to the
               // requested contact.
               if(jo.getInt("status") == 2) {
                  PushService.sendMessage("0110", AccountStore.getCurrent().getId(), "" + CompanyContactsPersonalActivity.selectedContact.getUserId(), AccountStore.getCurrent().getNickName(), "");
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
