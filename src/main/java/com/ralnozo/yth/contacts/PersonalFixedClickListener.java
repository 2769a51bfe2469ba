package com.ralnozo.yth.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Tapping the 座机 row opens the dialer with the contact's number filled in.
 */
class PersonalFixedClickListener implements View.OnClickListener {
   final CompanyContactsPersonalActivity activity;

   PersonalFixedClickListener(CompanyContactsPersonalActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      try {
         Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CompanyContactsPersonalActivity.selectedContact.getFixed()));
         this.activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
