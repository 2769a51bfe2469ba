/*
 * Switches the main pager to page 3, the mePage view.
 */
package com.ralnozo.yth;

import android.view.View;

class MeTabClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	MeTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.pager.setCurrentItem(3);
	}
}
