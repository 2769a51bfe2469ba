/*
 * Serves as the shared load callback for the grid adapters and draws a bitmap only when the
 * loader's first extra parameter equals the view's current tag, which each adapter sets before it
 * starts loading.
 */
package com.ralnozo.yth.selectphoto.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

/**
 * 只在格子的 tag 仍是请求的路径时显示位图，格子被复用后迟到的结果被丢弃。
 */
class TagBitmapCallback implements ImageLoader.BitmapReadyCallback {
    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... params) {
        // A null view, null bitmap, no parameters or a null first parameter all drop the result.
        if (imageView != null && bitmap != null && params.length > 0
                && params[0] != null && params[0].equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
