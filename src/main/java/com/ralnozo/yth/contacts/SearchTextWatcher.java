/*
 * Restarts the search from page 1 after each change to the watched text, so every keystroke sends
 * a new request. The per-request token makes only the newest response show.
 */
package com.ralnozo.yth.contacts;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
   final CompanyContactsSearchList searchList;

   SearchTextWatcher( CompanyContactsSearchList searchList) {
      this.searchList = searchList;
   }

   public void afterTextChanged(Editable editable) {
      try {
         this.searchList.searchPage(1);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
