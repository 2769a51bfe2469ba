/*
 * Opens the profile screen for a searched user, and SearchRunnable posts it to the UI thread. The
 * static currentFriend is set before the activity starts because FriendInfoLoader and
 * AvatarClickListener read it.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;

import com.ralnozo.yth.accounts.model.UserInfo;

class OpenProfileRunnable implements Runnable {
    final SearchRunnable parent;
    private final UserInfo account;

    OpenProfileRunnable(SearchRunnable parent, UserInfo account) {
        this.parent = parent;
        this.account = account;
    }

    @Override
    public void run() {
        FriendPersinalInformation.currentFriend = account;
        Intent intent = new Intent(parent.listener.search, FriendPersinalInformation.class);
        parent.listener.search.startActivity(intent);
    }
}
