/*
 * Flips the static GalleryActivity.isSendOriginal flag on each tap and swaps the checkbox
 * background to match, so the returned flag and the icon agree.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.view.View;

import com.ralnozo.yth.R;

class GallerySelectListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        try{
            // The flag is static, so the new value also holds for later gallery screens.
            GalleryActivity.isSendOriginal=!GalleryActivity.isSendOriginal;
            if(GalleryActivity.isSendOriginal){
                activity.selectBox.setBackgroundResource(R.drawable.group_select);
            }else{
                activity.selectBox.setBackgroundResource(R.drawable.group_unselect);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    final GalleryActivity activity;
    GallerySelectListener(GalleryActivity activity){
        this.activity=activity;
    }
}
