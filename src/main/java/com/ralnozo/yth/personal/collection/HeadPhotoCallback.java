package com.ralnozo.yth.personal.collection;

import android.widget.ImageView;

import com.ralnozo.yth.badge.ImageLoadListener;

class HeadPhotoCallback implements ImageLoadListener {
    final CollectionViewHolder holder;

    HeadPhotoCallback(CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageDownloaded(ImageView photo, String url) {
        try {
            holder.currentItem.setCoverUrl(url);

            photo.setTag(url);

            holder.imageLoader.loadImageWithFallback(photo, "", url, holder.imageCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPictureDownloaded(ImageView image, String filePath) {

    }

    @Override
    public void onVoiceDownloaded(String filePath) {

    }

    @Override
    public void onVideoDownloaded(String filePath, ImageView player) {

    }

    @Override
    public void onFileDownloaded(String filePath) {

    }
}
