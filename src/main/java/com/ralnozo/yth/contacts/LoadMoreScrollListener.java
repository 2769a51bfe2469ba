/*
 * Asks for the next search page when the scroll view reaches its bottom, unless the last page is
 * loaded or a request is already running.
 */
package com.ralnozo.yth.contacts;

import com.ralnozo.yth.bll.watermark.SmartScrollView;

class LoadMoreScrollListener implements SmartScrollView.ScrollEdgeListener {
   final CompanyContactsSearchList searchList;

   LoadMoreScrollListener( CompanyContactsSearchList searchList) {
      this.searchList = searchList;
   }

   public void onReachBottom() {
      // With pageIndex 2 and pageSize 3, page 3 is requested. At 3 of 3, nothing happens.
      if(this.searchList.pageIndex < this.searchList.pageSize && !this.searchList.loading) {
         // Set before the request so repeated bottom events cannot start duplicates.
         // ContactSearchTask clears it.
         this.searchList.loading = true;
         this.searchList.searchPage(this.searchList.pageIndex + 1);
      }

   }

   public void onReachTop() {
   }
}
