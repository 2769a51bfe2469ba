package com.ralnozo.yth.personal.collection;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;

import java.io.File;

class ActivityFileCallback implements ImageLoadListener {
    final CollectionActivity activity;
    ActivityFileCallback(CollectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPreviewReady(String coverUrl) {
    }

    @Override
    public void onPreview(String coverUrl, final ImageView coverView) {
    }
    @Override
    public void onDownloadFinished(String localPath) {
        try{
            if(!TextUtils.isEmpty(localPath) && FileSaver.fileExists(localPath)){
                activity.currentMessage.setShareTitle(localPath);
                activity.currentMessage.setSubType(3);
                FileOpener.openFile(new File(localPath), activity);
            }else{
                activity.currentMessage.setSubType(2);
            }
            activity.refreshList();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaceholder(ImageView placeholder, String svgUrl) {

    }

    @Override
    public void onLoadStart(final ImageView coverView, String coverUrl) {
    }
}
