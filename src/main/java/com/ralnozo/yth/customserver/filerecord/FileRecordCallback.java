package com.ralnozo.yth.customserver.filerecord;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;

import java.io.File;

/**
 * Finishes file downloads started from ItemClickListener. It acts on activity.selectedItem, which
 * is whichever item was tapped last when the download ends.
 */
class FileRecordCallback implements ImageLoadListener {
    final FileRecordActivity activity;

    FileRecordCallback(FileRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String path) {

    }

    @Override
    public void onFileDownloaded(String path) {
        try {
            // On success the local path is stored as the share title and sub type 3 is set, so the
            // next tap opens it directly. Otherwise sub type 2 is set.
            if (!TextUtils.isEmpty(path) && FileSaver.fileExists(path)) {
                activity.selectedItem.setShareTitle(path);
                activity.selectedItem
                        .setSubType(3);
                File file = new File(path);
                FileOpener.open(file, activity);
            } else {
                activity.selectedItem
                        .setSubType(2);
            }
            activity.refreshGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageDownloaded(ImageView averIv, String path) {

    }

    @Override
    public void onHeadImageDownloaded(ImageView averIv, String path) {

    }

    @Override
    public void onPreviewDownloaded(String path, ImageView averIv) {

    }
}
