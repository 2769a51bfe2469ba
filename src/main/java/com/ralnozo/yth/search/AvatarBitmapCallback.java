/*
 * Sets a loaded bitmap on the view only when the first extra argument equals the view's tag, so a
 * recycled row that was rebound to another photo keeps its own image.
 */
package com.ralnozo.yth.search;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class AvatarBitmapCallback implements ImageLoader.BitmapReadyCallback
{
  final SearchItemHolder holder;

  AvatarBitmapCallback(SearchItemHolder paramViewHolder)
  {
    this.holder = paramViewHolder;
  }

  @Override
  public void onBitmapReady(ImageView paramImageView, Bitmap paramBitmap, Object[] paramArrayOfObject)
  {
    if ((paramImageView == null) || (paramBitmap == null))
      return;
    // The array needs at least one element, and it must be a String or null, or the cast throws.
    String str = (String)paramArrayOfObject[0];
    if ((str == null) || (!(str.equals((String)paramImageView.getTag()))))
      return;
    paramImageView.setImageBitmap(paramBitmap);
  }
}
