/*
 * Reacts only to head-image downloads by tagging the ImageView with the returned string and asking
 * the activity's avatarLoader to load it with avatarCallback. The other callbacks are empty.
 */
package com.ralnozo.yth.customserver.allchat;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class AvatarLoadListener implements ImageLoadListener {

	final MultAllDealAudioRequestActivity activity;

	AvatarLoadListener(MultAllDealAudioRequestActivity mgvc){activity=mgvc;}

	@Override
	public void onLoaded(String str){

	}

	@Override
	public void onHeadImageDownloaded(ImageView imageView, String str){
		try {
			// The tag must be set before loading, because AvatarBitmapCallback shows a bitmap only
			// when its key equals this tag.
			imageView.setTag(str);
			activity.avatarLoader.loadImageWithFallback(imageView, "", str, activity.avatarCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFileDownloaded(String str){

	}

	@Override
	public void onImageDownloaded(ImageView imageView, String str){

	}

	@Override
	public void onPreviewDownloaded(final String imageUri, ImageView view) {
	}
}
