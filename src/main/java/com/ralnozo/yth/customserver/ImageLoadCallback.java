/*
 * Bitmap callback for message rows. It sets a decoded bitmap on its view only if the view is still
 * tagged with the path the load was started for. It then calls the adapter's onRepeatClick.
 */
package com.ralnozo.yth.customserver;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class ImageLoadCallback implements ImageLoader.BitmapReadyCallback {
	final MessageViewHolder outer;

	ImageLoadCallback(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... tags) {
		if (imageView != null) {
			try {
				// The first tag must be the String path. Missing tags or a non-String tag throw,
				// and the catch below only logs it.
				String o = (String) tags[0];
				if (o != null && o.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
					outer.adapter.onRepeatClick();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
