package com.ralnozo.yth.customserver.unreadcount;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

/**
 * Loads a downloaded head image into the row and records its path in the member's intro, so the
 * next bind takes the cached branch.
 */
class HeadLoadListener implements ImageLoadListener
{
	final MemberViewHolder holder;
	
	HeadLoadListener(MemberViewHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void onLoaded(String arg0)
	{
		
	}

	@Override
	public void onHeadImageDownloaded(ImageView view, String arg1)
	{
		try
        {
			// Checked against the holder's member at callback time.
			if(ImageUtils.isCached(this.holder.member.getHeadImg(), arg1))
			{
				this.holder.member.setIntro(arg1);
				view.setTag(arg1);
				this.holder.imageLoader.loadImageWithFallback(view, "", arg1, this.holder.imageListener);
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onFileDownloaded(String arg0)
	{
		
	}

	@Override
	public void onImageDownloaded(ImageView view, String arg1)
	{
		try
        {
			// Same handling as onLoadComplete.
			if(ImageUtils.isCached(this.holder.member.getHeadImg(), arg1))
			{
				this.holder.member.setIntro(arg1);
				view.setTag(arg1);
				this.holder.imageLoader.loadImageWithFallback(view, "", arg1, this.holder.imageListener);
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	@Override
	public void onPreviewDownloaded(String arg0, ImageView arg1)
	{
		
	}
}
