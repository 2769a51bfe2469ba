/*
 * Opens FriendAddSearch from the search image on the contact list screen; FriendNewActivity stays
 * beneath it.
 */
package com.ralnozo.yth.friend;

import android.content.Intent;
import android.view.View;

final class FriendSearchClickListener implements View.OnClickListener {

	final FriendNewActivity host;

	FriendSearchClickListener(FriendNewActivity activity) {
		host = activity;
	}

	@Override
	public void onClick(View v) {
		Intent searchIntent = new Intent(host, FriendAddSearch.class);
		host.startActivity(searchIntent);
	}

}
