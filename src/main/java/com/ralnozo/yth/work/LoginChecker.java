/*
 * Checks in the background whether the current account may use the OA module by calling DoLogin on
 * the OA server, then posts one of three UI states to the MainActivity thread. When Flag is true,
 * it stores Enterprise in a static field shared by every WorkWebView and the user name on this
 * view, then shows the main view. When Flag is false, it shows the no-authority image. An empty
 * reply or any exception shows the error image.
 */
package com.ralnozo.yth.work;

import android.text.TextUtils;

import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

/**
 * 检查权限线程
 */
class LoginChecker implements Runnable {
    final WorkWebView workView;

    LoginChecker(WorkWebView workView) {this.workView = workView;}

    @Override
    public void run() {
        try {
            String ret = ApiClient.fetchUrl(new StringBuilder(String.valueOf(workView.oaAddr)).append("/Approval/DoLogin?userId=").append(AccountStore.getCurrent().getId()).toString());
            if(!TextUtils.isEmpty(ret)) {
                JSONObject obj = new JSONObject(ret);
                if(obj.getBoolean("Flag")) {
                    WorkWebView.enterprise = obj.getInt("Enterprise");
                    workView.username = obj.getString("UserName");
                    ((MainActivity)workView.context).runOnUiThread(new ShowMainRunnable(this));
                } else {
                    ((MainActivity)workView.context).runOnUiThread(new ShowNoAuthorityRunnable(this));
                }
            } else { ((MainActivity)workView.context).runOnUiThread(new ShowErrorRunnable(this)); }
        } catch (Exception e) {
            e.printStackTrace();
            ((MainActivity)workView.context).runOnUiThread(new ShowErrorRunnable(this));
        }
        // This runs on every path, including after an exception, so the loading layout is hidden
        // whatever the result.
        workView.hideLoading();
    }
}
