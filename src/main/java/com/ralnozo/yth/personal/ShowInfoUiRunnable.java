/*
 * Flips the settings screen's photoUploading flag and repaints the toggle image to match;
 * ShowInfoRunnable runs it on the UI thread only after the server accepted the new state.
 */
package com.ralnozo.yth.personal;

import com.ralnozo.yth.R;

class ShowInfoUiRunnable implements Runnable {
    //主类引用
    final ShowInfoRunnable owner;

    /**
     * 入口
     */
    ShowInfoUiRunnable(ShowInfoRunnable showInfoRunnable) {
        this.owner = showInfoRunnable;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        try {
            owner.owner.setting.photoUploading = !owner.owner.setting.photoUploading;
            if (owner.owner.setting.photoUploading) {
                owner.owner.setting.hideImage.setBackgroundResource(R.drawable.personal_main_setting_voice_image_on);
            } else {
                owner.owner.setting.hideImage.setBackgroundResource(R.drawable.personal_main_setting_voice_image_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
