package com.ralnozo.yth.customserver.photo;

import com.ralnozo.yth.video.VideoSuperPlayer;

/**
 * Falls back to the image layout when playback fails. Completion needs no action.
 */
class VideoPlayerListener implements VideoSuperPlayer.VideoPlayCallback
{
	final GalleryPage detail;

	VideoPlayerListener(GalleryPage detail)
	{
		this.detail = detail;
	}

	@Override
	public void onPlayCompleted()
	{
		
	}

	@Override
	public void onPlayError()
	{
		this.detail.showImageLayout();
	}
}
