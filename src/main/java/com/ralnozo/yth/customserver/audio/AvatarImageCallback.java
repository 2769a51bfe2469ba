/*
 * Sets a loaded avatar bitmap on its image view, but only while the view's tag still equals the
 * key passed as the first extra parameter.
 */
package com.ralnozo.yth.customserver.audio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class AvatarImageCallback implements ImageLoader.BitmapReadyCallback {
    final MultAudioSelectMemberActivity activity;

    AvatarImageCallback(MultAudioSelectMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... params) {
        // A changed tag means the view now wants another image, so this bitmap is dropped.
        if (imageView != null && bitmap != null && params[0] != null && ((String) params[0]).equals((String) imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
