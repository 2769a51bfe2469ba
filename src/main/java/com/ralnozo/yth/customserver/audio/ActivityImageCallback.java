/*
 * Image-load listener for the single audio call screen whose only active hook is the head-image
 * download, which re-requests the image through the activity's loader; the other callbacks do
 * nothing.
 */
package com.ralnozo.yth.customserver.audio;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class ActivityImageCallback implements ImageLoadListener {

    final SingleAudioChatActivity activity;

    ActivityImageCallback(SingleAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onLoaded(String key) {
    }

    @Override
    public void onHeadImageDownloaded(ImageView imageView, String url) {
        try {
            // The URL goes into the view's tag before loading, so a tag-checking bitmap callback
            // such as BackgroundImageCallback can drop results for a view that has since been
            // given another URL.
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
