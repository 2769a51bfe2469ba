/*
 * Switches the work screen to the OA tab on click. It records the OA type code as the current tab
 * and marks only the OA button selected, using the red button set. It then shows the OA web view,
 * hides the security view, the loading layout and the main view, and colours the tab bar red.
 */
package com.ralnozo.yth.work;

import android.view.View;

import com.ralnozo.yth.R;

class OaClickListener implements View.OnClickListener {
    final WorkWebView workView;

    OaClickListener(WorkWebView workView) {this.workView = workView;}

    @Override
    public void onClick(View v) {
        try {
            workView.currentTab = workView.oaTypeCode;
            workView.signButton.setBackgroundResource(R.drawable.change_work_sign_red_unselect);
            workView.oaButton.setBackgroundResource(R.drawable.change_work_oa_red_select);
            workView.securityButton.setBackgroundResource(R.drawable.change_work_security_red_unselect);

            workView.webView.setVisibility(View.VISIBLE);
            workView.securityWebView.setVisibility(View.GONE);
            workView.loadingLayout.setVisibility(View.GONE);
            workView.workMainView.setVisibility(View.GONE);
            workView.typeLayout.setBackgroundResource(R.color.red);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
