/*
 * Receives the download results requested from CollectionViewHolder.bind and writes them onto the
 * holder's current item. Head photo and picture paths are stored and drawn at once. A voice clip
 * path goes to the audio URL, a file path to the share title, and a video preview path to
 * extraInfo. The voice and file handlers set sub type 3 on success or 2 on an empty path.
 */
package com.ralnozo.yth.personal.collection;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class ContentCallback implements ImageLoadListener {
    final CollectionViewHolder holder;

    ContentCallback(CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onHeadImageDownloaded(ImageView image, String filePath) {
        try {
            holder.currentItem.setMediaUrl(filePath);

            // Tagging the view with the new path lets ImageBitmapCallback accept the bitmap this
            // load returns.
            image.setTag(filePath);

            holder.imageLoader.loadImageWithFallback(image, "", filePath, holder.imageCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoaded(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                // An empty path gets sub type 2 and leaves the audio URL empty, so the next bind
                // fetches the clip again.
                holder.currentItem.setSubType(2);

                holder.adapter.notifyDataSetChanged();
            } else {
                holder.currentItem.setAudioUrl(filePath);

                holder.currentItem.setSubType(3);

                holder.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onImageDownloaded(ImageView image, String filePath) {
        try {
            holder.currentItem.setLocalPath(filePath);

            image.setTag(filePath);

            holder.imageLoader.loadImageWithFallback(image, "", filePath, holder.imageCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFileDownloaded(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                // An empty result only sets sub type 2, with no redraw; shareTitle stays empty, so
                // the next bind downloads the file again.
                holder.currentItem.setSubType(2);
            } else {
                holder.currentItem.setShareTitle(filePath);

                holder.currentItem.setSubType(3);

                holder.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //播放消息扩展：本地视频文件路径
    @Override
    public void onPreviewDownloaded(String filePath, ImageView player) {
        try {
            holder.currentItem.setExtraInfo(filePath);

            player.setTag(filePath);

            holder.imageLoader.loadImage(player, filePath, holder.imageCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
