/*
 * Closes the main settings screen when clicked.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainSetting setting;

    /**
     * 入口
     */
    FinishClickListener(PersonalMainSetting personalMainSetting) {
        this.setting = personalMainSetting;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        setting.finish();
    }
}
