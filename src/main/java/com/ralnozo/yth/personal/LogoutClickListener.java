/*
 * Shows a password confirmation dialog; only its confirm callback, LogoutDialogCallback, starts
 * the server request, and its onCancel does nothing.
 */
package com.ralnozo.yth.personal;

import android.view.View;

import com.ralnozo.yth.customserver.PasswordConfirmDialog;

class LogoutClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainSetting setting;

    /**
     * 入口
     */
    LogoutClickListener(PersonalMainSetting personalMainSetting) {
        this.setting = personalMainSetting;
    }

    /**
     * 主方法：弹出确认对话框
     */
    @Override
    public void onClick(View v) {
        try {
            PasswordConfirmDialog dialog = new PasswordConfirmDialog(setting, new LogoutDialogCallback(this));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
