package com.ralnozo.yth.selectphoto.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ToggleButton;

import com.ralnozo.yth.selectphoto.adapter.PhotoGridAdapter;

/**
 * A check change (toggle null; the adapter has already changed the selection) updates the
 * buttons. A tap on a photo pages through this folder in GalleryActivity from that photo.
 */
class ShowAllGridListener implements PhotoGridAdapter.GridItemListener {
    final ShowAllPhoto activity;

    ShowAllGridListener(ShowAllPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(ToggleButton toggle, int position, boolean isChecked, Button photo) {
        if (toggle == null) {
            activity.updateButtons();
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("contentPosition", activity.contentPosition);
            activity.startActivityForResult(intent, 10);
        }
    }
}
