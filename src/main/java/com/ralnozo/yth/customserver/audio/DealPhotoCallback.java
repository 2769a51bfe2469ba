/*
 * Bitmap-ready callback for the deal request screen that sets a loaded bitmap on its image view
 * only when the view's tag still equals the requested URL.
 */
package com.ralnozo.yth.customserver.audio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class DealPhotoCallback implements ImageLoader.BitmapReadyCallback {

    final SingleDealAudioRequestActivity activity;

    DealPhotoCallback(SingleDealAudioRequestActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... extra) {
        if (imageView == null || bitmap == null) return;
        // The first extra argument must be the URL string; a null URL or a retagged view marks the
        // result as stale, and it is ignored.
        String url = (String) extra[0];
        if (url == null || !url.equals((String) imageView.getTag())) return;
        imageView.setImageBitmap(bitmap);
    }
}
