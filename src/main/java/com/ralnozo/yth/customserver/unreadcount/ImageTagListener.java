package com.ralnozo.yth.customserver.unreadcount;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class ImageTagListener implements ImageLoader.BitmapReadyCallback
{
	final MemberViewHolder holder;
	
	ImageTagListener(MemberViewHolder holder)
	{
		this.holder = holder;
	}
	
	@Override
	public void onBitmapReady(ImageView view, Bitmap bitmap, Object... args)
	{
		// Sets the bitmap only while the view's tag still equals the key, so recycled rows keep
		// their newer image.
		if(view != null && bitmap != null)
        {
        	// Expects args[0] to be the tag string the load began with. An empty args array
        	// throws.
        	String tag = (String)args[0];
            // 仅当视图仍对应该图片时显示
            if(tag != null && tag.equals((String)view.getTag()))
            {
            	view.setImageBitmap(bitmap);
            }
        }
	}
}
