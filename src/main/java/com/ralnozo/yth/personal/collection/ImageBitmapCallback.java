/*
 * Draws a loaded bitmap into its view only when the first extra argument equals the view's tag, so
 * a reused row shows only the image it last asked for.
 */
package com.ralnozo.yth.personal.collection;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class ImageBitmapCallback implements ImageLoader.BitmapReadyCallback {
    final CollectionViewHolder holder;

    ImageBitmapCallback(CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... args) {
        // A null view or bitmap is ignored, and a null argument or null tag never matches.
        if (imageView != null && bitmap != null) {
            try {
                String arg = (String) args[0];

                if (arg != null && arg.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
