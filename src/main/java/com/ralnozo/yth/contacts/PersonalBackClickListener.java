/*
 * Back button handler. Finishing the profile activity returns to the screen that opened it.
 */
package com.ralnozo.yth.contacts;

import android.view.View;

class PersonalBackClickListener implements View.OnClickListener {
   final CompanyContactsPersonalActivity activity;

   PersonalBackClickListener( CompanyContactsPersonalActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finish();
   }
}
