package com.ralnozo.yth.group.list;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * Finishes a group avatar download: stores the path and loads the bitmap from it.
 */
class GroupContactAvatarCallback implements ImageLoadListener {

    final GroupContactHolder holder;

    GroupContactAvatarCallback(GroupContactHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(String path) {
    }

    @Override
    public void onHeadImageDownloaded(ImageView imageview, String path) {
        try {
            // A finished path is stored only when it is the cached copy of the avatar URL of the
            // group the row shows now, into createTime, which bind reads as the cached image path.
            if (!ImageUtils.isCached(holder.info.getGroupDesc(), path)) {
                return;
            }
            holder.info.setCreateTime(path);
            imageview.setTag(path);
            holder.photoLoader.loadImageWithFallback(imageview, "", path, holder.bitmapCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String path) {
    }

    @Override
    public void onImageDownloaded(ImageView imageview, String path) {
    }

    @Override
    public void onPreviewDownloaded(String path, ImageView imageView) {

    }

}
