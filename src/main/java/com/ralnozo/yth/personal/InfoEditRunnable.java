/*
 * Sends one profile field change for the current user to the edit endpoint, then hands the server
 * reply to InfoEditUiRunnable on the UI thread.
 */
package com.ralnozo.yth.personal;

import android.net.Uri;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

/**
 * 此方法目前：位于【签名】、【性别】、【昵称】，接收text
 */
class InfoEditRunnable implements Runnable {
    //主类引用
    final PersonalInformationSetting setting;
    //传递当前value
    private final String value;
    //传递当前key
    private final int field;

    /**
     * 入口
     */
    InfoEditRunnable(PersonalInformationSetting personalInformationSetting, String text, int type) {
        this.setting = personalInformationSetting;
        this.value = text;
        this.field = type;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        // Uri.encode escapes the value so spaces and symbols survive in the query; e.g. field 11
        // with "Tom Lee" for user 7 yields "Home/EditTuser?id=7&nickname=Tom%20Lee".
        try {
            //对value做URL编码
            String content = Uri.encode(value);
            //按field追加参数，从而构造一个URL完整地址
            StringBuilder append = new StringBuilder("");
            // A field code other than 10, 11 or 12 adds no parameter, so the request carries only
            // the id.
            switch (field) {
                case 11:
                    append.append("&nickname=");
                    append.append(content);
                    break;
                case 10:
                    append.append("&gender=");
                    append.append(content);
                    break;
                case 12:
                    append.append("&Signature=");
                    append.append(content);
                    break;
            }
            //下面是修改自己资料{昵称、签名、性别}
            StringBuilder build = new StringBuilder();
            build.append("Home/EditTuser");
            build.append("?id=");
            build.append(AccountStore.getCurrent().getId());
            build.append(append.toString());
            // The raw, unencoded value is passed on because the UI step stores it in the account
            // and views; a null or empty response is passed through too and handled there.
            String response = ApiClient.fetchApiAgain(build.toString());
            //显示刷新UI
            setting.runOnUiThread(new InfoEditUiRunnable(this, response, field, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
