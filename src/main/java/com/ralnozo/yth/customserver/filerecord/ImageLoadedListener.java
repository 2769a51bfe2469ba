/*
 * Draws a loaded bitmap only while the view's tag still equals the path passed as the first extra
 * argument. A recycled view whose tag has changed or been cleared keeps its current picture.
 */
package com.ralnozo.yth.customserver.filerecord;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class ImageLoadedListener implements ImageLoader.BitmapReadyCallback {
    final FileRecordViewHolder holder;

    ImageLoadedListener(FileRecordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... objs) {
        if (imageView != null && bitmap != null) {
            try {
                // An empty or non-string argument throws here and is caught, and the view is left
                // unchanged.
                String imgUrl = (String) objs[0];
                if (imgUrl != null && imgUrl.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
