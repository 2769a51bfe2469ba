/*
 * Puts a loaded bitmap into its ImageView only while the view still belongs to the same URL.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class GalleryImageCallback implements ImageLoader.BitmapReadyCallback{

    @Override
    public void onBitmapReady(ImageView img, Bitmap bitmap,
                              Object... params) {
        if(img!=null&&bitmap!=null){
            try{
                // params[0] must be the URL the load was made for; comparing it to the view's tag
                // makes a view now tagged with another path ignore the late bitmap. A bad cast or
                // missing param is caught and printed.
                String url = (String) params[0];
                if (url != null && url.equals((String) img.getTag())) {
                    img.setImageBitmap(bitmap);
                }
            }catch(Throwable e){
                e.printStackTrace();
            }
        }

    }

    final GalleryActivity activity;
    GalleryImageCallback(GalleryActivity activity){
        this.activity=activity;
    }
}
