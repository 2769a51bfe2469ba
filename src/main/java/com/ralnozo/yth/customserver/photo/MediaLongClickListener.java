/*
 * Opens the LongClickDialog with a SaveImageCallback when a page's photo view is long-pressed, but
 * only if the message has something to act on.
 */
package com.ralnozo.yth.customserver.photo;

import android.text.TextUtils;
import android.view.View;

class MediaLongClickListener
        implements View.OnLongClickListener {
    final GalleryPage page;

    MediaLongClickListener(GalleryPage page) {
        this.page = page;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            // Type 2 needs a thumbnail reference or a local path and type 5 needs extra info; any
            // other type opens the dialog unchecked.
            switch (page.item.getMessageType()) {
                case 2:
                    if ((TextUtils.isEmpty(page.item.getThumbnailRef()))
                            && (TextUtils.isEmpty(page.item.getLocalPath()))) {
                        return false;
                    }
                    break;
                case 5:
                    if (TextUtils.isEmpty(page.item.getExtraInfo())) {
                        return false;
                    }
                    break;
            }
            new LongClickDialog(page.context, new SaveImageCallback(this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the long press unconsumed in every case.
        return false;
    }
}
