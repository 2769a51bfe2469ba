/*
 * Bitmap-ready callback that paints a downloaded image as the background of the activity's surface
 * view, but only while the image still matches the URL tagged on the requesting view.
 */
package com.ralnozo.yth.customserver.audio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class BackgroundImageCallback implements ImageLoader.BitmapReadyCallback {

    final SingleAudioChatActivity activity;

    BackgroundImageCallback(SingleAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... extra) {
        if (imageView == null || bitmap == null) return;
        String url = (String) extra[0];
        // extra[0] carries the requested URL; a null URL or a mismatch with the view's tag means
        // the view was retagged, so the stale bitmap is dropped.
        if (url == null || !url.equals((String) imageView.getTag())) return;
        activity.surfaceView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
}
