/*
 * Handles the main action on a contact's profile. For a friend, it opens a one-to-one chat with
 * that user and closes the profile. Otherwise it sends a friend request on a new thread through
 * FriendApplyTask.
 */
package com.ralnozo.yth.contacts;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.customserver.CustomServiceListDetail;

class PersonalActionClickListener implements View.OnClickListener {
   final CompanyContactsPersonalActivity activity;

   PersonalActionClickListener( CompanyContactsPersonalActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      try {
         if(this.activity.isFriend) {
            Intent intent = new Intent(this.activity, CustomServiceListDetail.class);
            intent.putExtra("userid", CompanyContactsPersonalActivity.selectedContact.getUserId());
            intent.putExtra("toNickName", CompanyContactsPersonalActivity.selectedContact.getNickName());
            intent.putExtra("isGroupChat", false);
            this.activity.startActivity(intent);
            // Finishing here means that going back from the chat skips the profile screen.
            this.activity.finish();
         } else {
            (new Thread(new FriendApplyTask(this))).start();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
