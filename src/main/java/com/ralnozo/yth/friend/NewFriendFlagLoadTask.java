/*
 * Fetches the new-friend read flag for the current account and posts the raw response to
 * NewFriendFlagApplyTask on the UI thread, which does all the parsing.
 */
package com.ralnozo.yth.friend;

import android.app.Activity;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class NewFriendFlagLoadTask implements Runnable {
    final FriendListView fragment;

    NewFriendFlagLoadTask(FriendListView fl) {
        fragment = fl;
    }

    @Override
    public void run() {
        String flag;
        try {
            // If this call throws, nothing is posted and the notice stays as it was.
            flag = ApiClient.fetchApiAgain("Admin/IsReadFlag?uid=" + AccountStore.getCurrent().getId());
            ((Activity) fragment.context).runOnUiThread(new NewFriendFlagApplyTask(this, flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
