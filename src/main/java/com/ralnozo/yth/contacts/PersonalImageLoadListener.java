/*
 * Image-loading listener for the profile screen that reacts only to a downloaded image. It records
 * the file path on the selected contact, tags the view with it, and asks the photo loader to put
 * the image into the view. All other callbacks do nothing.
 */
package com.ralnozo.yth.contacts;

import android.widget.ImageView;

import com.ralnozo.yth.util.ImageLoadListener;

class PersonalImageLoadListener implements ImageLoadListener {
   final CompanyContactsPersonalActivity activity;

   PersonalImageLoadListener( CompanyContactsPersonalActivity activity) {
      this.activity = activity;
   }

   public void onLoaded(String path) {
   }

   public void onImageDownloaded(ImageView view, String path) {
      try {
         CompanyContactsPersonalActivity.selectedContact.setHeadImagePath(path);
         // The tag lets a bitmap callback such as PersonalPhotoLoadCallback check that the view
         // still expects this path before drawing.
         view.setTag(path);
         this.activity.photoLoader.loadImageWithFallback(view, "", path, this.activity.photoLoadListener);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void onPreviewDownloaded(String path, ImageView view) {
   }

   public void onFileDownloaded(String path) {
   }

   public void onHeadImageDownloaded(ImageView view, String path) {
   }
}
