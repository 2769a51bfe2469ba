/*
 * Bitmap-ready callback that sets a loaded bitmap on its view only while the view's tag still
 * equals the source passed as the first extra argument. List rows are reused, so this check keeps
 * a late bitmap from landing on a row that now shows another item.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnozo.yth.personal.collection.CollectionViewHolder;
import com.ralnozo.yth.customserver.photo.ImageLoader;

class TagCheckedImageCallback implements ImageLoader.BitmapReadyCallback {
    final CollectionViewHolder owner;
    TagCheckedImageCallback(CollectionViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onBitmapReady(ImageView imageView, Bitmap bitmap,
                              Object... args) {
        try{
            // An empty args array or a non-string tag or source throws here. The exception is only
            // logged and the view is left unchanged.
            if (imageView != null && bitmap != null) {
                // Only show the bitmap if the view still belongs to the same source
                String source = (String) args[0];
                String tag = (String) imageView.getTag();
                if (source != null && source.equals(tag)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
