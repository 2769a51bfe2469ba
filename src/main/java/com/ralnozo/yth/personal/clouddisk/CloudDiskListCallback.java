package com.ralnozo.yth.personal.clouddisk;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class CloudDiskListCallback implements ImageLoadListener {
    final CollectionItemViewHolder owner;
    CloudDiskListCallback(CollectionItemViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onPreviewReady(String audioUrl) {
        try{
            if(TextUtils.isEmpty(audioUrl)){
                owner.message.setSubType(2);
                owner.adapter.notifyDataSetChanged();
            }else{
                owner.message.setAudioUrl(audioUrl);
                owner.message.setSubType(3);
                owner.adapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPreview(String coverUrl, final ImageView coverView) {
        try{
            owner.message.setExtraInfo(coverUrl);
            coverView.setTag(coverUrl);
            owner.photoLoader.loadImage(coverView, coverUrl, owner.photoCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFinished(String localPath) {
        try{
            if(TextUtils.isEmpty(localPath)){
                owner.message.setSubType(2);
            }else{
                owner.message.setShareTitle(localPath);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaceholder(ImageView placeholder, String svgUrl) {
        try{
            owner.message.setMediaUrl(svgUrl);
            placeholder.setTag(svgUrl);
            owner.photoLoader.loadImageWithFallback(placeholder, "", svgUrl, owner.photoCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadStart(final ImageView coverView, String coverUrl) {
        try{
            owner.message.setLocalPath(coverUrl);
            coverView.setTag(coverUrl);
            owner.photoLoader.loadImageWithFallback(coverView, "", coverUrl, owner.photoCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
