/*
 * Runs on a background thread and sends a friend request to the API with the current account's id
 * and the friend's id. If the JSON response has a true flag, it posts ApplyFriendUiUpdater to the
 * UI thread, sets FriendCache.syncEnabled and sends a push message to the friend. An empty
 * response or a false flag does nothing, and exceptions are only printed.
 */
package com.ralnozo.yth.friend.holder;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.friend.FriendCache;
import com.ralnozo.yth.push.PushService;

import org.json.JSONObject;

/**
 * Sends a friend request for the friend the holder showed when add was tapped.
 */
class ApplyFriendTask implements Runnable {
    final AddFriendClickListener clickListener;
    final UserInfo friend;

    ApplyFriendTask(AddFriendClickListener clickListener) {
        this.clickListener = clickListener;
        // The friend is captured when the button is tapped, so the request still targets that
        // friend even if the holder is rebound before run starts.
        this.friend = clickListener.holder.friend;
    }

    @Override
    public void run() {

        try {
            String response = ApiClient
                    .fetchApiAgain("Admin/ApplyFriend?userid=" + AccountStore.getCurrent().getId() + "&friendid=" + friend.getId());
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("flag")) {
                    ((Activity) clickListener.holder.context).runOnUiThread(new ApplyFriendUiUpdater(this));
                    FriendCache.syncEnabled = true;
                    PushService.sendMessage("0111", AccountStore.getCurrent().getId(), friend.getId(), "", "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
