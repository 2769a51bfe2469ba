/*
 * Worker thread that decodes one bitmap for ImageLoader.loadImageWithFallback through
 * SelectedPhotos. It chooses between thumbnail, full bitmap or video frame loading, then caches
 * the result and posts the callback to the loader's main-thread handler.
 */
package com.ralnozo.yth.customserver.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

class BitmapLoadTask extends Thread {
    /**
     * True only when the caller supplied a primary key; then path is that key and fallbackPath is
     * the secondary source, otherwise both hold the same fallback key.
     */
    private final boolean preferThumbnail;
    private final String path;
    private final String fallbackPath;
    private final boolean isVideo;
    private final String key;
    private final ImageLoader.BitmapReadyCallback callback;
    private final ImageView view;
    final ImageLoader imageLoader;
    Bitmap bitmap;

    BitmapLoadTask(ImageLoader imageLoader, boolean preferThumbnail, String path,
                   String fallbackPath, boolean isVideo, String key,
                   ImageLoader.BitmapReadyCallback callback, ImageView view) {
        this.imageLoader = imageLoader;
        this.preferThumbnail = preferThumbnail;
        this.path = path;
        this.fallbackPath = fallbackPath;
        this.isVideo = isVideo;
        this.key = key;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // Example: key thumbnailRef with fallback localPath first tries loadThumbnail on the
            // thumbnail. If that throws it tries loadBitmap on the thumbnail, and if the result is
            // still null it tries loadBitmap on the local path.
            if (preferThumbnail) {
                try {
                    bitmap = SelectedPhotos.loadThumbnail(path);
                } catch (Throwable e) {
                    if (bitmap == null) {
                        bitmap = SelectedPhotos.loadBitmap(path);
                    }
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    bitmap = SelectedPhotos.loadBitmap(fallbackPath);
                }
            } else if (isVideo) {
                bitmap = SelectedPhotos.loadVideoFrame(fallbackPath);
            } else {
                bitmap = SelectedPhotos.loadBitmap(fallbackPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // On any failure bitmap stays null, so nothing is cached, the callback is never invoked,
        // and the view stays as the loader cleared it.
        if (bitmap != null) {
            imageLoader.putCache(key, bitmap);
            if (callback != null) {
                imageLoader.handler.post(new BitmapCallbackRunnable(this, callback, view, key));
            }
        }
    }
}
