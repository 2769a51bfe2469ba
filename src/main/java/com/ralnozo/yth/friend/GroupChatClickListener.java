/*
 * Opens the group chat screen from the friend list header; any failure to start it is caught and
 * only logged.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.group.GroupMainActivity;

class GroupChatClickListener implements View.OnClickListener {
    final FriendListView owner;

    GroupChatClickListener(FriendListView listView) {
        owner = listView;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(owner.context, GroupMainActivity.class);
            owner.context.startActivity(intent);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
