package com.ralnozo.yth.customserver;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class ViewCallback implements ImageLoadListener {
	final CustomServiceViewHolder outer;

	ViewCallback(CustomServiceViewHolder customServiceViewHolder) {
		this.outer = customServiceViewHolder;
	}

	@Override
	public void onFileDownloaded(String url) {
		
	}

	@Override
	public void onLoaded(String url) {
		
	}

	@Override
	public void onImageDownloaded(ImageView imageView, String url) {
		
	}

	@Override
	public void onHeadImageDownloaded(ImageView imageView, String url) {
		try {
			// Stores the local path on the session so later binds can take the cached branch. The
			// tag lets SessionImageLoadCallback accept the bitmap.
			outer.item.setLocalHeadImg(url);
			imageView.setTag(url);
			outer.imageLoader.loadImageWithFallback(imageView, "", url, outer.imageLoadCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewDownloaded(String url, ImageView imageView) {
	}
}
