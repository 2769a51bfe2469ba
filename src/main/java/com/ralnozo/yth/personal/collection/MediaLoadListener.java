/*
 * Only onFileDownloaded acts; the other callbacks are empty. After a download it checks that the
 * file exists locally, records the result on the item, opens the file when present, and refreshes
 * the search list in both cases.
 */
package com.ralnozo.yth.personal.collection;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;

import java.io.File;

class MediaLoadListener implements ImageLoadListener {
    final CollectionSearchActivity activity;
    private final ChatMessage item;
    MediaLoadListener(CollectionSearchActivity activity, ChatMessage item) {
        this.activity = activity;
        this.item = item;
    }
    @Override
    public void onLoaded(String coverUrl) {
    }

    @Override
    public void onPreviewDownloaded(String coverUrl, final ImageView coverView) {
    }
    @Override
    public void onFileDownloaded(String localPath) {
        try{
            if(!TextUtils.isEmpty(localPath) && FileSaver.fileExists(localPath)){
                // The local path is stored in the share title, and sub-type 3 marks the file as
                // present on disk.
                item.setShareTitle(localPath);
                item.setSubType(3);
                FileOpener.open(new File(localPath), activity);
            }else{
                // An empty path or a missing file leaves the sub-type at 2 and nothing is opened.
                item.setSubType(2);
            }
            activity.refreshList();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHeadImageDownloaded(ImageView placeholder, String svgUrl) {

    }

    @Override
    public void onImageDownloaded(final ImageView coverView, String coverUrl) {
    }
}
