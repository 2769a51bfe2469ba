/*
 * Opens the message in GalleryActivity. The message goes through the static
 * GalleryActivity.currentItem field rather than the intent, so that field must be set before the
 * activity starts. The chat kind and the friend id, as a string, go in as extras.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.customserver.photo.GalleryActivity;

class GalleryClickListener implements View.OnClickListener {
	final MessageViewHolder outer;

	GalleryClickListener(MessageViewHolder messageViewHolder) {
		this.outer = messageViewHolder;
	}

	@Override
	public void onClick(View v) {
		try {
			GalleryActivity.currentItem = outer.message;
			Intent intent = new Intent(outer.context, GalleryActivity.class);
			intent.putExtra("isGroupChat", outer.isGroupChat);
			intent.putExtra("friendid", outer.friendId+"");
			outer.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
