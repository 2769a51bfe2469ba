package com.ralnozo.yth.friend.holder;

import android.widget.ImageView;

import com.ralnozo.yth.badge.ImageLoadListener;
import com.ralnozo.yth.badge.ImageUtils;

/**
 * Handles avatar downloads for FriendItemHolder and stores the local path in the friend's intro,
 * so the next bind loads that file directly.
 */
class FriendAvatarCallback implements ImageLoadListener {
    final FriendItemHolder holder;

    FriendAvatarCallback(FriendItemHolder holder) {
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
            // holder.friend is read when the callback fires, so it is whatever friend the holder
            // is bound to at that moment.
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
}
