/*
 * Opens FriendZonePublishActivity when the control this listener is attached to is tapped. It
 * starts the activity through the list view's context and passes no extras.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.friendzone.FriendZonePublishActivity;

final class FriendZonePublishClickListener implements View.OnClickListener {

	final FriendListView host;

	FriendZonePublishClickListener(FriendListView view) {
		host = view;
	}

	@Override
	public void onClick(View v) {
		Intent ztz = new Intent(host.context,FriendZonePublishActivity.class);
		host.context.startActivity(ztz);
	}
}
