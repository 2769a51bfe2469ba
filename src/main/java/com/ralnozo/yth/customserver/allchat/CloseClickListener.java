/*
 * Closes the member picker without setting a result when the close control is tapped.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MultAllSelectMemberActivity activity;

    CloseClickListener(MultAllSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
