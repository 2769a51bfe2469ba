/*
 * Flips the settings screen's voiceEnabled flag, redraws the switches and persists the new value
 * through ActivityHelper.
 */
package com.ralnozo.yth.personal;

import android.view.View;

import com.ralnozo.yth.util.ActivityHelper;

class NotifyToggleClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainSetting setting;

    /**
     * 入口
     */
    NotifyToggleClickListener(PersonalMainSetting personalMainSetting) {
        this.setting = personalMainSetting;
    }

    /**
     * 主方法
     * 新消息通知开关
     */
    @Override
    public void onClick(View v) {
        try {
            // The flag is flipped first so both refreshSwitches and the save see the new value; an
            // exception in refreshSwitches skips the save.
            setting.voiceEnabled = !setting.voiceEnabled;
            setting.refreshSwitches();
            ActivityHelper.saveVoiceEnabled(setting.voiceEnabled, setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
