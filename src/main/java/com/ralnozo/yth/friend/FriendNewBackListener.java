/*
 * Title back button of the contact list screen; tapping it finishes FriendNewActivity.
 */
package com.ralnozo.yth.friend;

import android.view.View;

final class FriendNewBackListener implements View.OnClickListener {

	final FriendNewActivity host;

	FriendNewBackListener(FriendNewActivity activity) {
		host = activity;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}

}
