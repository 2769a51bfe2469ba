/*
 * Opens a photo message in GalleryActivity, but only when the message has a local file path.
 * Tapping before the image is stored does nothing.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralnozo.yth.customserver.photo.GalleryActivity;

class PhotoClickListener implements View.OnClickListener {
	final MessageViewHolder outer;

	PhotoClickListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onClick(View v) {
		try {
			if (!TextUtils.isEmpty(outer.message.getLocalPath())) {
				// The message is passed through the static currentItem field. Compared with
				// GalleryClickListener, this also sets a "position" extra of "1".
				GalleryActivity.currentItem = outer.message;
				Intent intent = new Intent(outer.context, GalleryActivity.class);
				intent.putExtra("position", "1");
				intent.putExtra("isGroupChat", outer.isGroupChat);
				intent.putExtra("friendid", outer.friendId+"");
				outer.context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
