/*
 * Applies the top carousel's next position, which TopScrollTask sends from the Timer thread, on
 * the thread whose looper this Handler uses.
 */
package com.ralnozo.yth.work;

import android.os.Handler;
import android.os.Message;

class TopGalleryHandler extends Handler {

    WorkView parent;

    public TopGalleryHandler(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        parent.topGallery.setSelection(msg.getData().getInt("pos"));
    }
}
