/*
 * Draws a finished bitmap only into a view whose tag still equals the bitmap's key, so a late
 * result for an earlier key cannot overwrite the image now assigned to that view.
 */
package com.ralnozo.yth.customserver.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

class TagMatchCallback
        implements ImageLoader.BitmapReadyCallback {
    final GalleryPage page;

    TagMatchCallback(GalleryPage page) {
        this.page = page;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... params) {
        try {
            if ((imageView != null) && (bitmap != null)) {
                // A null key or one not matching the tag is ignored; an empty params array throws
                // and is printed.
                String key = (String) params[0];
                if ((key != null) && (key.equals((String) imageView.getTag()))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
