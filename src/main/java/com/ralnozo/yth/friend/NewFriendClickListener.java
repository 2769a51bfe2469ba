/*
 * Opens the new-friends screen from the friend list header and then calls
 * updateOnlineStatus(false) on the context as a MainActivity.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.MainActivity;

class NewFriendClickListener implements View.OnClickListener {
    final FriendListView owner;

    NewFriendClickListener(FriendListView listView) {
        owner = listView;
    }

    @Override
    public void onClick(View view) {
        try {
            // The screen starts before the cast below, so if the context is not a MainActivity the
            // screen still opens and the ClassCastException is only logged.
            Intent intent = new Intent(owner.context, FriendNewActivity.class);
            owner.context.startActivity(intent);
            ((MainActivity) owner.context).updateOnlineStatus(false);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
