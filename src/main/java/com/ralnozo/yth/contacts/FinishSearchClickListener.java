/*
 * Closes the search screen by finishing its activity on any click of the attached view.
 */
package com.ralnozo.yth.contacts;

import android.view.View;

class FinishSearchClickListener implements View.OnClickListener {
   final CompanyContactsSearchList searchList;

   FinishSearchClickListener( CompanyContactsSearchList searchList) {
      this.searchList = searchList;
   }

   public void onClick(View view) {
      this.searchList.finish();
   }
}
