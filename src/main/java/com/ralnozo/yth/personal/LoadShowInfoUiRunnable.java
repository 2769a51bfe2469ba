/*
 * Paints the show-info toggle image on or off from the settings screen's photoUploading flag,
 * which LoadShowInfoRunnable sets just before posting this.
 */
package com.ralnozo.yth.personal;

import com.ralnozo.yth.R;

class LoadShowInfoUiRunnable implements Runnable {
    //主类引用
    final LoadShowInfoRunnable owner;

    /**
     * 入口
     */
    LoadShowInfoUiRunnable(LoadShowInfoRunnable loadShowInfoRunnable) {
        this.owner = loadShowInfoRunnable;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        try {
            if (owner.setting.photoUploading) {
                owner.setting.hideImage.setBackgroundResource(R.drawable.personal_main_setting_voice_image_on);
            } else {
                owner.setting.hideImage.setBackgroundResource(R.drawable.personal_main_setting_voice_image_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
