package com.ralnozo.yth.contacts;

import android.widget.ImageView;

import com.ralnozo.yth.image.ImageLoadListener;

/**
 * Reacts to a new head image. Only onImageChanged does anything; the other callbacks are
 * intentionally empty.
 */
class PersonalImageLoadListener implements ImageLoadListener {
   final CompanyContactsPersonalActivity activity;

   PersonalImageLoadListener( CompanyContactsPersonalActivity activity) {
      this.activity = activity;
   }

   public void onImagePath(String path) {
   }

   public void onImageChanged(ImageView view, String path) {
      try {
         CompanyContactsPersonalActivity.selectedContact.setHeadImagePath(path);
         // The tag must be set before loading, because the bitmap callback applies the image only
         // while the tag equals this path.
         view.setTag(path);
         this.activity.photoLoader.loadImageWithFallback(view, "", path, this.activity.photoLoadListener);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void onImagePicked(String path, ImageView view) {
   }

   public void onImageError(String path) {
   }

   public void onImageFailed(ImageView view, String path) {
   }
}
