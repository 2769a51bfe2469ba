package com.ralnozo.yth.customserver.photo;

import android.view.View;

class ControlClickListener implements View.OnClickListener
{
	final GalleryPage detail;

	ControlClickListener(GalleryPage detail)
	{
		this.detail = detail;
	}

    @Override
    public void onClick(View arg0)
    {
        // Errors from playVideo are logged instead of escaping the click handler.
        try
        {
            this.detail.playVideo();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
