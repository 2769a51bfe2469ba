/*
 * Applies a loaded bitmap to its ImageView once photoLoader finishes, reading the requested URL
 * from the first extra argument.
 */
package com.ralnozo.yth.work.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class BottomImageCallback implements ImageLoader.BitmapReadyCallback {

    BottomImageCallback(WorkBottomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapReady(ImageView view, Bitmap bitmap, Object... args) {
        if (view != null && bitmap != null) {
            String url = (String) args[0];
            if (url != null) {
                // A view now tagged with another URL was reused for a different row, so this older
                // bitmap is dropped.
                if (url.equals((String) view.getTag()))
                    view.setImageBitmap(bitmap);
            }
        }
    }

    final WorkBottomAdapter adapter;

}
