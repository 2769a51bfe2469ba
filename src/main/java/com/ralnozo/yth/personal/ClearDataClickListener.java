/*
 * Signs the current account out by its id, then clears all stored data through the settings
 * screen's static helper.
 */
package com.ralnozo.yth.personal;

import android.view.View;

import com.ralnozo.yth.accounts.AccountStore;

class ClearDataClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainSetting setting;

    /**
     * 入口
     */
    ClearDataClickListener(PersonalMainSetting personalMainSetting) {
        this.setting = personalMainSetting;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        try {
            // The id is read before clearAllData runs; if exitAccount throws, clearAllData is
            // skipped.
            setting.exitAccount(AccountStore.getCurrent().getId());
            PersonalMainSetting.clearAllData(setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
