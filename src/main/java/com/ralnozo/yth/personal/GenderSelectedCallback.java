/*
 * Forwards a gender chosen in the dialog to the settings screen's uploadField as text.
 */
package com.ralnozo.yth.personal;

class GenderSelectedCallback implements GenderSelectListener {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    GenderSelectedCallback(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 此方法为 GenderSelectListener 接口方法
     */
    @Override
    public void onGenderSelected(int gender) {
        // Code 10 is the one InfoEditRunnable sends as the gender parameter; e.g. gender 1 is
        // passed as "1".
        try {
            //更新
            setting.uploadField(10, gender + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
