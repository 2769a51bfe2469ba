/*
 * Click handler that finishes the group assistant list activity it holds, whatever view was
 * clicked.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GroupAssistantListActivity activity;

    FinishClickListener(GroupAssistantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
