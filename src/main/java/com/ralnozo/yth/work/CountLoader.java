/*
 * Runs off the UI thread to read the current account's approval counts from the OA server, then
 * posts them to a CountUpdater on the MainActivity UI thread.
 */
package com.ralnozo.yth.work;

import android.text.TextUtils;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class CountLoader implements Runnable {
    final WorkWebView workView;

    CountLoader(WorkWebView workView) {
        this.workView = workView;
    }

    @Override
    public void run() {
        try {
            String response = ApiClient.fetchUrl(new StringBuilder(String.valueOf(workView.oaAddr)).append("Approval/GetCount?userId=").append(AccountStore.getCurrent().getId()).toString());
            // An empty reply posts nothing. Missing keys or bad JSON throw and are only printed,
            // so the counts already on screen stay as they were.
            if(!TextUtils.isEmpty(response)) {
                int readyCount = new JSONObject(response).getInt("ReadyCount");

                int unreadCount = new JSONObject(response).getInt("UnReadCopyCount");

                ((MainActivity) workView.context).runOnUiThread(new CountUpdater(this, readyCount,unreadCount));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
