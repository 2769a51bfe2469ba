/*
 * Puts a loaded bitmap into its image view only if the view still carries the URL tag it was
 * loaded for.
 */
package com.ralnozo.yth.customserver.allchat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class ImageLoadCallback implements ImageLoader.BitmapReadyCallback {
    final MultAllSelectMemberActivity activity;

    ImageLoadCallback(MultAllSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... extra) {
        if (imageView != null && bitmap != null) {
            // The URL is expected as the first extra; an empty extras array throws here.
            String url = (String) extra[0];
            // A view whose tag has changed since the load began keeps its current image.
            if (url != null && url.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
