/*
 * Receives ImageUtils head image callbacks for the video request screen, and only
 * onHeadImageDownloaded acts. It tags the view with the downloaded URL and loads it with the
 * activity's avatarLoader and avatarCallback, so the callback's tag check accepts exactly that
 * image.
 */
package com.ralnozo.yth.customserver.allchat;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class VideoRequestImageListener
  implements ImageLoadListener
{
  final MultAllDealVideoRequestActivity activity;

  VideoRequestImageListener(MultAllDealVideoRequestActivity paramMultAllDealVideoRequestActivity)
  {
    this.activity = paramMultAllDealVideoRequestActivity;
  }
  
  /**
   * The remaining callbacks are ignored.
   */
  @Override
  public void onLoaded(String paramString) {}
  
  @Override
  public void onPreviewDownloaded(String paramString, ImageView paramImageView) {}
  
  @Override
  public void onHeadImageDownloaded(ImageView paramImageView, String paramString)
  {
    try
    {
      paramImageView.setTag(paramString);
      this.activity.avatarLoader.loadImageWithFallback(paramImageView, "", paramString, this.activity.avatarCallback);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public void onFileDownloaded(String paramString) {}
  
  @Override
  public void onImageDownloaded(ImageView paramImageView, String paramString) {}
}
