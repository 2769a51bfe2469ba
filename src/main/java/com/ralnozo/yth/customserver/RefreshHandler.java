/*
 * Handler for which every message, whatever its contents, triggers refreshList on the session
 * list; background tasks send empty messages here so the redraw happens on the handler's looper
 * thread.
 */
package com.ralnozo.yth.customserver;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final CustomServiceList list;

    RefreshHandler(CustomServiceList list) {
        this.list = list;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.list.refreshList();
    }
}
