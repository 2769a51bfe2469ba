/*
 * Background job started after the clear confirmation. It reads a token for the friend from the
 * message store and requests the chat record for the current user and friend with it. It then
 * passes each returned option to the activity's addRecord and posts FinishIfRecordsRunnable to the
 * UI thread.
 */
package com.ralnozo.yth.customserver;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadChatRecordTask implements Runnable {
    final ConfirmClearCallback callback;

    LoadChatRecordTask(ConfirmClearCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            UserInfo current = AccountStore.getCurrent();
            String token = callback.clickListener.info.messageStore.queryText(
                    callback.clickListener.info.friendId, false);
            StringBuilder sb = new StringBuilder();
            sb.append("Chat/GetChatRecord?userid=");
            sb.append(current.getId());
            sb.append("&friendid=");
            sb.append(callback.clickListener.info.friendId);
            sb.append("&token=");
            sb.append(token);
            // An empty or null response ends the task quietly: no toast, no records, and the
            // activity stays open.
            String response = ApiClient.fetchApiAgain(sb.toString());

            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // Both keys must exist; a missing one throws a JSONException, which is caught
                // below, so nothing is added and the activity stays open.
                JSONArray options = json.getJSONArray("options");
                String msg = json.getString("msg");

                if (!TextUtils.isEmpty(msg)) {
                    callback.clickListener.info.showToastOnActivity(msg);
                }

                for (int i = 0; i < options.length(); i++) {
                    JSONObject item = options.getJSONObject(i);
                    callback.clickListener.info.addRecord(item);
                }

                // The options array is handed over so the UI step can choose the result from its
                // length.
                callback.clickListener.info.runOnUiThread(
                        new FinishIfRecordsRunnable(this, options));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
