/*
 * Image listener for a message row. Only onImageDownloaded does anything. It stores the downloaded
 * path as the message's cover URL and reloads the view from that path. The other callbacks are
 * empty.
 */
package com.ralnozo.yth.customserver;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class ImageCallback implements ImageLoadListener {
	final MessageViewHolder outer;

	ImageCallback(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onLoaded(String url) {
		
	}

	@Override
	public void onImageDownloaded(ImageView imageView, String url) {
		try {
			// The view is tagged with the path before loading, because ImageLoadCallback only
			// paints a bitmap whose first tag equals the view's tag.
			outer.message.setCoverUrl(url);
			imageView.setTag(url);
			outer.imageLoader.loadImageWithFallback(imageView, "", url, outer.bitmapCallback, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHeadImageDownloaded(ImageView view, String url) {
		
	}

	@Override
	public void onPreviewDownloaded(String url, ImageView imageView) {
		
	}

	@Override
	public void onFileDownloaded(String url) {
	}
}
