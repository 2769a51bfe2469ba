/*
 * Runs on the UI thread with the IsReadFlag response, parses its "flag" boolean into
 * fragment.loadingFlag, shows or hides the new-friend notice, then passes the flag to
 * MainActivity's online status.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.MainActivity;

import org.json.JSONObject;

class NewFriendFlagApplyTask implements Runnable {
    final NewFriendFlagLoadTask task;
    private final String response;

    NewFriendFlagApplyTask(NewFriendFlagLoadTask task, String flag) {
        this.task=task;
        response = flag;
    }

    @Override
    public void run() {
        try {
            // With an empty response the stored loadingFlag keeps its old value, yet that value is
            // still sent to updateOnlineStatus.
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // getBoolean throws when "flag" is missing, which also skips the
                // updateOnlineStatus call.
                task.fragment.loadingFlag = json.getBoolean("flag");
                task.fragment.setNewFriendNoticeState(task.fragment.loadingFlag);
            }
            ((MainActivity) task.fragment.context).updateOnlineStatus(task.fragment.loadingFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
