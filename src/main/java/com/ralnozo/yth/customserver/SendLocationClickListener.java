/*
 * Opens the SendLocation screen for a result, so its outcome comes back to the detail screen under
 * request code 6.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.customserver.location.SendLocation;

class SendLocationClickListener implements View.OnClickListener {
   final CustomServiceListDetail detail;

   SendLocationClickListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onClick(View arg0) {
      Intent intent = new Intent(this.detail, SendLocation.class);
      this.detail.startActivityForResult(intent, 6);
   }
}
