/*
 * Sets a bitmap on its ImageView only when both are non-null and the URL passed as the first extra
 * argument still equals the view's tag. This drops results that belong to an earlier binding.
 */
package com.ralnozo.yth.customserver.video;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class ImageTagLoadCallback implements ImageLoader.BitmapReadyCallback {
    final SingleDealVideoRequestActivity activity;

    ImageTagLoadCallback(SingleDealVideoRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... extraArgs) {
        if (imageView == null || bitmap == null) {
            return;
        }

        // Callers must pass the URL as the first extra argument; a null URL leaves the view
        // unchanged.
        String url = (String) extraArgs[0];
        if (url == null || !url.equals((String) imageView.getTag())) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
