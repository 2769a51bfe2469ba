/*
 * Avatar download listener for one search row. Only onImageDownloaded acts, and only when
 * ImageUtils reports the file cached for the row's account key. It then records the photo name on
 * the entry, tags the view with it, and loads it through the holder's ImageLoader.
 */
package com.ralnozo.yth.search;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;

class FriendAvatarLoadListener implements ImageLoadListener
{
  final SearchItemHolder holder;

  FriendAvatarLoadListener(SearchItemHolder paramViewHolder)
  {
    this.holder = paramViewHolder;
  }

  @Override
  public void onLoaded(String paramString)
  {
  }

  @Override
  public void onImageDownloaded(ImageView paramImageView, String paramString)
  {
    try
    {
      if (ImageUtils.isCached(this.holder.item.getAccountKey(), paramString))
      {
        this.holder.item.setHeadPhoto(paramString);
        // The tag must be set before loading, because AvatarBitmapCallback discards any bitmap
        // whose name differs from the view's tag.
        paramImageView.setTag(paramString);
        this.holder.photoLoader.loadImageWithFallback(paramImageView, "", paramString, this.holder.photoCallback);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onHeadImageDownloaded(ImageView paramImageView, String paramString)
  {
  }

  @Override
  public void onPreviewDownloaded(String paramString, ImageView paramImageView)
  {
  }

  @Override
  public void onFileDownloaded(String paramString)
  {
  }
}
