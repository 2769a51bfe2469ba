package com.ralnozo.yth.group.list;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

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
            // Any finished path is stored, without an isCached check, into createTime, which
            // bind reads as the cached image path.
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
