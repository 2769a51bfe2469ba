/*
 * Puts a loaded bitmap into the add-friend row's avatar only when the path passed with it still
 * equals the view's tag, so a late result for a friend the row no longer shows is dropped.
 */
package com.ralnozo.yth.friend.holder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class AddFriendPhotoListener implements ImageLoader.BitmapReadyCallback {
    final AddFriendViewHolder holder;

    AddFriendPhotoListener(AddFriendViewHolder holder) {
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
