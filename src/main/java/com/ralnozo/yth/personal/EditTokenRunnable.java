/*
 * Sends the given user id to the token-edit endpoint, then reports the device manufacturer through
 * the API client.
 */
package com.ralnozo.yth.personal;

import android.os.Build;

import com.ralnozo.yth.business.ApiClient;

/**
 * 作用：
 * 1.上传当前用户userID，并上报手机厂商。
 */
class EditTokenRunnable implements Runnable {
    //主类引用
    final PersonalMainSetting setting;
    //当前用户ID
    private final String token;

    /**
     * 入口
     */
    EditTokenRunnable(PersonalMainSetting personalMainSetting, String userId) {
        this.setting = personalMainSetting;
        this.token = userId;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        try {
            StringBuilder result = new StringBuilder();
            result.append("Home/DoEditToken?userid=");
            result.append(token);

            // The response is not read; if this call throws, the manufacturer report below is
            // skipped.
            ApiClient.fetchApiAgain(result.toString());

            String model = Build.MANUFACTURER;
            ApiClient.updatePhoneModelAsync("", model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
