/*
 * Closes the personal information settings screen on click, without setting a result.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class PersonalInfoBackClickListener implements View.OnClickListener {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    PersonalInfoBackClickListener(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 主方法
     * 1.退出界面
     */
    @Override
    public void onClick(View v) {
        setting.finish();
    }
}
