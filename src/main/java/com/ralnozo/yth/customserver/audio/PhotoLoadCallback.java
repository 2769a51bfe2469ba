/*
 * Sets a decoded bitmap on its ImageView, but only while that view still asks for the same image
 * key.
 */
package com.ralnozo.yth.customserver.audio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class PhotoLoadCallback implements ImageLoader.BitmapReadyCallback {

    final MultDealAudioRequestActivity activity;

    PhotoLoadCallback(MultDealAudioRequestActivity multdeal) {
        activity = multdeal;
    }

    @Override
    public void onBitmapReady(ImageView imageview, Bitmap bitmap, Object... aobj) {
        if (imageview != null && bitmap != null) {
            // The first extra argument is the key the load was started with. The bitmap is applied
            // only when the key equals the view's current tag, so a view retagged for another
            // image is not overwritten by a late result.
            String s = (String) aobj[0];
            if (s != null && s.equals((String) imageview.getTag()))
                imageview.setImageBitmap(bitmap);
        }
    }
}
