/*
 * Opens the gender dialog preset with the account's current gender; the choice comes back through
 * the settings screen's genderSelectListener rather than a return value.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class GenderDialogClickListener implements View.OnClickListener {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    GenderDialogClickListener(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        try {
            new GenderDialog(setting, setting.account.getGender(), setting.genderSelectListener).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
