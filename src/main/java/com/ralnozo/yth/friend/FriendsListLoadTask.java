/*
 * Requests the current account's friends list on the calling thread, then posts the raw response
 * to FriendListParser on the UI thread, so fragment.context must be an Activity.
 */
package com.ralnozo.yth.friend;

import android.app.Activity;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class FriendsListLoadTask implements Runnable {
    final FriendListView fragment;

    FriendsListLoadTask(FriendListView fl) {
        fragment = fl;
    }

    @Override
    public void run() {
        String apiResponse = "";
        try {
            // If the request throws, nothing is posted and the error is only printed.
            apiResponse = ApiClient.fetchApiAgain("Admin/GetFrindsList?userid=" + AccountStore.getCurrent().getId());
            ((Activity) fragment.context).runOnUiThread(new FriendListParser(this, apiResponse));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
