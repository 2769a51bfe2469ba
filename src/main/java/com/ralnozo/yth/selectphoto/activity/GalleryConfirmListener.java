/*
 * Confirms the gallery choice: returns RESULT_OK with the static isSendOriginal flag and closes
 * GalleryActivity.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.selectphoto.data.PhotoItem;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

class GalleryConfirmListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        try{
            // With nothing selected, the photo in view is added, so confirming without picking
            // still yields the shown photo.
            if(SelectedPhotos.selected.size()==0){
                PhotoItem item = activity.photos.get(activity.currentIndex);
                SelectedPhotos.selected.add(item);
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("isSendOriginal", GalleryActivity.isSendOriginal);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    final GalleryActivity activity;
    GalleryConfirmListener(GalleryActivity activity){
        this.activity=activity;
    }
}
