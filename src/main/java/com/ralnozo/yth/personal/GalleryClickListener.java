/*
 * Shows the current head image full screen in the gallery, handing the image over through
 * GalleryActivity's static currentItem rather than through the intent.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.photo.GalleryActivity;

class GalleryClickListener implements View.OnClickListener {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    GalleryClickListener(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        try {
            // Nothing opens while the head image has no local copy.
            if (!TextUtils.isEmpty(setting.account.getIntro())) {
                ChatMessage message = new ChatMessage();
                // The message carries the server file name and the local file path kept in intro;
                // message type 2 is set as it stands.
                message.setMessageType(2);
                message.setFileName(setting.account.getHeadImg());
                message.setLocalPath(setting.account.getIntro());
                // currentItem must be assigned before startActivity so the gallery finds it on
                // start; the intent itself only carries position "1" as a string.
                GalleryActivity.currentItem = message;
                Intent intent = new Intent(setting, GalleryActivity.class);
                intent.putExtra("position", "1");
                setting.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
