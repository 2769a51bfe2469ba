/*
 * Receives progress and completion of a page's original-image download. Progress is written into
 * the page's download text; on completion the new path replaces the thumbnail reference, is loaded
 * into the photo view and is saved through MessageStore alongside the item's token and local path.
 */
package com.ralnozo.yth.customserver.photo;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralnozo.yth.storage.MessageStore;

class DownloadProgressListener
        implements GalleryActivity.DownloadCallback {
    final GalleryPage page;

    DownloadProgressListener(GalleryPage page) {
        this.page = page;
    }

    @Override
    public void onImageLoaded(ImageView imageView, String path) {
        try {
            page.downloading = false;
            // An empty path means failure: the text stays visible with a retry prompt, and
            // downloading is already cleared so downloadOriginal can start again.
            if (TextUtils.isEmpty(path)) {
                page.downloadText.setText("加载失败,点击重新加载");
            } else {
                page.downloadText.setVisibility(View.GONE);
                page.downloading = false;
                page.item.setThumbnailRef(path);
                // The tag must equal the key passed to the loader, or TagMatchCallback drops the
                // decoded bitmap.
                page.photoView.setTag(path);
                page.imageLoader.loadImageWithFallback(page.photoView, path, "", page.imageCallback);

                MessageStore store = new MessageStore(page.context);

                store.saveLink(page.item.getToken(), page.item.getLocalPath(), path);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(Integer[] progresses) {
        try {
            // Example: 42 shows "42%" and 100 shows the completed text, while values outside 0 to
            // 100 leave the text unchanged; an empty array throws and is printed.
            if (progresses[0] >= 0 && progresses[0] < 100) {
                page.downloadText.setText(progresses[0] + "%");
            } else if (progresses[0] == 100) {
                page.downloadText.setText("已完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
