/*
 * Receives bitmaps loaded asynchronously for image rows. A bitmap is set only if the path it was
 * loaded for, passed as the first extra parameter, still equals the image view's tag. Because rows
 * are recycled, this check drops a late bitmap meant for a message the view no longer shows.
 */
package com.ralnozo.yth.group.assistant;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class ImageLoadCallback implements ImageLoader.BitmapReadyCallback {
    final MessageViewHolder holder;

    ImageLoadCallback(MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap,
                              Object... params) {
        if (imageView != null && bitmap != null) {
            try {
                String path = (String) params[0];
                if (path != null
                        && path.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
