/*
 * Click handler that finishes the publish activity it was given, closing it without publishing
 * anything.
 */
package com.ralnozo.yth.friendzone;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final FriendZonePublishActivity activity;

	CloseClickListener(FriendZonePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
