package com.ralnozo.yth.customserver.photo;

import android.view.View;

class PlayClickListener implements View.OnClickListener
{
    final GalleryPage detail;

	PlayClickListener(GalleryPage detail)
	{
		this.detail = detail;
	}

    @Override
    public void onClick(View v)
    {
    	// Starts the original-file download. Playback is handled by ControlClickListener.
    	this.detail.downloadOriginal();
    }
}
