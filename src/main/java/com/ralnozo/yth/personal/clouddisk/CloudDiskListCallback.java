/*
 * Writes asynchronous load results into the list item the owning view holder is currently showing.
 * Depending on the result, it either refreshes the adapter or starts a follow-up image load
 * through the holder's image loader. Every handler catches and logs any exception, so a missing
 * current item or view only stops that single update.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.personal.collection.CollectionViewHolder;
import com.ralnozo.yth.util.ImageLoadListener;

class CloudDiskListCallback implements ImageLoadListener {
    final CollectionViewHolder owner;
    CloudDiskListCallback(CollectionViewHolder owner) {
        this.owner = owner;
    }
    /**
     * An empty audio URL sets sub-type 2. A non-empty one is stored and sets sub-type 3. Both
     * branches notify the adapter so the row redraws with the new state.
     */
    @Override
    public void onLoaded(String audioUrl) {
        try{
            if(TextUtils.isEmpty(audioUrl)){
                owner.currentItem.setSubType(2);
                owner.adapter.notifyDataSetChanged();
            }else{
                owner.currentItem.setAudioUrl(audioUrl);
                owner.currentItem.setSubType(3);
                owner.adapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tagging the view with the URL before loading ties the view to this request. A callback that
     * compares the tag can then discard a bitmap once the reused view shows another item.
     */
    @Override
    public void onPreviewDownloaded(String coverUrl, final ImageView coverView) {
        try{
            owner.currentItem.setExtraInfo(coverUrl);
            coverView.setTag(coverUrl);
            owner.imageLoader.loadImage(coverView, coverUrl, owner.imageCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The empty-path branch sets sub-type 2 without notifying the adapter, so that row only
     * redraws on the next list refresh.
     */
    @Override
    public void onFileDownloaded(String localPath) {
        try{
            if(TextUtils.isEmpty(localPath)){
                owner.currentItem.setSubType(2);
            }else{
                owner.currentItem.setShareTitle(localPath);
                owner.currentItem.setSubType(3);
                owner.adapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHeadImageDownloaded(ImageView placeholder, String svgUrl) {
        try{
            owner.currentItem.setMediaUrl(svgUrl);
            placeholder.setTag(svgUrl);
            owner.imageLoader.loadImageWithFallback(placeholder, "", svgUrl, owner.imageCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onImageDownloaded(final ImageView coverView, String coverUrl) {
        try{
            owner.currentItem.setLocalPath(coverUrl);
            coverView.setTag(coverUrl);
            owner.imageLoader.loadImageWithFallback(coverView, "", coverUrl, owner.imageCallback);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
