/*
 * Looks up one user by id on the server, fills a UserInfo from the "options" object and posts
 * OpenUserInfoTask to show that profile on the UI thread. The fragment's searching flag is cleared
 * when the run ends, whether it succeeded, got an empty response, found no options or failed.
 */
package com.ralnozo.yth.friend;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;

import org.json.JSONObject;

class UserInfoLoadTask implements Runnable {
    final FriendListView fragment;
    private final String userId;

    UserInfoLoadTask(FriendListView fl, String uid) {
        fragment = fl;
        userId = uid;
    }

    @Override
    public void run() {
        String str = "";
        try {
            str = ApiClient.fetchApiAgain("Admin/GetInfo?userid=" + userId);
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                // A null or absent "options" means no user was found; no screen opens, but
                // searching is still reset below.
                if (!json.isNull("options")) {
                    JSONObject obj = json.getJSONObject("options");
                    UserInfo info = new UserInfo();
                    info.setGender(obj.getInt("Gender"));
                    info.setHeadImg(obj.getString("HeadImg"));
                    info.setId(obj.getString("ID"));
                    info.setLoginName(obj.getString("Account"));
                    info.setNickName(obj.getString("NickName"));
                    info.setRemark(obj.getString("Remark"));
                    // Display is read with optInt, so a missing value gives rank 0; every other
                    // field is required, and a missing one throws into the catch.
                    info.setRank(obj.optInt("Display"));
                    info.setSignature(obj.getString("Signature"));
                    ((BaseActivity) fragment.context).runOnUiThread(new OpenUserInfoTask(this, info));
                }
            }
            // Cleared on both the normal and the error path, so searching never stays true after
            // this run.
            fragment.searching = false;
        } catch (Exception e) {
            fragment.searching = false;
            e.printStackTrace();
        }
    }
}
