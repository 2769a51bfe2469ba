/*
 * Opens ShowNoticeActivity from the friend list header; unlike GroupChatClickListener, a failure
 * to start it is not caught.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.work.ShowNoticeActivity;

class NoticeClickListener implements View.OnClickListener {
    final FriendListView owner;

    NoticeClickListener(FriendListView listView) {
        owner = listView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, ShowNoticeActivity.class);
        owner.context.startActivity(intent);
    }
}
