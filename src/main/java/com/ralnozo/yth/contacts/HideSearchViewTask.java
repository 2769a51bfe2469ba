/*
 * Does the same hiding as a Runnable, so it can be posted to the UI thread. A failure such as an
 * unset layout is logged instead of thrown.
 */
package com.ralnozo.yth.contacts;

import android.view.View;

/**
 * Hides the loading layout. Errors are only logged.
 */
class HideSearchViewTask implements Runnable {
   final CompanyContactsSearchList searchList;

   HideSearchViewTask( CompanyContactsSearchList searchList) {
      this.searchList = searchList;
   }

   public void run() {
      try {
         this.searchList.loadingLayout.setVisibility(View.GONE);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
