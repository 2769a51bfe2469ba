package com.ralnozo.yth.group.list;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * Finishes an avatar download for a group-select row: keeps the local path on the contact and loads
 * the bitmap from it.
 */
class GroupSelectAvatarCallback implements ImageLoadListener {

    final GroupSelectHolder holder;

    GroupSelectAvatarCallback(GroupSelectHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(String path) {
    }

    @Override
    public void onHeadImageDownloaded(ImageView imageview, String path) {
        try {
            // A path that isCached rejects for the head image URL is ignored, and the default
            // avatar stays.
            if (ImageUtils.isCached(holder.contact.getHeadImg(), path)) {
                holder.contact.setIntro(path);
                // The tag must match the path before loading, or the bitmap callback discards the
                // result.
                imageview.setTag(path);
                holder.photoLoader.loadImageWithFallback(imageview, "", path, holder.bitmapCallback);
            }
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
