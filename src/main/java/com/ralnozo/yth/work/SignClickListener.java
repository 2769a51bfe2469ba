/*
 * Switches the work screen to the sign-in tab on click. It records the sign type code as the
 * current tab and marks the sign button selected and the others unselected, using the plain button
 * set. It then hides both web views and the loading layout and shows the work main view.
 */
package com.ralnozo.yth.work;

import android.view.View;

import com.ralnozo.yth.R;

/**
 * 员工签到选项卡点击事件
 */
class SignClickListener implements View.OnClickListener {
    final WorkWebView workView;

    SignClickListener(WorkWebView workView) {this.workView = workView;}

    @Override
    public void onClick(View v) {
        try {
            workView.currentTab = workView.signTypeCode;
            workView.signButton.setBackgroundResource(R.drawable.change_work_sign_select);
            workView.oaButton.setBackgroundResource(R.drawable.change_work_oa_unselect);
            workView.securityButton.setBackgroundResource(R.drawable.change_work_security_unselect);
            workView.webView.setVisibility(View.GONE);
            workView.securityWebView.setVisibility(View.GONE);
            workView.loadingLayout.setVisibility(View.GONE);
            workView.workMainView.setVisibility(View.VISIBLE);
            // Here the tab bar gets the touming colour, whereas the OA tab sets it to red.
            workView.typeLayout.setBackgroundResource(R.color.touming);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
