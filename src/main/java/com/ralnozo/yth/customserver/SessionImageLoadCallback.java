/*
 * Bitmap callback for session-list avatars. It paints a bitmap only when both the view and the
 * bitmap are present and the first tag matches the view's current tag. A row rebound to another
 * session, or cleared to a null tag, therefore ignores late results.
 */
package com.ralnozo.yth.customserver;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class SessionImageLoadCallback implements ImageLoader.BitmapReadyCallback {
	final CustomServiceViewHolder outer;

	SessionImageLoadCallback(CustomServiceViewHolder customServiceViewHolder) {
		this.outer = customServiceViewHolder;
	}

	@Override
	public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... tags) {
		if (imageView != null && bitmap != null) {
			String o = (String) tags[0];
			if (o != null && o.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
