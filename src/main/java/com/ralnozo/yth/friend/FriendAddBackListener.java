/*
 * Back button of the add-contact screen; tapping it just finishes FriendAddActivity.
 */
package com.ralnozo.yth.friend;

import android.view.View;

final class FriendAddBackListener implements View.OnClickListener {

	final FriendAddActivity host;

	FriendAddBackListener(FriendAddActivity activity) {
		host = activity;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}

}
