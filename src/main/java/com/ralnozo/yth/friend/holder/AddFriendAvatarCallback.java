/*
 * Reacts to the add-friend row's avatar download; only onImageDownloaded does anything, and the
 * other callbacks are empty. It records the downloaded path on the holder's current friend and
 * loads the file through the holder's ImageLoader, with photoCallback as the receiver.
 */
package com.ralnozo.yth.friend.holder;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

class AddFriendAvatarCallback implements ImageLoadListener {
    final AddFriendViewHolder holder;

    AddFriendAvatarCallback(AddFriendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(String localPath) {

    }

    @Override
    public void onPreviewDownloaded(String localPath, ImageView iv) {

    }

    @Override
    public void onImageDownloaded(ImageView iv, String localPath) {
        try {
            if (ImageUtils.isCached(holder.friend.getHeadImg(), localPath)) {
                // Saving the path into intro makes the next bind load this file directly and skip
                // ImageUtils.loadImage.
                holder.friend.setIntro(localPath);
                iv.setTag(localPath);
                holder.imageLoader.loadImageWithFallback(iv, "", localPath, holder.photoCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String iv) {

    }

    @Override
    public void onHeadImageDownloaded(ImageView iv, String localPath) {

    }
}
