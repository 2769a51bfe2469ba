package com.ralnozo.yth.friend;

import android.widget.ImageView;

import com.ralnozo.yth.badge.ImageLoadListener;
import com.ralnozo.yth.badge.ImageUtils;

final class PhotoLoadCallback implements ImageLoadListener {

	final FriendPersinalInformation host;

	PhotoLoadCallback(FriendPersinalInformation activity) {
		host = activity;
	}

	@Override
	public void onLoadStart(String uri) {
	}

	@Override
	public void onImageLoaded(ImageView imageView, String imageUrl) {
		try {
			// Ignores callbacks for any URL other than this friend's headImg.
			if (ImageUtils.isSameImage(
					FriendPersinalInformation.currentFriend.getHeadImg(),
					imageUrl)) {
				// Stores the URL in intro so the next onResume loads it directly.
				FriendPersinalInformation.currentFriend.setIntro(imageUrl);

				// The tag must be set before loading, since PhotoBindListener compares it with the
				// finished URL.
				imageView.setTag(imageUrl);
				host.photoLoader.loadImageWithFallback(imageView, "",
						imageUrl, host.photoBindListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onLoadFailed(String uri) {
	}

	@Override
	public void onImageFailed(ImageView v, String imageUrl) {
	}

	@Override
	public void onImageStart(String imageUrl, ImageView imageView) {
	}
}
