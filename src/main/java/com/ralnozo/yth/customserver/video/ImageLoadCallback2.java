package com.ralnozo.yth.customserver.video;

import android.widget.ImageView;

import com.ralnozo.yth.image.ImageLoadListener;

/**
 * Only onLoadImage does anything; the other callbacks are empty.
 */
class ImageLoadCallback2 implements ImageLoadListener {

	final MultDealVideoRequestActivity activity;

	ImageLoadCallback2(MultDealVideoRequestActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDownloadStart(String url) {
	}

	@Override
	public void onDownloadFailed(String url) {
	}

	@Override
	public void onDownloadFinished(String url, final ImageView view) {
	}

	@Override
	public void onLoadImage(final ImageView view, final String modifiedDate) {
		try {
			// The tag is set before loading, so a later bitmap callback can check that it still
			// belongs to this view.
			view.setTag(modifiedDate);
			activity.imageLoader.loadImageWithFallback(view, "", modifiedDate,
					activity.photoCallback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadImageFailed(ImageView view, String url) {
	}
}
