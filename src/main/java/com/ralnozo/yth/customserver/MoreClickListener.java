/*
 * Forwards a tap to the detail screen's showMoreMenu and keeps no state of its own.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
   final CustomServiceListDetail detail;

   MoreClickListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onClick(View arg0) {
      this.detail.showMoreMenu();
   }
}
