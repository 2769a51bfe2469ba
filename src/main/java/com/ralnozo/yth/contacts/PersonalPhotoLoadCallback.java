/*
 * Puts a decoded bitmap into its image view only when the view's tag still equals the URL passed
 * with it. A null view, bitmap or URL makes it do nothing.
 */
package com.ralnozo.yth.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class PersonalPhotoLoadCallback implements ImageLoader.BitmapReadyCallback {
   final CompanyContactsPersonalActivity activity;

   PersonalPhotoLoadCallback( CompanyContactsPersonalActivity activity) {
      this.activity = activity;
   }

   public void onBitmapReady(ImageView view, Bitmap bitmap, Object... args) {
      if(view != null && bitmap != null) {
         // The requested URL must arrive as the first extra argument.
         String url = (String)args[0];
         // only apply the bitmap if the view still shows the same image
         if(url != null && url.equals((String)view.getTag())) {
            view.setImageBitmap(bitmap);
         }

      }
   }
}
