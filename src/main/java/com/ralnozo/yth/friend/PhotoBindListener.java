/*
 * Puts a loaded bitmap on its ImageView only when both exist and the first extra argument equals
 * the view's current tag. A bitmap for an older request, whose URL no longer matches the tag, is
 * dropped.
 */
package com.ralnozo.yth.friend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class PhotoBindListener implements ImageLoader.BitmapReadyCallback {

	final FriendPersinalInformation host;

	PhotoBindListener(FriendPersinalInformation activity) {
		host = activity;
	}

	@Override
	public void onBitmapReady(ImageView image, Bitmap bitmap, Object... args) {
		if (image != null && bitmap != null) {
			String currentUrl = (String) args[0];
			if (currentUrl != null && currentUrl.equals((String) image.getTag())) {
				image.setImageBitmap(bitmap);
			}
		}
	}
}
