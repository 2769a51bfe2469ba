/*
 * Puts a loaded avatar bitmap into its view, but only if the view's tag still holds the URL the
 * bitmap was loaded for.
 */
package com.ralnozo.yth.customserver.allchat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class VideoRequestAvatarCallback
  implements ImageLoader.BitmapReadyCallback
{
  final MultAllDealVideoRequestActivity activity;

  VideoRequestAvatarCallback(MultAllDealVideoRequestActivity paramMultAllDealVideoRequestActivity)
  {
    this.activity = paramMultAllDealVideoRequestActivity;
  }
  
  @Override
  public void onBitmapReady(ImageView headView, Bitmap bitmap, Object... tags)
  {
    if ((headView == null) || (bitmap == null)) {
      return;
    }
    // tags[0] is the URL passed to the loader; a view retagged since then keeps its current image.
    String url = (String)tags[0];
    if (url != null) {
      if (url.equals((String)headView.getTag())) {
        headView.setImageBitmap(bitmap);
      }
    }
  }
}
