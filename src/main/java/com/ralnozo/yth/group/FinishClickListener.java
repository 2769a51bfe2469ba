/*
 * Click handler that closes the group information screen, without setting a result or the refresh
 * flag that BackClickListener sets.
 */
package com.ralnozo.yth.group;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GroupInformationActivity owner;

    FinishClickListener(GroupInformationActivity groupInformationActivity) {
        owner = groupInformationActivity;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
