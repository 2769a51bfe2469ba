/*
 * Handler used by BaseActivity.kickOut: each message, whatever its what value, shows the "logged
 * in on another device" toast through the application context.
 */
package com.ralnozo.yth.business;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SingleLoginToastHandler extends Handler {
    public void handleMessage(Message msg) {
        try {
            Toast.makeText(IMApplication.getInstance(), "你的账号已在其他设备登录", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.handleMessage(msg);
    }
}
