/*
 * Switches the WorkWebView screen to the security tab: it records the tab code, marks only the
 * security button as selected, shows the security WebView in place of the main web view, loading
 * overlay and work menu, and recolors the tab bar.
 */
package com.ralnozo.yth.work;

import android.view.View;

import com.ralnozo.yth.R;

class TabSecurityClickListener implements View.OnClickListener {
    final WorkWebView owner;

    TabSecurityClickListener(WorkWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
       try {
           // currentTab is set first, so the owner reads the security tab as active even if a
           // later view update throws.
           owner.currentTab = owner.securityTypeCode;

           owner.signButton.setBackgroundResource(R.drawable.change_work_sign_red_unselect);
           owner.oaButton.setBackgroundResource(R.drawable.change_work_oa_red_unselect);
           owner.securityButton.setBackgroundResource(R.drawable.change_work_security_red_select);

           owner.webView.setVisibility(View.GONE);
           owner.securityWebView.setVisibility(View.VISIBLE);
           owner.loadingLayout.setVisibility(View.GONE);
           owner.workMainView.setVisibility(View.GONE);

           owner.typeLayout.setBackgroundResource(R.color.reddeep);
       } catch (Exception ex) {
          ex.printStackTrace();
       }
    }
}
