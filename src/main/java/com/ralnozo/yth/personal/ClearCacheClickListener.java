/*
 * Delegates the click straight to the settings screen's clearCache; with no catch here, any
 * exception it throws reaches the click dispatcher.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainSetting setting;

    /**
     * 入口
     */
    ClearCacheClickListener(PersonalMainSetting personalMainSetting) {
        this.setting = personalMainSetting;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        setting.clearCache();
    }
}
