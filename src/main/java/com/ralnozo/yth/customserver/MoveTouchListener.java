/*
 * Consumes move events on the attached view by returning true only for ACTION_MOVE; every other
 * action passes through unhandled.
 */
package com.ralnozo.yth.customserver;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
   final CustomServiceListDetail detail;

   MoveTouchListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      return event.getAction() == MotionEvent.ACTION_MOVE;
   }
}
