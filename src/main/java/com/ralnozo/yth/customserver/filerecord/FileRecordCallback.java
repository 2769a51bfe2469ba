/*
 * Handles a finished file download for one message. A path that exists on disk is stored as the
 * message's file path, sets sub type 3 and is opened at once. Any other result sets sub type 2.
 * The grid is refreshed in both cases, and the image and preview methods do nothing.
 */
package com.ralnozo.yth.customserver.filerecord;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;

import java.io.File;

/**
 * Finishes a file download started from ItemClickListener. It acts on the item whose download it is.
 */
class FileRecordCallback implements ImageLoadListener {
    final FileRecordActivity activity;
    private final ChatMessage item;

    FileRecordCallback(FileRecordActivity activity, ChatMessage item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onLoaded(String path) {

    }

    @Override
    public void onFileDownloaded(String path) {
        try {
            // An empty path, or one with no file behind it, takes the else branch, so a failed
            // download never tries to open a file.
            if (!TextUtils.isEmpty(path) && FileSaver.fileExists(path)) {
                // ItemClickListener checks this field on the next tap and opens the file directly
                // instead of downloading it again.
                item.setShareTitle(path);
                item
                        .setSubType(3);
                File file = new File(path);
                FileOpener.open(file, activity);
            } else {
                item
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
