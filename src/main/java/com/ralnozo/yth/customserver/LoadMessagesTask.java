/*
 * Downloads messages for one incoming push notice on a background thread and hands them to
 * ProcessMessagesTask on the UI thread. The code chooses between a group endpoint, queried by
 * group id and current user id, and a private endpoint queried by token. Both requests set isUp
 * and an isour flag telling whether the notice's user is the signed-in one.
 */
package com.ralnozo.yth.customserver;

import android.app.Activity;
import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class LoadMessagesTask implements Runnable {
    final CustomServiceList list;
    private final String code;
    private final String userId;
    private final String groupId;
    private final String token;

    LoadMessagesTask(CustomServiceList list, String code, String userId, String groupId, String token) {
        this.list = list;
        this.code = code;
        this.userId = userId;
        this.groupId = groupId;
        this.token = token;
    }

    public void run() {
        try {
            boolean isGroup;
            String response;
            // Only code 1200 selects the group endpoint; any other code, including the 1100 the
            // push handler passes, uses the token endpoint.
            if (this.code.equals("1200")) {
                isGroup = true;
            } else {
                isGroup = false;
            }

            boolean isOurs;
            // A null userId makes equals throw; the exception is printed and nothing is loaded.
            if (this.userId.equals(AccountStore.getCurrent().getId())) {
                isOurs = true;
            } else {
                isOurs = false;
            }

            if (isGroup) {
                response = ApiClient.fetchApiAgain("Chat/GetGroupLyByUidAndGid?gid=" + this.groupId + "&uid=" + AccountStore.getCurrent().getId() + "&isUp=true&isour=" + isOurs);
            } else {
                response = ApiClient.fetchApiAgain("Chat/GetLeaveMessageListByToken?token=" + this.token + "&isUp=true&isour=" + isOurs);
            }

            if (!TextUtils.isEmpty(response)) {
                // The list's context must be an Activity for this cast to reach runOnUiThread; an
                // empty response does nothing.
                Activity activity = (Activity)this.list.context;
                Runnable processTask = new ProcessMessagesTask(this, response, isGroup);
                activity.runOnUiThread(processTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
