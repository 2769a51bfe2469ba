/*
 * Sets a loaded bitmap on a selection-list image view only if the path in the first extra
 * parameter still equals the view's tag. This way, a recycled view does not receive a bitmap meant
 * for an earlier item.
 */
package com.ralnozo.yth.group.assistant;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class SelectImageLoadCallback implements ImageLoader.BitmapReadyCallback {
    final GroupAssistantSelectListActivity activity;

    SelectImageLoadCallback(GroupAssistantSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... params) {
        if (imageView != null && bitmap != null) {
            String path = (String) params[0];
            if (path != null
                    && path.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
