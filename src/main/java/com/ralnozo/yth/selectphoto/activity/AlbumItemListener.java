/*
 * Handles taps in the album photo grid, where cell 0 is a camera tile and photo cells are shifted
 * by one. Cell 0 starts the camera with request code 1, a select toggle records the chosen index
 * on AlbumActivity, and other taps open GalleryActivity with request code 3.
 */
package com.ralnozo.yth.selectphoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ToggleButton;

import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.selectphoto.adapter.PhotoGridAdapter;

import java.io.File;

class AlbumItemListener implements PhotoGridAdapter.GridItemListener {
    @Override
    public void onItemAction(ToggleButton toggle, int position, boolean isChecked, Button photo) {
        if (position==0) {//照相事件
            try {
                // The path is kept in album.takePhotoPath rather than a local, so it outlives this
                // call.
                album.takePhotoPath = ImageUtils.IMAGE_DIR+System.currentTimeMillis()+"takephoto"+".jpg1";
                // Cuts at the last slash to get the folder, which mkdirs creates so the camera has
                // a place to write.
                String path=album.takePhotoPath.substring(0, album.takePhotoPath.lastIndexOf('/'));
                File file=new File(path);
                file.mkdirs();
                Uri uri = Uri.fromFile(new File(album.takePhotoPath));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                album.startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (toggle == null) {
            if (isChecked) {
                // Subtracting one skips the camera cell, so grid position 3 becomes photo index 2;
                // an unchecked toggle leaves selectedIndex as it was.
                album.selectedIndex = position-1;
            }
            album.refreshSelection();
        } else if (toggle != null) {
            Intent intent = new Intent();
            intent.putExtra("position", position-1);
            intent.setClass(album, GalleryActivity.class);
            album.startActivityForResult(intent, 3);
        }
    }
    final AlbumActivity album;
    AlbumItemListener(AlbumActivity album){
        this.album=album;
    }
}
