/*
 * Switches the main pager to page 1, where MainActivity puts servicePage's view.
 */
package com.ralnozo.yth;

import android.view.View;

class FriendTabClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	FriendTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.pager.setCurrentItem(1);
	}
}
