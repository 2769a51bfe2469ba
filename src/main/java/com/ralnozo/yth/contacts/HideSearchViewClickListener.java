/*
 * Any click on the attached view sets the search screen's loading layout to GONE, so it stops
 * taking space. Nothing in this class shows it again.
 */
package com.ralnozo.yth.contacts;

import android.view.View;

/**
 * Hides the loading layout.
 */
class HideSearchViewClickListener implements View.OnClickListener {
   final CompanyContactsSearchList searchList;

   HideSearchViewClickListener( CompanyContactsSearchList searchList) {
      this.searchList = searchList;
   }

   public void onClick(View view) {
      this.searchList.loadingLayout.setVisibility(View.GONE);
   }
}
