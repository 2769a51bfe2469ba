package com.ralnozo.yth.selectphoto.activity;

import android.view.View;

/**
 * A tap on the "original" label flips the checkbox; TakePhotoCheckListener then updates the flag.
 */
class TakePhotoSelectListener implements View.OnClickListener {
    final GalleryTakePhotoActivity activity;

    TakePhotoSelectListener(GalleryTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectBox.setChecked(!activity.selectBox.isChecked());
    }
}
