package com.ralnozo.yth.contacts;

import android.view.View;

/**
 * 8 is View.GONE, so this hides the loading layout.
 */
class HideSearchViewClickListener implements View.OnClickListener {
   final CompanyContactsSearchList searchList;

   HideSearchViewClickListener( CompanyContactsSearchList searchList) {
      this.searchList = searchList;
   }

   public void onClick(View view) {
      this.searchList.loadingLayout.setVisibility(8);
   }
}
