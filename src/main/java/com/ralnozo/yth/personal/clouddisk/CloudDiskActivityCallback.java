package com.ralnozo.yth.personal.clouddisk;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;

import java.io.File;

class CloudDiskActivityCallback implements ImageLoadListener {

	final CloudDiskActivity activity;
	
	CloudDiskActivityCallback(CloudDiskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewDownloaded(String uri, ImageView view) {
		
	}

	@Override
	public void onLoaded(String uri) {
	
	}

	@Override
	public void onHeadImageDownloaded(ImageView view, String uir) {
		
	}

	@Override
	public void onImageDownloaded(ImageView view, String url) {
	
	}

	@Override
	public void onFileDownloaded(String path) {
		try {
			if (!TextUtils.isEmpty(path)) {
				if (FileSaver.fileExists(path)) {
					this.activity.pendingItem.setShareTitle(path);
					this.activity.pendingItem.setSubType(3);
					FileOpener.open(new File(path), this.activity);
				}else{
					this.activity.pendingItem.setSubType(2);
				}				
			}else{
				this.activity.pendingItem.setSubType(2);
			}
			this.activity.refreshAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
