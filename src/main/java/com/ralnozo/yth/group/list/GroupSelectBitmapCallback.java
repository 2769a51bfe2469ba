/*
 * Puts a decoded avatar bitmap into a group-select row only when the view's tag still equals the
 * URL the bitmap was loaded for, so a reused row keeps its newer image.
 */
package com.ralnozo.yth.group.list;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class GroupSelectBitmapCallback implements ImageLoader.BitmapReadyCallback {

    final GroupSelectHolder holder;

    GroupSelectBitmapCallback(GroupSelectHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapReady(ImageView imageview, Bitmap bm, Object... args) {
        if (imageview == null || bm == null)
            return;
        // args[0] is read as the URL of this load; a tag mismatch means the row now shows another
        // contact.
        String url = (String) args[0];
        if (url != null && url.equals((String) imageview.getTag())) {
            imageview.setImageBitmap(bm);
        }
    }

}
