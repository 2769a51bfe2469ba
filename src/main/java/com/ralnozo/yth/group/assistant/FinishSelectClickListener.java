/*
 * Click handler that finishes the selection list activity it holds; the clicked view is ignored.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class FinishSelectClickListener implements View.OnClickListener {
    final GroupAssistantSelectListActivity activity;

    FinishSelectClickListener(GroupAssistantSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
