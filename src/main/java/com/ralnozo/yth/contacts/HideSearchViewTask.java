package com.ralnozo.yth.contacts;

/**
 * Hides the loading layout (8 is View.GONE). Errors are only logged.
 */
class HideSearchViewTask implements Runnable {
   final CompanyContactsSearchList searchList;

   HideSearchViewTask( CompanyContactsSearchList searchList) {
      this.searchList = searchList;
   }

   public void run() {
      try {
         this.searchList.loadingLayout.setVisibility(8);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
