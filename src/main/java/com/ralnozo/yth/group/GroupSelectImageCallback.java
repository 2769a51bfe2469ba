/*
 * Puts a loaded bitmap on a contact image of GroupSelectListActivity, ignoring callbacks that
 * carry a null view or a null bitmap.
 */
package com.ralnozo.yth.group;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

/**
 * 回调
 */
class GroupSelectImageCallback implements ImageLoader.BitmapReadyCallback {

    final GroupSelectListActivity activity;

    GroupSelectImageCallback(GroupSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(ImageView holder, Bitmap bitmap, Object... result) {
        if (holder == null || bitmap == null) {
            return;
        }
        String url = (String) result[0];
        // The bitmap is applied only while the view's tag still equals the URL it was loaded for;
        // a view tagged with another URL keeps its image.
        if (url != null && url.equals(holder.getTag())) {
            holder.setImageBitmap(bitmap);
        }
    }
}
