/*
 * Opens the selection list activity from the history screen with request code 1, so its result
 * comes back to the list activity's onActivityResult.
 */
package com.ralnozo.yth.group.assistant;

import android.content.Intent;
import android.view.View;

class OpenSelectClickListener implements View.OnClickListener {
    final GroupAssistantListActivity activity;

    OpenSelectClickListener(GroupAssistantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GroupAssistantSelectListActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
