/*
 * Switches the main pager to page 2 when its view is clicked.
 */
package com.ralnozo.yth;

import android.view.View;

class AddressTabClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	AddressTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.pager.setCurrentItem(2);
	}
}
