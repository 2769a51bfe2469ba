package com.ralnozo.yth.customserver.allchat;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class AvatarLoadListener implements ImageLoadListener {

	final MultAllDealAudioRequestActivity activity;

	AvatarLoadListener(MultAllDealAudioRequestActivity mgvc){activity=mgvc;}

	@Override
	public void handleText(String str){

	}

	@Override
	public void loadImage(ImageView imageView, String str){
		try {
			// The tag is set to the requested key before loading. AvatarBitmapCallback compares
			// against it, so a late bitmap for a reused view is dropped.
			imageView.setTag(str);
			activity.avatarLoader.loadImageWithFallback(imageView, "", str, activity.avatarCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleLink(String str){

	}

	@Override
	public void loadThumbnail(ImageView imageView, String str){

	}

	@Override
	public void onImageClick(final String imageUri, ImageView view) {
	}
}
