/*
 * Switches the main pager to page 0, the messagePage view.
 */
package com.ralnozo.yth;

import android.view.View;

class MessageTabClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	MessageTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.pager.setCurrentItem(0);
	}
}
