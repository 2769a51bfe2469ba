/*
 * Receives ImageLoadListener events for WorkBottomAdapter. For head-image and image events it tags
 * the view with the URL, then asks the adapter's photoLoader to load that URL with photoCallback
 * as the result handler. The other three events do nothing.
 */
package com.ralnozo.yth.work.adapter;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

/**
 * Hands ImageLoadListener requests to the adapter's photoLoader. Only the two image slots do
 * any work.
 */
class BottomAdapterCallback implements ImageLoadListener {

    BottomAdapterCallback(WorkBottomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(String url) {
        // ignore
    }

    @Override
    public void onHeadImageDownloaded(ImageView view, String url) {
        try {
            // The tag is what BottomImageCallback later compares with the loaded URL, so it has to
            // be set before the load starts.
            view.setTag(url);
            adapter.photoLoader.loadImageWithFallback(view, "", url, adapter.photoCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String url) {
        // ignore
    }

    @Override
    public void onImageDownloaded(ImageView view, String url) {
        try {
            view.setTag(url);
            adapter.photoLoader.loadImageWithFallback(view, "", url, adapter.photoCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewDownloaded(String url, ImageView view) {
        // ignore

    }

    final WorkBottomAdapter adapter;
}
