/*
 * Starts a new thread per click to run ShowInfoRunnable, whose shared busy flag drops clicks made
 * while a request is still pending.
 */
package com.ralnozo.yth.personal;

import android.view.View;

class ShowInfoClickListener implements View.OnClickListener {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    ShowInfoClickListener(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new ShowInfoRunnable(this));
        thread.start();
    }
}
