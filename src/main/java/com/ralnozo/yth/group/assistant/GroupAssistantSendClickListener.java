/*
 * Opens the send screen for the activity's selected contacts and closes the picker. Nicknames and
 * ids are joined into comma-separated strings and passed as extras together with the count. The
 * pending flag turns away a click that arrives while this runs.
 */
package com.ralnozo.yth.group.assistant;

import android.content.Intent;
import android.view.View;

class GroupAssistantSendClickListener implements View.OnClickListener {

    final GroupAssistantSelectListActivity activity;

    GroupAssistantSendClickListener(GroupAssistantSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.pending) return;
        activity.pending = true;

        String nicknames = "";
        String userids = "";
        for (int i=0; i<activity.selectedContacts.size(); i++) {
            nicknames += ("," + activity.selectedContacts.get(i).getNickName());
            userids += ("," + activity.selectedContacts.get(i).getId());
        }
        // Each entry was given a leading comma, so removing the first comma turns ",a,b" into
        // "a,b"; with nothing selected both strings stay empty and count is 0.
        nicknames = nicknames.replaceFirst(",", "");
        userids = userids.replaceFirst(",", "");

        Intent intent = new Intent(activity, GroupAssistantSendActivity.class);
        intent.putExtra("count", activity.selectedContacts.size());
        intent.putExtra("nicknames", nicknames);
        intent.putExtra("userids", userids);
        activity.startActivity(intent);
        activity.finish();

        activity.pending = false;
    }
}
