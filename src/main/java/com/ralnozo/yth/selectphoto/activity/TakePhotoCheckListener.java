/*
 * Copies the checkbox state into GalleryTakePhotoActivity.isSendOriginal, which the confirm
 * listener returns, and swaps the box background to match.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.widget.CompoundButton;

import com.ralnozo.yth.R;

class TakePhotoCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        try {
            // The flag takes the box's checked state directly, so repeat events with the same
            // value leave it unchanged.
            activity.isSendOriginal = isCheck;
            if (isCheck)
                activity.selectBox.setBackgroundResource(R.drawable.group_select);
            else
                activity.selectBox.setBackgroundResource(R.drawable.group_unselect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final GalleryTakePhotoActivity activity;
    TakePhotoCheckListener(GalleryTakePhotoActivity activity){
        this.activity=activity;
    }
}
