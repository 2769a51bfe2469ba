/*
 * Turns messages whose what is 1, as RefreshRunnable sends, into notifyDataSetChanged on the photo
 * grid adapter. Other codes do nothing here.
 */
package com.ralnozo.yth.friendzone;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final FriendZonePublishActivity.PhotoGridAdapter adapter;
	
	RefreshHandler(FriendZonePublishActivity.PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}
