/*
 * Image-load listener for a collection view holder that only acts when an image download
 * completes. It records the URL as the current item's cover URL, tags the view with it and asks
 * the loader to display it. The other four callbacks are empty, so those events are ignored.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.widget.ImageView;

import com.ralnozo.yth.personal.collection.CollectionViewHolder;
import com.ralnozo.yth.util.ImageLoadListener;

class ImageLoadCallback implements ImageLoadListener {
    final CollectionViewHolder owner;
    ImageLoadCallback(CollectionViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onLoaded(String coverUrl) {
    }

    @Override
    public void onPreviewDownloaded(String coverUrl, final ImageView coverView) {

    }

    @Override
    public void onFileDownloaded(String localPath) {

    }

    @Override
    public void onHeadImageDownloaded(ImageView placeholder, String svgUrl) {

    }

    @Override
    public void onImageDownloaded(final ImageView coverView, String coverUrl) {
        try{
            owner.currentItem.setCoverUrl(coverUrl);
            coverView.setTag(coverUrl);
            owner.imageLoader.loadImageWithFallback(coverView, "", coverUrl, owner.imageCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
