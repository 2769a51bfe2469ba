/*
 * Handles the end of a head-image download for one row of the assistant contact picker; only
 * onHeadImageDownloaded acts. An accepted path is saved as the contact's intro, so the row's next
 * bind draws it from that path instead of downloading again.
 */
package com.ralnozo.yth.group.assistant;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

class GroupAssistantAvatarCallback implements ImageLoadListener {

    final GroupAssistantViewHolder holder;

    GroupAssistantAvatarCallback(GroupAssistantViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(String path) {
    }

    @Override
    public void onHeadImageDownloaded(ImageView imageview, String path) {
        try {
            // A path that isCached rejects for the contact's head image URL is ignored, and
            // the default avatar stays.
            if (ImageUtils.isCached(holder.contact.getHeadImg(), path)) {
                holder.contact.setIntro(path);
                // The tag must equal the path given to the loader, because the holder's bitmap
                // callback shows a bitmap only when its URL argument matches the view's tag.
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
