/*
 * Writes download results back to the message currently bound to one FileRecordViewHolder. A
 * downloaded image becomes the message's local path, and a preview becomes its extra info. Each is
 * then loaded into the given view with the holder's bitmapCallback. A file result sets the share
 * title, or sub type 2 when the result is empty.
 */
package com.ralnozo.yth.customserver.filerecord;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class ItemFileCallback implements ImageLoadListener {
    final FileRecordViewHolder holder;

    ItemFileCallback(FileRecordViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(String extraInfo) {

    }

    @Override
    public void onImageDownloaded(ImageView averIv, String path) {
        try {
            holder.item.setLocalPath(path);
            // Tagging the view with the new path lets ImageLoadedListener accept the bitmap for
            // it.
            averIv.setTag(path);
            holder.imageLoader.loadImageWithFallback(averIv, "", path,
                    holder.bitmapCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFileDownloaded(String extraInfo) {
        try {
            if (TextUtils.isEmpty(extraInfo)) {
                holder.item.setSubType(2);
            } else {
                holder.item.setShareTitle(extraInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPreviewDownloaded(String path, ImageView averIv) {
        try {
            holder.item.setExtraInfo(path);
            averIv.setTag(path);
            holder.imageLoader.loadImage(averIv, path,
                    holder.bitmapCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onHeadImageDownloaded(ImageView averIv, String path) {
        // do nothing

    }
}
