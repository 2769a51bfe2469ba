package com.ralnozo.yth.customserver.photo;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener
{
	final GalleryPage detail;

	PhotoLongClickListener(GalleryPage detail)
	{
		this.detail = detail;
	}

	@Override
	public boolean onLongClick(View v)
	{
		try
		{
			// Always uses VideoSaveCallback, which saves the item's video path.
			LongClickDialog dialog = new LongClickDialog(this.detail.context, new VideoSaveCallback(this));
			dialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returning false leaves the long press unconsumed, so a click can still follow.
		return false;
	}
}
