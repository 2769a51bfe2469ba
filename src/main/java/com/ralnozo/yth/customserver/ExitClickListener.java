/*
 * On click, sets the static CustomServiceListDetail.exitRequested flag and then finishes this
 * activity, so the flag is already true when the activity closes.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final CustomServiceListDetailInfo info;

    ExitClickListener(CustomServiceListDetailInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        try {
            CustomServiceListDetail.exitRequested = true;
            info.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
