/*
 * Turns the fetch tasks' result codes into UI on the handler's thread: 1 shows a toast with the
 * installed version name, and 2 opens the update dialog. Other codes are ignored, and an error
 * while showing either is printed.
 */
package com.ralnozo.yth.business;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateMessageHandler extends Handler {
    final UpdateChecker checker;

    UpdateMessageHandler(UpdateChecker updateChecker) {
        this.checker = updateChecker;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);

        try {
            switch (paramMessage.what) {

                case 1:
                    String msg = "已经是最新版本:" + checker.versionName;
                    Toast.makeText(checker.context, msg, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    checker.showUpdateDialog();
                    break;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }
}
