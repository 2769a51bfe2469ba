/*
 * Image load listener for the request screen that reacts only to head-image downloads; its other
 * callbacks do nothing.
 */
package com.ralnozo.yth.customserver.video;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class MultiRequestAvatarCallback implements ImageLoadListener {

	final MultDealVideoRequestActivity activity;

	MultiRequestAvatarCallback(MultDealVideoRequestActivity activity){
		this.activity=activity;
	}
	@Override
	public void onLoaded(String url) {
	}

	@Override
	public void onFileDownloaded(String url) {
	}

	@Override
	public void onPreviewDownloaded(String url, final ImageView view) {
	}

	@Override
	public void onHeadImageDownloaded(final ImageView view, final String modifiedDate) {
		try {
			// The tag is set before the load so that a bitmap callback comparing view tags, as
			// RequestImageMatchCallback does, finds modifiedDate.
			view.setTag(modifiedDate);
			activity.imageLoader.loadImageWithFallback(view, "", modifiedDate,
					activity.photoCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImageDownloaded(ImageView view, String url) {
	}
}
