/*
 * Applies the middle carousel's next position, which BottomScrollTask sends from the Timer thread,
 * on the thread whose looper this Handler uses.
 */
package com.ralnozo.yth.work;

import android.os.Handler;
import android.os.Message;

class BottomGalleryHandler extends Handler {

    WorkView parent;

    public BottomGalleryHandler(WorkView parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        parent.bottomGallery.setSelection(msg.getData().getInt("pos"));
    }
}
