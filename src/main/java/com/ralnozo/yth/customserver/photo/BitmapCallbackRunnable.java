/*
 * Carries a BitmapLoadTask's finished result back to the main thread and hands it to the callback
 * along with the cache key, so the callback can compare that key with the view's tag.
 */
package com.ralnozo.yth.customserver.photo;

import android.widget.ImageView;

class BitmapCallbackRunnable
        implements Runnable {
    final BitmapLoadTask task;
    private final ImageLoader.BitmapReadyCallback callback;
    private final ImageView view;
    private final String key;

    BitmapCallbackRunnable(BitmapLoadTask task,
                           ImageLoader.BitmapReadyCallback callback, ImageView view,
                           String key) {
        this.task = task;
        this.callback = callback;
        this.view = view;
        this.key = key;
    }

    public void run() {
        // task.bitmap is read only when this runs, after the worker thread has already assigned
        // it.
        callback.onBitmapReady(view, task.bitmap, key);
    }
}
