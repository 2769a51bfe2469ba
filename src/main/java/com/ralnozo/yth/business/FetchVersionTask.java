/*
 * Silent variant of the update check: it makes the same request and parsing as
 * FetchVersionAndNotifyTask, but messages the handler only when the server's version code is
 * higher, so an up-to-date app shows nothing.
 */
package com.ralnozo.yth.business;

import android.text.TextUtils;

import org.json.JSONObject;

class FetchVersionTask implements Runnable {
    final UpdateChecker checker;

    FetchVersionTask(UpdateChecker updateChecker) {
        this.checker = updateChecker;
    }

    public void run() {
        try {
            String content = ApiClient.fetchUpdate("Home/GetAppVersion?adid=8");
            if (!TextUtils.isEmpty(content)) {
                JSONObject s = new JSONObject(content);
                checker.latestVersionCode = s.getInt("AD_VersionCode");
                checker.latestVersionName = s.getString("AD_VersionName");
                checker.latestRemark = s.getString("AD_Remark");
                checker.downloadUrl = s.getString("AD_URL");
                // The fields are written on this worker thread before sendEmptyMessage(2), and the
                // handler reads them afterwards when it builds the dialog.
                if (checker.latestVersionCode > checker.versionCode) {
                    checker.handler.sendEmptyMessage(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
