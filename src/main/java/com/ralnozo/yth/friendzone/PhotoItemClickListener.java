/*
 * Handles taps on the photo grid by opening another screen: the add-photo cell opens
 * AlbumActivity, and a photo cell opens GalleryActivity. Both cases compare the tap against the
 * live size of SelectedPhotos.selected, matching how the adapter lays out its cells.
 */
package com.ralnozo.yth.friendzone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.selectphoto.activity.AlbumActivity;
import com.ralnozo.yth.selectphoto.activity.GalleryActivity;
import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final FriendZonePublishActivity activity;
	
	PhotoItemClickListener(FriendZonePublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Index size() is the add-photo cell. With 3 photos, position 3 picks more photos and
		// positions 0 to 2 view the existing ones.
		if (position == SelectedPhotos.selected.size()) {
			Intent intent = new Intent(activity, AlbumActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, GalleryActivity.class);
			// Other cells open the gallery over the selected photos at that photo's index.
			intent.putExtra("isShowSelect", true);
			intent.putExtra("position", position);
			activity.startActivity(intent);
		}
	}
}
