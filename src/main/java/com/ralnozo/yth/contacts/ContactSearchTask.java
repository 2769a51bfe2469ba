/*
 * Background job that asks the server for one page of contacts whose nickname matches the keyword,
 * tagged with a new random token. A non-empty response is handed to ContactSearchResultParser on
 * the UI thread. A failure closes the search screen.
 */
package com.ralnozo.yth.contacts;

import android.net.Uri;
import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.accounts.AccountStore;

import java.util.UUID;

class ContactSearchTask implements Runnable {
   final CompanyContactsSearchList searchList;
   private final int page;
   private final String keyword;

   ContactSearchTask( CompanyContactsSearchList searchList, String keyword, int page) {
      this.searchList = searchList;
      this.keyword = keyword;
      this.page = page;
   }

   public void run() {
      try {
         // fresh request token; the parser ignores responses carrying an older one
         searchList.keyword = UUID.randomUUID().toString().replaceAll("-", "");
         // The keyword is URL-encoded. The token sent with it comes back in the response and is
         // what the parser compares.
         String response = ApiClient.fetchApiAgain("Admin/GetContactMemberInfoList?nick=" + Uri.encode(this.keyword) + "&page=" + page + "&token=" + searchList.keyword + "&uid=" + AccountStore.getCurrent().getId());
         if(!TextUtils.isEmpty(response)) {
            this.searchList.runOnUiThread(new ContactSearchResultParser(this, response, page));
         } else {
            // An empty response means no parser runs, and the list is refreshed from this
            // background thread.
            this.searchList.refreshList();
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.searchList.runOnUiThread(new FinishSearchTask(this));
      }

      // This is cleared once the parser is posted, not after it runs, so another page request may
      // start before these results are applied.
      this.searchList.loading = false;
   }
}
