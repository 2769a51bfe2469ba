/*
 * Closes the detail activity on click, without setting any result here.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CustomServiceListDetailInfo info;

    CloseClickListener(CustomServiceListDetailInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        info.finish();
    }
}
