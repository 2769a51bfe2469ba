/*
 * On a worker thread, raises SelectedPhotos.loadedCount up to the selection size and posts one
 * redraw message per step plus a final one. Example: loadedCount 2 with 5 selected sends four
 * messages.
 */
package com.ralnozo.yth.friendzone;

import android.os.Message;

import com.ralnozo.yth.selectphoto.util.SelectedPhotos;

class RefreshRunnable implements Runnable {

	final FriendZonePublishActivity.PhotoGridAdapter adapter;
	
	RefreshRunnable(FriendZonePublishActivity.PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		// Ask for a redraw for every photo not yet shown, then once more
		while (true) {
			if (SelectedPhotos.loadedCount == SelectedPhotos.selected.size()) {
				break;
			}
			SelectedPhotos.loadedCount++;

			Message message = new Message();
			message.what = 1;
			adapter.handler.sendMessage(message);
		}
		Message message = new Message();
		message.what = 1;
		adapter.handler.sendMessage(message);
	}
}
