/*
 * On confirm, runs LogoutRequestRunnable on a new thread so its network call stays off the UI
 * thread; cancel is ignored.
 */
package com.ralnozo.yth.personal;

import com.ralnozo.yth.customserver.PasswordConfirmDialog;

class LogoutDialogCallback implements PasswordConfirmDialog.PasswordConfirmCallback {
    //主类引用
    final LogoutClickListener owner;

    /**
     * 入口
     */
    LogoutDialogCallback(LogoutClickListener clickListener) {
        this.owner = clickListener;
    }

    /**
     * 重要方法
     */
    @Override
    public void onConfirm() {
        try {
            // A fresh thread is started for each confirm.
            Thread thread = new Thread(new LogoutRequestRunnable(this));
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 此方法为预备方法
     */
    @Override
    public void onCancel() {
    }
}
