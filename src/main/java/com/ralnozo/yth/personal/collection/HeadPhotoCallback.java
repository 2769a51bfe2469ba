/*
 * Handles only finished image downloads, which CollectionViewHolder requests for the location
 * image. The downloaded path is saved as the item's cover URL, set as the view's tag and loaded.
 * The other callbacks do nothing.
 */
package com.ralnozo.yth.personal.collection;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class HeadPhotoCallback implements ImageLoadListener {
    final CollectionViewHolder holder;

    HeadPhotoCallback(CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageDownloaded(ImageView photo, String url) {
        try {
            // Saving the cover URL lets the next bind load the image directly.
            holder.currentItem.setCoverUrl(url);

            photo.setTag(url);

            holder.imageLoader.loadImageWithFallback(photo, "", url, holder.imageCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHeadImageDownloaded(ImageView image, String filePath) {

    }

    @Override
    public void onLoaded(String filePath) {

    }

    @Override
    public void onPreviewDownloaded(String filePath, ImageView player) {

    }

    @Override
    public void onFileDownloaded(String filePath) {

    }
}
