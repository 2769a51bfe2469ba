/*
 * Image load listener for the group request screen. Of its callbacks, only onHeadImageDownloaded
 * does any work; the others have empty bodies.
 */
package com.ralnozo.yth.customserver.audio;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class AvatarCallback implements ImageLoadListener {

    final MultDealAudioRequestActivity activity;

    AvatarCallback(MultDealAudioRequestActivity multdeal) {
        activity = multdeal;
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onHeadImageDownloaded(ImageView imageview, String s) {
        // The view is tagged with the downloaded path before loading. A bitmap callback can then
        // compare the tag and skip the view if it has since been retagged. Any exception is
        // printed and ignored.
        try {
            imageview.setTag(s);
            activity.imageLoader.loadImageWithFallback(imageview, "", s, activity.avatarCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String s) {
    }

    @Override
    public void onImageDownloaded(ImageView imageview, String s) {
    }

    @Override
    public void onPreviewDownloaded(String s, ImageView imageview) {
    }
}
