package com.ralnozo.yth.personal.clouddisk;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class ImageLoadCallback implements ImageLoadListener {
    final CollectionItemViewHolder owner;
    ImageLoadCallback(CollectionItemViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onPreviewReady(String coverUrl) {
    }

    @Override
    public void onPreview(String coverUrl, final ImageView coverView) {

    }

    @Override
    public void onDownloadFinished(String localPath) {

    }

    @Override
    public void onPlaceholder(ImageView placeholder, String svgUrl) {

    }

    @Override
    public void onLoadStart(final ImageView coverView, String coverUrl) {
        try{
            owner.message.setCoverUrl(coverUrl);
            coverView.setTag(coverUrl);
            owner.photoLoader.loadImageWithFallback(coverView, "", coverUrl, owner.photoCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
