/*
 * Flips the settings screen's noticeEnabled flag, redraws the switches and persists the value
 * through NoticeSettings.
 */
package com.ralnozo.yth.personal;

import android.view.View;

import com.ralnozo.yth.util.NoticeSettings;

class VoiceToggleClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainSetting setting;

    /**
     * 入口
     */
    VoiceToggleClickListener(PersonalMainSetting personalMainSetting) {
        this.setting = personalMainSetting;
    }

    /**
     * 主方法
     * 声音提醒开关
     */
    @Override
    public void onClick(View v) {
        try {
            // Flipping before refreshSwitches and the save means both act on the new value; an
            // exception in refreshSwitches skips the save.
            setting.noticeEnabled = !setting.noticeEnabled;
            setting.refreshSwitches();
            NoticeSettings.saveNoticeEnabled(setting.noticeEnabled, setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
