package com.ralnozo.yth.friend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class AvatarLoadCallback implements ImageLoader.BitmapReadyCallback {
    final FriendListView fragment;

    AvatarLoadCallback(FriendListView fl) {
        fragment = fl;
    }

    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... objects) {
        if(imageView!=null&&bitmap!=null){
            // only apply the bitmap if the view is still tagged with the loaded uri
            String uri = (String) objects[0];
            if (uri != null && uri.equals(((String) imageView.getTag()))) {
                imageView.setImageBitmap( bitmap);
            }
        }
    }
}
