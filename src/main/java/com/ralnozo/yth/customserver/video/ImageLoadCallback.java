/*
 * Acts only when a head image arrives. It tags the view with the URL and asks the activity's
 * imageLoader to load it, with the activity's photoCallback receiving the result. The other
 * callbacks are empty.
 */
package com.ralnozo.yth.customserver.video;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

/**
 *  图片下载加载
 */
class ImageLoadCallback implements ImageLoadListener {
    final SingleDealVideoRequestActivity activity;

    ImageLoadCallback(SingleDealVideoRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String url) {

    }

    @Override
    public void onHeadImageDownloaded(ImageView view, String url) {
        try {
            // Setting the tag first lets a tag-checking callback such as ImageTagLoadCallback
            // ignore bitmaps for a URL the view no longer shows.
            view.setTag(url);
            activity.imageLoader.loadImageWithFallback(view, "", url, activity.photoCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String url) {

    }

    @Override
    public void onImageDownloaded(ImageView view, String path) {

    }

    @Override
    public void onPreviewDownloaded(String url, ImageView view) {

    }
}
