/*
 * Switches the detail screen into voice input by calling setVoiceMode with true on each tap.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class ToggleInputClickListener implements View.OnClickListener {
   final CustomServiceListDetail detail;

   ToggleInputClickListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onClick(View arg0) {
      this.detail.setVoiceMode(true);
   }
}
