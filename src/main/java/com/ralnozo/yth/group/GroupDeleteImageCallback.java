/*
 * Puts a loaded bitmap on a row image of GroupDeleteListActivity, ignoring callbacks that carry a
 * null view or a null bitmap.
 */
package com.ralnozo.yth.group;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

/**
 * 加载图片回调
 */
class GroupDeleteImageCallback implements ImageLoader.BitmapReadyCallback {

    final GroupDeleteListActivity activity;

    GroupDeleteImageCallback(GroupDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(ImageView holder, Bitmap bitmap, Object... result) {
        if (holder == null || bitmap == null) {
            return;
        }
        String url = (String) result[0];
        // If the view's tag no longer equals the URL this bitmap was loaded for, the view keeps
        // its current image, so a late bitmap is dropped.
        if (url != null && url.equals(holder.getTag())) {
            holder.setImageBitmap(bitmap);
        }
    }
}
