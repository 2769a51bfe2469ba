/*
 * Image-load listener for the deal request screen; only the head-image download does anything,
 * retrying the load through the activity's imageLoader with its photoLoadCallback, while the other
 * hooks are empty.
 */
package com.ralnozo.yth.customserver.audio;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class DealImageCallback implements ImageLoadListener {

    final SingleDealAudioRequestActivity activity;

    DealImageCallback(SingleDealAudioRequestActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onLoaded(String key) {
    }

    @Override
    public void onHeadImageDownloaded(ImageView imageView, String url) {
        try {
            // Tagging the view with the URL first lets a tag-checking callback such as
            // DealPhotoCallback reject a bitmap whose URL no longer matches the view.
            imageView.setTag(url);
            activity.imageLoader.loadImageWithFallback(
                    imageView, "", url, activity.photoLoadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String key) {
    }

    @Override
    public void onImageDownloaded(ImageView imageView, String key) {
    }

    @Override
    public void onPreviewDownloaded(String key, ImageView imageView) {
    }
}
