/*
 * Receives completions from the download helpers for a page whose media was not yet local. A
 * downloaded image becomes the item's local path and a downloaded video preview its extra info,
 * and each is then loaded into the photo view through the page's loader; the other callbacks do
 * nothing.
 */
package com.ralnozo.yth.customserver.photo;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class ImageSourceListener
        implements ImageLoadListener {
    final GalleryPage page;

    ImageSourceListener(GalleryPage page) {
        this.page = page;
    }

    @Override
    public void onLoaded(String url) {
    }

    @Override
    public void onImageDownloaded(ImageView photoView, String path) {
        try {
            page.item.setLocalPath(path);
            photoView.setTag(path);
            // An empty primary key makes the loader treat the path as fallback-only and decode it
            // with loadBitmap.
            page.imageLoader.loadImageWithFallback(photoView, "", path, page.imageCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String message) {
    }

    @Override
    public void onHeadImageDownloaded(ImageView imageView, String message) {
    }

    @Override
    public void onPreviewDownloaded(String path, ImageView photoView) {
        try {
            page.item.setExtraInfo(path);
            photoView.setTag(path);
            // loadImage extracts a video frame from this path.
            page.imageLoader.loadImage(photoView, path, page.imageCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
