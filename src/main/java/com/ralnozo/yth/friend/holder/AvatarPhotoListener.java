/*
 * Puts a loaded bitmap into a friend-list row's avatar only if the path given with it equals the
 * view's current tag, which drops results for a friend the row no longer shows.
 */
package com.ralnozo.yth.friend.holder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class AvatarPhotoListener implements ImageLoader.BitmapReadyCallback {
    final FriendItemHolder holder;

    AvatarPhotoListener(FriendItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapReady(ImageView iv, Bitmap bitmap, Object... objects) {
        if (iv != null && bitmap != null) {
            String path = (String) objects[0];
            if (path != null && path.equals((String) iv.getTag())) {
                iv.setImageBitmap(bitmap);
            }
        }
    }
}
