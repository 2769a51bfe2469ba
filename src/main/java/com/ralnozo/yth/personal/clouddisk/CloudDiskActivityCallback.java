/*
 * Download callback for one list item of CloudDiskActivity; only onFileDownloaded acts, and the
 * other callbacks are empty.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.util.FileOpener;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;

import java.io.File;

class CloudDiskActivityCallback implements ImageLoadListener {

	final CloudDiskActivity activity;
	private final ChatMessage item;
	
	CloudDiskActivityCallback(CloudDiskActivity activity, ChatMessage item) {
		this.activity = activity;
		this.item = item;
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
			// A non-empty path that exists on disk is stored as the item's share title, sets
			// subtype 3 and opens the file. An empty or missing path sets subtype 2. In every case
			// the activity's list is refreshed so the new state shows.
			if (!TextUtils.isEmpty(path)) {
				if (FileSaver.fileExists(path)) {
					this.item.setShareTitle(path);
					this.item.setSubType(3);
					FileOpener.open(new File(path), this.activity);
				}else{
					this.item.setSubType(2);
				}				
			}else{
				this.item.setSubType(2);
			}
			this.activity.refreshAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
