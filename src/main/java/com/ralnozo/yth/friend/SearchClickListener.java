/*
 * Opens the FriendAddSearch screen from FriendAddActivity when the search entry is tapped; no data
 * is passed to it.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final FriendAddActivity activity;

    SearchClickListener(FriendAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FriendAddSearch.class);
        activity.startActivity(intent);
    }
}
