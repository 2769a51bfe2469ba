/*
 * Opens FriendAddActivity from the title's right button on the contact list screen;
 * FriendNewActivity stays on the back stack beneath it.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

final class FriendAddClickListener implements View.OnClickListener {

	final FriendNewActivity host;

	FriendAddClickListener(FriendNewActivity activity) {
		host = activity;
	}

	@Override
	public void onClick(View v) {
		Intent addIntent = new Intent(host, FriendAddActivity.class);
		host.startActivity(addIntent);
	}

}
