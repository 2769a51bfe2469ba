/*
 * Opens the FriendPersinalInformation screen for a loaded user. The user travels through the
 * static currentFriend field instead of an Intent extra, so it must be set before startActivity
 * and is replaced by the next call.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;

class OpenUserInfoTask implements Runnable {
    final UserInfoLoadTask loadTask;
    private final UserInfo user;

    OpenUserInfoTask(UserInfoLoadTask task, UserInfo info) {
        loadTask=task;
        user = info;
    }

    @Override
    public void run() {
        FriendPersinalInformation.currentFriend = user;
        Intent intent = new Intent(loadTask.fragment.context, FriendPersinalInformation.class);
        ((BaseActivity) loadTask.fragment.context).startActivity(intent);
    }
}
