/*
 * Puts a loaded avatar bitmap into its ImageView only while the view's tag still equals the key
 * passed as the first extra argument.
 */
package com.ralnozo.yth.customserver.allchat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class AvatarBitmapCallback implements ImageLoader.BitmapReadyCallback {

	final MultAllDealAudioRequestActivity activity;

	AvatarBitmapCallback(MultAllDealAudioRequestActivity mgvc){activity=mgvc;}

	@Override
	public void onBitmapReady(ImageView imageView, Bitmap bitmap, Object... objects) {
		if (imageView != null && bitmap != null) {
			// objects must hold at least one element, because an empty array throws here and
			// nothing in this method catches it.
			String real = (String)objects[0];
			// A view whose tag has since been set to another key keeps its current image. This
			// stops an earlier load from overwriting a newer one.
			if (real != null && real.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
