/*
 * Reads from the server whether the current user's info is shown, keeps that flag in the settings
 * screen's photoUploading field and posts a UI update of the toggle image.
 */
package com.ralnozo.yth.personal;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

import org.json.JSONObject;

class LoadShowInfoRunnable implements Runnable {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    LoadShowInfoRunnable(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        try {
            StringBuilder builder = new StringBuilder("Admin/IsShowUserInfo");
            builder.append("?userid=");
            builder.append(AccountStore.getCurrent().getId());
            String response = ApiClient.fetchApiAgain(builder.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject body = new JSONObject(response);
                // optBoolean yields false when "flag" is missing, so the toggle then shows off; an
                // empty reply leaves both the field and the image untouched.
                setting.photoUploading = body.optBoolean("flag");
                setting.runOnUiThread(new LoadShowInfoUiRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
