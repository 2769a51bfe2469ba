package com.ralnozo.yth.friend.holder;

import android.widget.ImageView;

import com.ralnozo.yth.badge.ImageLoadListener;
import com.ralnozo.yth.badge.ImageUtils;

/**
 * Handles avatar downloads for AddFriendViewHolder and stores the local path in intro so later
 * binds reuse it.
 */
class AddFriendAvatarCallback implements ImageLoadListener {
    final AddFriendViewHolder holder;

    AddFriendAvatarCallback(AddFriendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadStart(String localPath) {

    }

    @Override
    public void onLoadStartWithView(String localPath, ImageView iv) {

    }

    @Override
    public void onAvatarLoaded(ImageView iv, String localPath) {
        try {
            if (ImageUtils.isDifferent(holder.friend.getHeadImg(), localPath)) {
                holder.friend.setIntro(localPath);
                iv.setTag(localPath);
                holder.imageLoader.loadImageWithFallback(iv, "", localPath, holder.photoCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(String iv) {

    }

    @Override
    public void onAvatarReloaded(ImageView iv, String localPath) {

    }
}
