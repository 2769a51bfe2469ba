/*
 * Background job that asks the server for the current group's chat messages and stores each
 * returned record through the activity, reached through the owner chain. It then passes the
 * returned array to a UI-thread runnable that sets the result and closes the activity. The group
 * comes from GroupInformationActivity's static currentGroup, so that must be set before the job
 * runs.
 */
package com.ralnozo.yth.group;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatMessageLoader implements Runnable {
    final QuitDialogCallback owner;

    ChatMessageLoader(QuitDialogCallback asyncTask) {
        owner = asyncTask;
    }

    @Override
    public void run() {
        try {
            UserInfo userInfo = AccountStore.getCurrent();
            // The token sent with the request is whatever text the message store returns for the
            // current group id.
            String chek = owner.parent.activity.messageStore.queryText(GroupInformationActivity.currentGroup.getGroupId(), true);
            String url = "Chat/GetGroupChatMessage?userid=" + userInfo.getId()
                    + "&groupid=" + GroupInformationActivity.currentGroup.getGroupId() + "&token=" + chek;
            String serverJson = ApiClient.fetchApiAgain(url);
            // A null or empty reply ends the job quietly, and the activity stays open.
            if (!TextUtils.isEmpty(serverJson)) {
                JSONObject json = new JSONObject(serverJson);
                // A reply without "options" or "msg" throws a JSONException that the catch
                // swallows, so nothing is stored and nothing closes.
                JSONArray groupUsers = json.getJSONArray("options");
                String msg = json.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    owner.parent.activity.showToastOnActivity(msg);
                }
                for (int i = 0; i < groupUsers.length(); i++) {
                    JSONObject groupJson = groupUsers.getJSONObject(i);
                    owner.parent.activity.addRecord(groupJson);
                }
                // Every record is added before this hand-off, so the result is set and the screen
                // closed only after storing has finished.
                owner.parent.activity.runOnUiThread(new ResultFinishRunnable(this, groupUsers));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
