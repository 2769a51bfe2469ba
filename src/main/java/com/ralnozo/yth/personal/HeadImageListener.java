/*
 * Handles head image downloads for the main personal view: it records the image URL on the owner's
 * account, tags the view with it and loads it through the owner's loader and callback. The other
 * callbacks are empty.
 */
package com.ralnozo.yth.personal;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class HeadImageListener implements ImageLoadListener {
	final PersonalMainView owner;
	
	HeadImageListener(PersonalMainView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoaded(String url) {
		
	}

	@Override
	public void onHeadImageDownloaded(ImageView imageView, String imageUrl) {
		try{
			// Storing the URL in the account's intro lets a later refresh() find it and, once
			// cached, take the direct loading branch.
			owner.account.setIntro(imageUrl);
			imageView.setTag(imageUrl);
			owner.photoLoader.loadImageWithFallback(imageView, "", imageUrl,owner.photoLoadHandler);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	@Override
	public void onFileDownloaded(String url) {
		
	}

	@Override
	public void onImageDownloaded(ImageView imageView, String imageUrl) {
		
	}

	@Override
	public void onPreviewDownloaded(String imageUrl, ImageView imageView) {
		
	}

}
