/*
 * Base image callback whose loadAvatar does nothing; subclasses override it.
 */
package com.ralnozo.yth.group;

import android.widget.ImageView;

public class ImageLoadCallback
{

	public void loadAvatar(String tag, ImageView imageView, String filePath)
	{
		// do nothing; 
	}
	
}
