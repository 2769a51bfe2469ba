/*
 * Avatar download callback for the profile screen; only onImageDownloaded acts, and the other
 * callbacks are empty.
 */
package com.ralnozo.yth.friend;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

final class PhotoLoadCallback implements ImageLoadListener {

	final FriendPersinalInformation host;

	PhotoLoadCallback(FriendPersinalInformation activity) {
		host = activity;
	}

	@Override
	public void onLoaded(String uri) {
	}

	@Override
	public void onImageDownloaded(ImageView imageView, String imageUrl) {
		try {
			// When ImageUtils.isCached accepts the head image with this URL, the URL is saved as
			// the friend's intro, so later resumes load it directly. The view is then tagged with
			// the URL and reloaded through photoLoader with photoBindListener.
			if (ImageUtils.isCached(
					FriendPersinalInformation.currentFriend.getHeadImg(),
					imageUrl)) {
				FriendPersinalInformation.currentFriend.setIntro(imageUrl);

				imageView.setTag(imageUrl);
				host.photoLoader.loadImageWithFallback(imageView, "",
						imageUrl, host.photoBindListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onFileDownloaded(String uri) {
	}

	@Override
	public void onHeadImageDownloaded(ImageView v, String imageUrl) {
	}

	@Override
	public void onPreviewDownloaded(String imageUrl, ImageView imageView) {
	}
}
