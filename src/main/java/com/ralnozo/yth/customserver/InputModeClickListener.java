/*
 * Forwards a tap to the detail screen's switchInputMode and keeps no state of its own.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class InputModeClickListener implements View.OnClickListener {
   final CustomServiceListDetail detail;

   InputModeClickListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onClick(View arg0) {
      this.detail.switchInputMode();
   }
}
