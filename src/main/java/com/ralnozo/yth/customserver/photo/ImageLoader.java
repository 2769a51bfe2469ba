/*
 * Loads bitmaps off the main thread and keeps them in a map of soft references keyed by path.
 * loadImage serves video paths by extracting a frame in LoadBitmapThread, while
 * loadImageWithFallback picks between a primary and a fallback key and decodes through
 * BitmapLoadTask. Both check the cache first and answer at once on a hit; on a miss they clear the
 * view, and the worker caches the result and posts the callback through handler. removeCache
 * recycles the bitmap it drops.
 */
package com.ralnozo.yth.customserver.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * image loading and memory caching
 */
public class ImageLoader {
    private Context context;
    /**
     * Bound to the constructing thread; the gallery builds the loader in onCreate, so posted
     * callbacks run on the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Also the monitor guarding bitmapCache in putCache, loadImage, removeCache and the worker's
     * caching step.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * The collector may clear soft references under memory pressure; get then returns null, which
     * the lookups treat as a miss while the stale entry stays in the map.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * When false, a cache miss only clears the view and no load is started.
     */
    public boolean asyncEnabled = true;
    private int maxWidth;
    private int maxHeight;
    private final Object frameLock = new Object();

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * @param maxWidth  max width
     * @param maxHeight max height
     */
    public void setMaxSize(int maxWidth, int maxHeight) {
        // Example: setMaxSize(480, 800) stores both values, while setMaxSize(800, 480) leaves the
        // previous ones in place.
        if (maxWidth <= maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    /**
     * cache bitmap,not checking if already exist
     */
    public void putCache(String token, Bitmap bitmap) {
        synchronized (tag) {
            // Empty keys and null bitmaps are ignored; an existing entry for the same key is
            // replaced.
            if (!TextUtils.isEmpty(token) && bitmap != null) {
                bitmapCache.put(token, new SoftReference<Bitmap>(bitmap));
            }
        }
    }

    /**
     * if no corresponding cache then load it from given path and fill it to the imageView
     */
    public synchronized void loadImage(ImageView imageView, String path, BitmapReadyCallback callback) {
        synchronized (tag) {
            if (TextUtils.isEmpty(path)) {
                Log.e(tag, "no paths pass in");
                return;
            }
            if (bitmapCache.containsKey(path)) {
                try {
                    Bitmap bitmap = bitmapCache.get(path).get();
                    if (bitmap != null) {
                        if (callback != null) {
                            callback.onBitmapReady(imageView, bitmap, path);
                        }
                        // On a hit the callback runs first and the bitmap is then set directly, so
                        // the view shows it whatever the callback decides.
                        imageView.setImageBitmap(bitmap);
                        Log.d(tag, "hit cache");
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Clearing before the async load keeps a previously shown bitmap from lingering while
            // the new one is decoded.
            imageView.setImageBitmap(null);
            if (asyncEnabled) {
                new LoadBitmapThread(imageView, path, callback).start();
            }
        }
    }

    public Bitmap getVideoFrame(String path) {
        synchronized (frameLock) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // getFrameAtTime takes microseconds, so this asks for a frame near the very start;
                // null is returned on any failure.
                return retriever.getFrameAtTime(100);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // release() declares IOException since API 29
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    class LoadBitmapThread extends Thread {
        /**
         * path serves as both the cache key and the key handed to the callback.
         */
        String path;
        ImageView imageView;
        Bitmap bitmap;
        BitmapReadyCallback callback;

        public LoadBitmapThread(ImageView imageView, String path, BitmapReadyCallback callback) {
            this.imageView = imageView;
            this.path = path;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Extractions on this loader run one at a time under frameLock in getVideoFrame. The
            // tag lock is held only while caching, so loads on other threads do not wait.
            bitmap = getVideoFrame(path);
            synchronized (tag) {
                if (bitmap != null) {
                    putCache(path, bitmap);
                    if (callback != null) {
                        handler.post(new TaskCallbackRunnable(this));
                    }
                }
            }
            super.run();
        }
    }

    public void removeCache(String key) {
        try {
            synchronized (tag) {
                // Recycling frees the pixel memory at once, and drawing a recycled bitmap fails,
                // which is why GalleryPage.clearCache runs only after its view is removed.
                if (bitmapCache.containsKey(key)) {
                    try {
                        Bitmap bitmap = bitmapCache.get(key).get();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        bitmapCache.remove(key);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * if no corresponding cache then load it from given path and fill it to the imageView
     */
    public void loadImageWithFallback(ImageView imageView, String key, String fallbackKey,
                                      BitmapReadyCallback callback) {
        loadImageWithFallback(imageView, key, fallbackKey, callback, false);
    }

    /**
     * if no corresponding cache then load it from given path and fill it to the imageView;
     * the key is used when present, otherwise the fallback key
     */
    public void loadImageWithFallback(ImageView imageView, String key, String fallbackKey,
                                      BitmapReadyCallback callback, boolean isVideo) {
        boolean usePrimaryKey = true;
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(fallbackKey)) {
            Log.e(tag, "no paths pass in");
            return;
        }
        // Example: an empty key with fallback localPath resolves to the local path and marks the
        // load fallback-only, so BitmapLoadTask decodes it with loadBitmap instead of
        // loadThumbnail.
        if (TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(fallbackKey)) {
                return;
            }
            usePrimaryKey = false;
            key = fallbackKey;
        }
        if (bitmapCache.containsKey(key)) {
            try {
                Bitmap bitmap = bitmapCache.get(key).get();
                if (bitmap != null) {
                    if (callback != null) {
                        callback.onBitmapReady(imageView, bitmap, fallbackKey);
                    }
                    // The bitmap is set on the view right after the callback, so a hit is shown
                    // regardless of the tag check.
                    imageView.setImageBitmap(bitmap);
                    Log.d(tag, "hit cache");
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        imageView.setImageBitmap(null);
        if (asyncEnabled) {
            // The resolved key is both the task's primary path and its cache key.
            new BitmapLoadTask(this, usePrimaryKey, key, fallbackKey, isVideo, key, callback, imageView).start();
        }
    }

    public interface BitmapReadyCallback {
        /**
         * Implementations in this package read params[0] as the key string to compare with the
         * view's tag.
         */
        void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... params);
    }
}
