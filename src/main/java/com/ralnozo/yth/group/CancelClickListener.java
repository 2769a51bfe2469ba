/*
 * Closes GroupSelectListActivity on click by calling finish(), without setting a result or sending
 * any request.
 */
package com.ralnozo.yth.group;

import android.view.View;

/**
 * 取消
 */
class CancelClickListener implements View.OnClickListener {

    final GroupSelectListActivity activity;

    CancelClickListener(GroupSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
